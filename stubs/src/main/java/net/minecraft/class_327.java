package net.minecraft;

/**
 * Stand-in for Minecraft's TextRenderer (intermediary class_327), written from the mod's calls; not
 * part of the mod. Widths follow the default font: most glyphs 5 pixels, narrow ones less, plus one
 * pixel of spacing each.
 */
public class class_327 {
    /** fontHeight */
    public final int field_2000 = 9;

    /** getWidth */
    public int method_1727(String text) {
        int width = 0;
        // § codes count here; Minecraft gives them no width.
        for (int i = 0; i < text.length(); i++) width += advance(text.charAt(i));
        return width;
    }

    private static int advance(char c) {
        if ("!',.:;i|".indexOf(c) >= 0) return 2;
        if ("`l".indexOf(c) >= 0) return 3;
        if (" It[]".indexOf(c) >= 0) return 4;
        if ("\"()*<>fk{}".indexOf(c) >= 0) return 5;
        if ("@~".indexOf(c) >= 0) return 7;
        return 6;
    }
}
