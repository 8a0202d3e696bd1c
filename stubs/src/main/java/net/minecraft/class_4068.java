package net.minecraft;

/**
 * Stand-in for Minecraft's Drawable (intermediary class_4068), written from the mod's calls; not
 * part of the mod.
 */
public interface class_4068 {
    /** render */
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
