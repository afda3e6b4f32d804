/*
 * Tracks one playing animation's blend weight and moves it toward a target at a fixed rate.
 * transitionTo sets the target and a signed speed of one full weight unit per transition time.
 * updateWeight applies that speed times the elapsed delta and clamps the result to 0..1. The layer
 * treats a state with target 0 and weight within 0.01 of it as finished and removes it.
 */
package dev.soldevel.mathimations.animations;

import dev.soldevel.mathimations.interfaces.IMathAnimation;

import net.minecraft.world.entity.LivingEntity;

public class AnimationState<T extends LivingEntity> {
    private final int animationId;
    private final IMathAnimation<T> animation;
    private float weight;
    private float targetWeight;
    private float transitionSpeed;
    private double animationStartTime;

    public AnimationState(int animationId, IMathAnimation<T> animation) {
        this.animationId = animationId;
        this.animation = animation;
        this.weight = 0;
        this.targetWeight = 0;
        this.transitionSpeed = 0;
        this.animationStartTime = 0;
    }

    /**
     * Movement stops only at the clamp, not at the target. For example, a 0.5 s transition gives
     * speed 2, so a 0.05 s delta adds 0.1 and ten updates reach 1.
     */
    public void updateWeight(double delta) {
        weight += (float) (transitionSpeed * delta);
        weight = Math.max(0, Math.min(1, weight));
    }
    
    public double getAnimationStartTime() {
        return animationStartTime;
    }
    
    public void setAnimationStartTime(double animationStartTime) {
        this.animationStartTime = animationStartTime;
    }

    public void applyToPose(T entity, AnimationContext ctx) {
        animation.update(entity, ctx);
    }

    public void transitionTo(float target, float transitionTime) {
        // A state already at 0 that is sent to 0 must not start climbing toward 1.
        if (weight > target || target == 0) {
            this.transitionSpeed = -1.0f / transitionTime;
        } else {
            this.transitionSpeed = 1.0f / transitionTime;
        }
        this.targetWeight = target;
    }

    public void transitionTo(float target) {
        this.transitionTo(target, animation.getTransitionTime());
    }

    public boolean hasReachedTarget() {
        return Math.abs(weight - targetWeight) < 0.01f;
    }

    /**
     * A state still fading toward a target of 0 counts as faded out even while its weight is above
     * 0.
     */
    public boolean isFadedOut() {
        return weight == 0 || targetWeight == 0;
    }

    public boolean isInactive() {
        return targetWeight == 0 && hasReachedTarget();
    }

    public IMathAnimation<T> getAnimation() {
        return animation;
    }

    public int getAnimationId() {
        return animationId;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "AnimState{" +
                "animation=" + animation.getClass().getSimpleName() +
                ", weight=" + weight +
                ", targetWeight=" + targetWeight +
                '}';
    }

}
