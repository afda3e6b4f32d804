package net.minecraft.util;

/**
 * Stand-in for Minecraft's Mth: the two helpers the mod calls.
 */
public class Mth {
    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }
}
