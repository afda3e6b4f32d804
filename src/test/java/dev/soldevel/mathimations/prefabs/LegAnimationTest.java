/*
 * Runs one LegAnimation update on a two-part pose and reads the left leg: its swing is cos(phase)
 * times 30°, the phase following walk position, baby flag, scale and leg length, with no swing for
 * passengers and dead entities.
 */
package dev.soldevel.mathimations.prefabs;

import dev.soldevel.mathimations.animations.AnimationContext;
import dev.soldevel.mathimations.animations.AnimatorContext;
import dev.soldevel.mathimations.model.ModelPartState;
import dev.soldevel.mathimations.model.Pose;

import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LegAnimationTest {
    /**
     * The left leg after one update, for an entity that has walked one tick at speed 0.5.
     */
    private static ModelPartState swing(LivingEntity entity, float legLength, LegAnimation.LegAxis axis) {
        entity.walkAnimation.walk(0.5f);
        Pose pose = Pose.createDefault(Set.of("left", "right"));
        // The first group names a part the pose lacks; the update must pass over it without
        // failing.
        new LegAnimation<>(legLength, 20, axis, List.of(List.of("left", "missing"), List.of("right")))
                .update(entity, new AnimationContext(pose, new AnimatorContext(0.05, 1, 1.0f), 1));
        return pose.getPart("left");
    }

    @Test
    void phaseFollowsWalkPositionScaleAndLegLength() {
        float amplitude = (float) Math.toRadians(30);
        // Walk 0.5 and leg length 16 give phase 0.5: cos(0.5)·0.5236 ≈ 0.4595 rad of pitch on the
        // X axis.
        assertEquals(Math.cos(0.5) * amplitude, swing(new LivingEntity(), 16, LegAnimation.LegAxis.X).getPitch(), 1e-5);

        LivingEntity baby = new LivingEntity();
        baby.baby = true;
        baby.scale = 2;
        // Baby, scale 2 and leg length 32 together make the phase 0.375, and the Z axis puts the
        // swing into roll.
        assertEquals(Math.cos(0.5 * 3 / 2 / 2) * amplitude, swing(baby, 32, LegAnimation.LegAxis.Z).getRoll(), 1e-5);
    }

    @Test
    void passengersAndTheDeadDoNotSwing() {
        LivingEntity passenger = new LivingEntity();
        passenger.passenger = true;
        assertEquals(0f, swing(passenger, 16, LegAnimation.LegAxis.X).getPitch());
        LivingEntity dead = new LivingEntity();
        dead.alive = false;
        assertEquals(0f, swing(dead, 16, LegAnimation.LegAxis.X).getPitch());
    }
}
