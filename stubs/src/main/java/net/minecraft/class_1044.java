package net.minecraft;

/**
 * Stand-in for Minecraft's AbstractTexture (intermediary class_1044), written from the mod's
 * calls; not part of the mod. Nothing is uploaded, so the filter is not kept.
 */
public class class_1044 {
    /** setFilter */
    public void method_4527(boolean blur, boolean mipmap) {
    }
}
