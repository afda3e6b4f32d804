package dev.soldevel.mathimations.interfaces;

/**
 * Implemented by an entity that chooses each layer's animation itself on every update.
 */
public interface IAutoAnimation {
    short getCurrentAnimation(byte layerIndex);
}
