/*
 * Supplies a ModelInfo bundling a root model part with its flattened child names.
 */
package dev.soldevel.mathimations.interfaces;

import dev.soldevel.mathimations.model.ModelInfo;

import net.minecraft.world.entity.LivingEntity;

public interface IModelPartProvider<T extends LivingEntity> {
    ModelInfo getRootAndChildren();
}
