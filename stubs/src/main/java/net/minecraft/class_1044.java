package net.minecraft;

/**
 * Stand-in for Minecraft's AbstractTexture (intermediary class_1044), written from the mod's
 * calls; not part of the mod. Nothing is uploaded; the size and filter are kept.
 */
public class class_1044 {
    public final int width;
    public final int height;
    public final boolean missing;
    private boolean blur = true;
    private boolean mipmap;

    class_1044(int width, int height, boolean missing) {
        this.width = width;
        this.height = height;
        this.missing = missing;
    }

    /** setFilter */
    public void method_4527(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }

    public boolean blur() {
        return blur;
    }

    public boolean mipmap() {
        return mipmap;
    }
}
