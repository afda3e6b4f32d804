package net.minecraft.world.entity;

import net.minecraft.util.Mth;

/**
 * Stand-in for Minecraft's WalkAnimationState: walk speed and the distance walked, interpolated
 * between the last two ticks.
 */
public class WalkAnimationState {
    private float speedOld, speed;
    private float positionOld, position;

    /**
     * Advances one tick at the given speed; the position grows by that speed.
     */
    public void walk(float speed) {
        speedOld = this.speed;
        positionOld = position;
        this.speed = speed;
        position += speed;
    }

    public float speed(float partialTicks) {
        return Mth.lerp(partialTicks, speedOld, speed);
    }

    public float position(float partialTicks) {
        return Mth.lerp(partialTicks, positionOld, position);
    }
}
