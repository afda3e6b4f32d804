package dev.soldevel.mathimations.interfaces;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Interface implemented via Mixin to provide access to the private children map in ModelPart.
 */
public interface IModelPartChildAccessor {
    /**
     * Returns the map of children for this ModelPart.
     * @return Map of child name to ModelPart.
     */
    Map<String, ModelPart> modelPartExtensions$getChildren();
}
