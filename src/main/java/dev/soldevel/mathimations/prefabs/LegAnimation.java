/*
 * Reads the entity's walk speed and phase each update and adds a cosine swing to every named leg
 * part, about X or Z. Names with no matching part are skipped.
 */
package dev.soldevel.mathimations.prefabs;

import dev.soldevel.mathimations.animations.AnimationContext;
import dev.soldevel.mathimations.interfaces.IMathAnimation;
import dev.soldevel.mathimations.model.ModelPartState;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Walking animation that swings groups of legs, each group half a cycle apart from the previous one.
 */
public class LegAnimation<T extends LivingEntity> implements IMathAnimation<T> {
    private final float legLength;
    /**
     * Degrees; the swing amplitude is maxLegAngle times three times the walk speed, and speed is
     * clamped to 1, so the peak is three times this value.
     */
    private final float maxLegAngle;
    private final List<List<String>> legGroups;
    private final LegAxis walkAxis;

    public enum LegAxis {
        X, Z
    }

    public LegAnimation(float legLength, float maxLegAngle, LegAxis walkAxis, List<List<String>> legGroups) {
        this.legLength = legLength;
        this.maxLegAngle = maxLegAngle;
        this.walkAxis = walkAxis;
        this.legGroups = legGroups;
    }
    @Override
    public float getTransitionTime() {
        return 0.3f;
    }

    @Override
    public void update(T entity, AnimationContext actx) {
        float partialTicks = actx.getPartialTicks();

        float limbDistance = 0.0F;
        float limbAngle = 0.0F;
        // Passengers and dead entities keep speed and phase at zero, so the amplitude is zero and
        // no leg gets any rotation.
        if (!entity.isPassenger() && entity.isAlive()) {
            limbDistance = entity.walkAnimation.speed(partialTicks);
            limbAngle = entity.walkAnimation.position(partialTicks);
            if (entity.isBaby()) {
                // Babies cycle their legs three times faster.
                limbAngle *= 3.0F;
            }

            if (limbDistance > 1.0F) {
                limbDistance = 1.0F;
            }
        }
        float scaleAngleFactor = 1.0F / entity.getScale();
        // Longer legs cycle more slowly: legLength 16 gives a factor of 1 and 8 gives 2. The 0.1
        // floor caps the factor at 10 for any legLength below 1.6 and avoids division by zero.
        float legLengthFactor = 1.0F / Math.max(0.1f, legLength * 0.0625f);
        float angle = limbAngle * scaleAngleFactor * legLengthFactor;

        int legGroupIndex = 0;
        for (List<String> group : legGroups) {
            // Group k is shifted by k * pi, so even groups get cos(angle) and odd groups its
            // negation; at angle 0 the factors run +1, -1, +1.
            float swingFactor = Mth.cos(angle + (float) (legGroupIndex * Math.PI));
            float swingAmplitude = maxLegAngle * (limbDistance * 3.0F);
            float swingAmplitudeRad = (float) Math.toRadians(swingAmplitude);



            for (String legName : group) {
                ModelPartState leg = actx.getPart(legName);
                if (leg != null) {
                    float finalAngle = swingFactor * swingAmplitudeRad;
                    if (walkAxis == LegAxis.X) {
                        // The swing is added to the part's current rotation, so it stacks with
                        // other changes made to the same state.
                        leg.rotateX(finalAngle);
                    } else {
                        leg.rotateZ(finalAngle);
                    }
                }
            }
            legGroupIndex++;
        }
    }
}
