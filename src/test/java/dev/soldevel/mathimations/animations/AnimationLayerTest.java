/*
 * Exercises one AnimationLayer over a single ROOT part with Shift animations, so the pivot x that
 * step returns is the weighted sum of the active states' x values; a hand-kept clock, handed to
 * play calls by now() and advanced by step, drives the fades. The last two tests check
 * AnimationMixer's pose blending.
 */
package dev.soldevel.mathimations.animations;

import dev.soldevel.mathimations.animations.EntityAnimationWrapperTest.Shift;
import dev.soldevel.mathimations.interfaces.IMathAnimation;
import dev.soldevel.mathimations.model.ModelPartState;
import dev.soldevel.mathimations.model.Pose;

import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AnimationLayerTest {
    private static final short A = 1;
    private static final short B = 2;

    private final AnimationLayer<LivingEntity> layer = new AnimationLayer<>(Set.of("ROOT"));
    private double clock;

    AnimationLayerTest() {
        layer.registerAnimation(A, new Shift(0.5f, 1));
        layer.registerAnimation(B, new Shift(0.5f, 10));
    }

    private AnimatorContext now() {
        return new AnimatorContext(0, clock, 0);
    }

    /**
     * ROOT's pivot x after one update of the given seconds over an input pose at 0.
     */
    private float step(double delta) {
        clock += delta;
        Pose input = Pose.createDefault(Set.of("ROOT"));
        return layer.update(null, new AnimationContext(input, new AnimatorContext(delta, clock, 0), 0))
                .getPart("ROOT").getPivotX();
    }

    @Test
    void playFadesTheStateInAndTheOthersOut() {
        assertTrue(layer.playAnimation(A, now()));
        assertEquals(0.5f, step(0.25), 1e-5f);
        // Playing the state that is already fading in keeps its weight: 0.5 after another 0.25 s
        // reaches 1, so the fade does not restart.
        assertTrue(layer.playAnimation(A, now()));
        assertEquals(1f, step(0.25), 1e-5f);
        layer.playAnimation(B, now());
        // B is at 0.25/0.5 = 0.5 while A has fallen to 0.5: 0.5·1 + 0.5·10 = 5.5.
        assertEquals(5.5f, step(0.25), 1e-5f);
        assertEquals(10f, step(0.25), 1e-5f);

        // An unregistered id is refused yet still fades B out: at weight 0.5 it gives 5.
        assertFalse(layer.playAnimation((short) 99, now()));
        assertEquals(5f, step(0.25), 1e-5f);
        step(0.25);
        assertTrue(layer.isInactive());
    }

    @Test
    void stopFadesOverTheGivenTimeOrTheAnimationsOwn() {
        layer.playAnimation(A, now());
        step(1);
        // -1 uses A's own 0.5 s, so a quarter second later A weighs 0.5; replaying then climbs
        // from that 0.5 to 1, and a 1 s stop lowers it only to 0.75.
        layer.stopAnimation(A, -1);
        assertEquals(0.5f, step(0.25), 1e-5f);
        layer.playAnimation(A, now());
        assertEquals(1f, step(0.25), 1e-5f);
        layer.stopAnimation(A, 1);
        assertEquals(0.75f, step(0.25), 1e-5f);

        layer.playAnimation(B, now());
        layer.stopAll(-1);
        step(0.01);
        step(1);
        assertTrue(layer.isInactive());
    }

    @Test
    void stateTimeCountsFromItsStart() {
        layer.registerAnimation((short) 3, new IMathAnimation<>() {
            @Override
            public float getTransitionTime() {
                return 0.001f;
            }

            @Override
            public void update(LivingEntity entity, AnimationContext actx) {
                actx.getPart("ROOT").setPivotX((float) actx.time());
            }
        });
        clock = 2;
        layer.playAnimation((short) 3, now());
        // Played at clock 2 and updated at 2.5, the state's time is 0.5 even though the outer
        // context passes 0, and its 0.001 s transition is long done, so pivot x equals that time.
        assertEquals(0.5f, step(0.5), 1e-5f);
    }

    private static Pose pose(float pitch, float pivotX) {
        Pose pose = Pose.createDefault(Set.of("p"));
        pose.getPart("p").setPitch(pitch);
        pose.getPart("p").setPivotX(pivotX);
        return pose;
    }

    @Test
    void blendMultipleWrapsAnglesAndRejectsBadInput() {
        // Pitches 3 and -3 would average to 0, but they lie only 2π − 6 ≈ 0.28 rad apart across
        // ±π, so the blend lands on ±π; pivots just average to 3.
        ModelPartState blended = AnimationMixer.blendMultiple(List.of(pose(3, 2), pose(-3, 4)), List.of(0.5f, 0.5f)).getPart("p");
        assertEquals(Math.PI, Math.abs(blended.getPitch()), 1e-3);
        assertEquals(3f, blended.getPivotX(), 1e-5f);
        assertThrows(IllegalArgumentException.class, () -> AnimationMixer.blendMultiple(List.of(), List.of()));
        assertThrows(IllegalArgumentException.class, () -> AnimationMixer.blendMultiple(List.of(pose(0, 0)), List.of()));
    }

    @Test
    void blendInterpolatesPoses() {
        assertEquals(1f, AnimationMixer.blend(pose(1, 2), pose(3, 6), 0).getPart("p").getPitch());
        assertEquals(6f, AnimationMixer.blend(pose(1, 2), pose(3, 6), 1).getPart("p").getPivotX());
    }
}
