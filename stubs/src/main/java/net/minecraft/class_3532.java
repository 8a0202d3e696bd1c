package net.minecraft;

/**
 * Stand-in for Minecraft's MathHelper (intermediary class_3532), written from the mod's calls; not
 * part of the mod.
 */
public final class class_3532 {
    private class_3532() {
    }

    public static int method_15340(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }
}
