package net.minecraft;

/**
 * Stand-in for Minecraft's Window (intermediary class_1041), written from the mod's calls; not part
 * of the mod. The GUI scale is the largest that keeps at least 320x240 scaled pixels.
 */
public class class_1041 {
    private final int width;
    private final int height;
    private final int scale;

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
        int s = 1;
        while (width / (s + 1) >= 320 && height / (s + 1) >= 240) s++;
        this.scale = s;
    }

    public int getScaledWidth() {
        return (width + scale - 1) / scale;
    }

    /** getScaledHeight */
    public int method_4502() {
        return (height + scale - 1) / scale;
    }
}
