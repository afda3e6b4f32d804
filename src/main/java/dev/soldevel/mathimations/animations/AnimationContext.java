package dev.soldevel.mathimations.animations;

import dev.soldevel.mathimations.model.ModelPartState;
import dev.soldevel.mathimations.model.Pose;

/**
 * What an animation works on: the pose to change, the animator's update and the animation's own
 * time, in seconds since its state started.
 */
public record AnimationContext(Pose pose, AnimatorContext animatorContext, double time) {
    public double getDelta() {
        return animatorContext.delta();
    }

    public double getTimeSinceEntityStart() {
        return animatorContext.timeSinceEntityStart();
    }

    public float getPartialTicks() {
        return animatorContext.partialTicks();
    }

    public ModelPartState getPart(String partName) {
        return pose.getPart(partName);
    }
}
