/*
 * Manages animators for many entities of one model type, keyed by entity id. An entity's animator
 * is created on its first initOrUpdate and seeded with every global animation, and globals added
 * later are also pushed into animators that already exist. For entities implementing
 * IAutoAnimation, each initOrUpdate plays the animation id the entity reports for every layer,
 * then updates the pose. The per-entity methods do nothing for an entity that has no animator yet
 * or has been removed.
 */
package dev.soldevel.mathimations.animations;

import dev.soldevel.mathimations.interfaces.IAnimationCondition;
import dev.soldevel.mathimations.interfaces.IAutoAnimation;
import dev.soldevel.mathimations.interfaces.IMathAnimation;
import dev.soldevel.mathimations.interfaces.IModelPartProvider;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public class EntityAnimationWrapper<E extends LivingEntity, M extends IModelPartProvider<E>> {
    public static final byte DEFAULT_LAYER_COUNT = 8;

    /**
     * Keyed by entity.getId(); an entry lives until remove is called for that entity.
     */
    private final HashMap<Integer, EntityAnimator<E, M>> animators = new HashMap<>();
    /**
     * Global animations with their layer, copied into every animator. A later put with the same
     * layer and id replaces the earlier one here and in existing animators.
     */
    private final HashMap<LayerAnimationKey, IMathAnimation<E>> globalAnimations = new HashMap<>();
    private final byte layerCount;
    private final M model;

    public EntityAnimationWrapper(M modelProvider) {
        this(DEFAULT_LAYER_COUNT, modelProvider);
    }

    public EntityAnimationWrapper(byte layerCount, M modelProvider) {
        this.layerCount = layerCount;
        this.model = modelProvider;
    }

    /**
     * Every id in the given map is placed on layer 0, with the default layer count.
     */
    public EntityAnimationWrapper(HashMap<Short, IMathAnimation<E>> globalAnimations, M modelProvider) {
        this(DEFAULT_LAYER_COUNT, (byte) 0, globalAnimations, modelProvider);
    }

    public EntityAnimationWrapper(byte layerCount, byte targetLayer, HashMap<Short, IMathAnimation<E>> globalAnimations, M modelProvider) {
        this(layerCount, modelProvider);
        if (targetLayer < 0 || targetLayer >= layerCount) {
            throw new IllegalArgumentException("Target layer " + targetLayer + " is out of bounds for " + layerCount + " layers");
        }
        for (Map.Entry<Short, IMathAnimation<E>> entry : globalAnimations.entrySet()) {
            this.globalAnimations.put(new LayerAnimationKey(targetLayer, entry.getKey()), entry.getValue());
        }
    }

    public void initOrUpdate(@NotNull E entity, float partialTicks) {
        if (!animators.containsKey(entity.getId())) {
            animators.put(entity.getId(), new EntityAnimator<>(entity, model, layerCount));
            for (Map.Entry<LayerAnimationKey, IMathAnimation<E>> entry : globalAnimations.entrySet()) {
                LayerAnimationKey key = entry.getKey();
                animators.get(entity.getId()).registerAnimation(key.layerIndex, key.animationId, entry.getValue());
            }
        }

        // Runs every frame and keeps each layer on the entity's chosen animation. Repeating the
        // same id costs little because AnimationLayer.playAnimation returns early for the current
        // id. An id not registered on a layer fades that layer out.
        if (entity instanceof IAutoAnimation autoAnimation) {
            for (byte layerIndex = 0; layerIndex < layerCount; layerIndex++) {
                animators.get(entity.getId()).playAnimation(layerIndex, autoAnimation.getCurrentAnimation(layerIndex));
            }
        }

        animators.get(entity.getId()).updatePose(partialTicks);
    }

    public void registerGlobalAnimation(byte layerIndex, short animationId, IMathAnimation<E> animation) {
        if (layerIndex < 0 || layerIndex >= layerCount) {
            throw new IllegalArgumentException("Layer index " + layerIndex + " is out of bounds for " + layerCount + " layers");
        }

        LayerAnimationKey key = new LayerAnimationKey(layerIndex, animationId);
        globalAnimations.put(key, animation);

        // Register with existing animators
        for (EntityAnimator<E, M> animator : animators.values()) {
            animator.registerAnimation(layerIndex, animationId, animation);
        }
    }
    /**
     * The int overloads narrow with plain casts that wrap rather than fail: layer 300 becomes 44
     * and animation id 70000 becomes 4464.
     */
    public void registerGlobalAnimation(int layerIndex, int animationId, IMathAnimation<E> animation) {
        registerGlobalAnimation((byte) layerIndex, (short) animationId, animation);
    }

    /**
     * Registers on this entity's animator only, replacing a global with the same layer and id
     * until a later registerGlobalAnimation overwrites it again. Layer bounds are checked in
     * EntityAnimator, which logs a warning instead of throwing.
     */
    public void registerAnimation(@NotNull E entity, byte layerIndex, short animationId, IMathAnimation<E> animation) {
        EntityAnimator<E, M> animator = animators.get(entity.getId());
        if (animator == null) {
            return;
        }
        animator.registerAnimation(layerIndex, animationId, animation);
    }
    public void registerAnimation(@NotNull E entity, int layerIndex, int animationId, IMathAnimation<E> animation) {
        registerAnimation(entity, (byte) layerIndex, (short) animationId, animation);
    }

    public void playAnimation(@NotNull E entity, byte layerIndex, short animationId) {
        EntityAnimator<E, M> animator = animators.get(entity.getId());
        if (animator == null) {
            return;
        }
        animator.playAnimation(layerIndex, animationId);
    }
    public void playAnimation(@NotNull E entity, int layerIndex, int animationId) {
        playAnimation(entity, (byte) layerIndex, (short) animationId);
    }

    public void playAnimationIf(@NotNull E entity, byte layerIndex, short animationId, @NotNull IAnimationCondition condition) {
        EntityAnimator<E, M> animator = animators.get(entity.getId());
        if (animator == null) {
            return;
        }
        animator.playAnimationIf(layerIndex, animationId, condition);
    }
    public void playAnimationIf(@NotNull E entity, int layerIndex, int animationId, @NotNull IAnimationCondition condition) {
        playAnimationIf(entity, (byte) layerIndex, (short) animationId, condition);
    }

    public void stopAnimation(@NotNull E entity, byte layerIndex, short animationId, float transitionTime) {
        EntityAnimator<E, M> animator = animators.get(entity.getId());
        if (animator == null) {
            return;
        }
        animator.stopAnimation(layerIndex, animationId, transitionTime);
    }
    public void stopAnimation(@NotNull E entity, int layerIndex, int animationId, float transitionTime) {
        stopAnimation(entity, (byte) layerIndex, (short) animationId, transitionTime);
    }

    public void stopLayer(@NotNull E entity, byte layerIndex, float transitionTime) {
        EntityAnimator<E, M> animator = animators.get(entity.getId());
        if (animator == null) {
            return;
        }
        animator.stopLayer(layerIndex, transitionTime);
    }
    public void stopLayer(@NotNull E entity, int layerIndex, float transitionTime) {
        stopLayer(entity, (byte) layerIndex, transitionTime);
    }

    public EntityAnimator<E, M> getAnimator(@NotNull E entity) {
        return animators.get(entity.getId());
    }

    /**
     * Only the model parts' poses are reset; layers, weights and registrations stay, so the next
     * update reapplies the animations.
     */
    public void resetEntity(@NotNull E entity) {
        EntityAnimator<E, M> animator = animators.get(entity.getId());
        if (animator == null) {
            return;
        }
        animator.reset();
    }

    /**
     * A later initOrUpdate builds a fresh animator with the global animations but none of the
     * per-entity ones registered before.
     */
    public void remove(@NotNull E entity) {
        animators.remove(entity.getId());
    }

    public int getLayerCount() {
        return layerCount;
    }

    // Helper class for tracking global animations
    private record LayerAnimationKey(byte layerIndex, short animationId) {
        @Override
        public int hashCode() {
            return 15 * layerIndex + animationId;
        }
    }
}
