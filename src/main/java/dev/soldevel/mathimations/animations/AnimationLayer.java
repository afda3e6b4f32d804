/*
 * Runs one animation layer for an entity using a map of registered animations by short id and a
 * list of states that are playing or still fading. Starting an animation fades it in and fades
 * every other active state out, so switching is a crossfade. update advances the weights, drops
 * finished states, and poses each remaining state on its own copy of the incoming pose. It then
 * blends those poses, filling any weight below 1 with the incoming pose. currentAnimationId holds
 * Short.MIN_VALUE when nothing is selected.
 */
package dev.soldevel.mathimations.animations;

import dev.soldevel.mathimations.interfaces.IAnimationCondition;
import dev.soldevel.mathimations.interfaces.IMathAnimation;
import dev.soldevel.mathimations.model.Pose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

class AnimationLayer<T extends LivingEntity> {
    private final static float TRANSITIONED_IN = 1.0f;
    private final static float TRANSITIONED_OUT = 0.0f;

    private final Map<Short, IMathAnimation<T>> registeredAnimations;
    private final List<AnimationState<T>> activeAnimations;
    private short currentAnimationId = Short.MIN_VALUE;

    public AnimationLayer(Set<String> allPartNames) {
        this.registeredAnimations = new HashMap<>();
        this.activeAnimations = new ArrayList<>();
    }

    public void registerAnimation(short animationId, IMathAnimation<T> animation) {
        registeredAnimations.put(animationId, animation);
    }

    /**
     * Returns true at once when the id is already current, so calling this every frame does not
     * restart or re-fade it. An unregistered id returns false and fades the whole layer out.
     * stopAll(-1) uses each animation's own transition time and also clears the current id.
     */
    public boolean playAnimation(short animationId, AnimatorContext ctx) {
        if (animationId == currentAnimationId) {
            return true;
        }
        currentAnimationId = animationId;
        IMathAnimation<T> anim = registeredAnimations.get(animationId);
        if (anim == null) {
            stopAll(-1);
            return false;
        }

        // A state still fading out is reused: it turns back toward 1 from its present weight and
        // keeps its original start time, so the animation resumes instead of restarting.
        AnimationState<T> animState = activeAnimations.stream()
                .filter(state -> state.getAnimationId() == animationId)
                .findFirst()
                .orElse(null);

        if (animState == null) {
            animState = new AnimationState<>(animationId, anim);
            // createAnimationContext later subtracts this start time from the entity time to get
            // the animation's local time.
            animState.setAnimationStartTime(ctx.timeSinceEntityStart());
            activeAnimations.add(animState);
        }

        animState.transitionTo(TRANSITIONED_IN);

        for (AnimationState<T> state : activeAnimations) {
            if (state.getAnimationId() == animationId) {
                continue;
            }
            state.transitionTo(TRANSITIONED_OUT);
        }

        return true;
    }

    public void stopAnimation(short animationId, float transitionTime) {
        if (animationId == currentAnimationId) {
            currentAnimationId = Short.MIN_VALUE;
        }
        AnimationState<T> animState = activeAnimations.stream()
                .filter(state -> state.getAnimationId() == animationId)
                .findFirst()
                .orElse(null);
        if (animState == null) {
            return;
        }

        // A negative transition time means the animation's own transition time is used; stopAll
        // follows the same rule.
        if (transitionTime < 0) {
            animState.transitionTo(TRANSITIONED_OUT);
        } else {
            animState.transitionTo(TRANSITIONED_OUT, transitionTime);
        }
    }

    public void stopAll(float transitionTime) {
        currentAnimationId = Short.MIN_VALUE;
        for (AnimationState<T> state : activeAnimations) {
            if (transitionTime < 0) {
                state.transitionTo(TRANSITIONED_OUT);
            } else {
                state.transitionTo(TRANSITIONED_OUT, transitionTime);
            }
        }
    }


    public void playAnimationIf(short animationId, AnimatorContext ctx, IAnimationCondition condition) {
        if (condition.runAnimation()) {
            playAnimation(animationId, ctx);
        } else {
            stopAnimation(animationId, -1);
        }
    }

    public Pose update(T entity, AnimationContext ctx) {
        for (AnimationState<T> state : activeAnimations) {
            state.updateWeight(ctx.getDelta());
        }

        // Weights are advanced first, so a state that drops within 0.01 of 0 this frame is removed
        // before it is posed.
        activeAnimations.removeIf(AnimationState::isInactive);

        if (isInactive()) {
            return ctx.pose().copy();
        }

        float totalWeight = 0.0f;
        for (AnimationState<T> state : activeAnimations) {
            totalWeight += state.getWeight();
        }

        List<Pose> animationPoses = new ArrayList<>();
        List<Float> animationWeights = new ArrayList<>();

        for (AnimationState<T> state : activeAnimations) {
            AnimationContext tempCtx = createAnimationContext(ctx, state);
            state.applyToPose(entity, tempCtx);
            animationPoses.add(tempCtx.pose());
            animationWeights.add(state.getWeight());
        }

        // The incoming pose takes the missing weight. For example, one state at weight 0.3 blends
        // as [state pose 0.3, incoming pose 0.7], so a fading layer slides back to the pose it was
        // given.
        if (totalWeight < 1.0f) {
            animationPoses.add(ctx.pose().copy());
            animationWeights.add(1.0f - totalWeight);
        }
        return AnimationMixer.blendMultiple(animationPoses, animationWeights);
    }

    @NotNull
    private AnimationContext createAnimationContext(AnimationContext ctx, AnimationState<T> state) {
        return new AnimationContext(ctx.pose().copy(),  ctx.animatorContext(),
                ctx.getTimeSinceEntityStart() - state.getAnimationStartTime());
    }

    public boolean isInactive() {
        return activeAnimations.isEmpty();
    }
}
