package net.minecraft.world.entity;

/**
 * Stand-in for Minecraft's LivingEntity: an id and the state that leg animations read.
 */
public class LivingEntity {
    private static int nextId;

    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public boolean passenger;
    public boolean alive = true;
    public boolean baby;
    public float scale = 1.0F;
    /**
     * Ids start at 0 here, while Minecraft's Entity counts from 1 with an AtomicInteger.
     */
    private final int id = nextId++;

    public int getId() {
        return id;
    }

    public boolean isPassenger() {
        return passenger;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isBaby() {
        return baby;
    }

    public float getScale() {
        return scale;
    }
}
