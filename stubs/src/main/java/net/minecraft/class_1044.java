package net.minecraft;

/**
 * Stand-in for Minecraft's AbstractTexture (intermediary class_1044), written from the mod's
 * calls; not part of the mod. Nothing is uploaded; the filter is kept.
 */
public class class_1044 {
    private boolean blur = true;
    private boolean mipmap;

    /** setFilter */
    public void method_4527(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }
}
