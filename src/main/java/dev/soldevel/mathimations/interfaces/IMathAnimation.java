package dev.soldevel.mathimations.interfaces;

import dev.soldevel.mathimations.animations.AnimationContext;

import net.minecraft.world.entity.LivingEntity;

/**
 * Represents a mathematical animation to be applied to a LivingEntity.
 *
 * @param <T> The type of LivingEntity this animation works with.
 */
public interface IMathAnimation<T extends LivingEntity> {
    float getTransitionTime();
    /**
     * LegAnimation adds its swing onto part states from actx rather than replacing them.
     */
    void update(T entity, AnimationContext actx);
}
