package dev.soldevel.mathimations.animations;

/**
 * One animator update: seconds since the previous update, the animator's clock in seconds, and the
 * render partial ticks.
 */
public record AnimatorContext(double delta, double timeSinceEntityStart, float partialTicks) {
}
