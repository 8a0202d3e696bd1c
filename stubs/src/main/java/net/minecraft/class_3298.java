package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Minecraft's Resource (intermediary class_3298), written from the mod's calls; not
 * part of the mod. One file of one pack, opened on demand.
 */
public class class_3298 {
    private final String packName;
    private final Opener opener;

    public class_3298(String packName, Opener opener) {
        this.packName = packName;
        this.opener = opener;
    }

    public String getPackName() {
        return packName;
    }

    /** getInputStream */
    public InputStream method_14482() throws IOException {
        return opener.open();
    }

    @FunctionalInterface
    public interface Opener {
        InputStream open() throws IOException;
    }
}
