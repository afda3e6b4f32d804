package dev.soldevel.mathimations.mixins;

import dev.soldevel.mathimations.interfaces.IModelPartChildAccessor;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Mixin to give ModelPart access to its children map and implement the IModelPartChildAccessor interface.
 */
@Mixin(ModelPart.class)
public abstract class ModelPartExtension implements IModelPartChildAccessor {
    /**
     * Shadow binds to ModelPart's own private field, so the name and type must match it exactly.
     */
    @Shadow
    @Final
    private Map<String, ModelPart> children;

    @Override
    public Map<String, ModelPart> modelPartExtensions$getChildren() {
        // Returns the live map, not a copy; changes to it alter this part's children.
        return children;
    }
}
