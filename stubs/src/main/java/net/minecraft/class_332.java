package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for Minecraft's DrawContext (intermediary class_332), written from the mod's calls; not
 * part of the mod. Nothing is rendered: it keeps the text, fills and textures it is asked to draw.
 */
public class class_332 {
    private final class_4587 matrices = new class_4587();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<String> texts = new ArrayList<>();
    private final List<int[]> fills = new ArrayList<>();
    private final List<Drawn> textures = new ArrayList<>();
    private float alpha = 1.0F;

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    /** setShaderColor */
    public void method_51422(float red, float green, float blue, float alpha) {
        // Only alpha is kept; Minecraft applies all four as the shader colour.
        this.alpha = alpha;
    }

    /** fill: x1, y1, x2, y2 and the ARGB colour, at the current offset. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        float[] m = matrices.peek();
        fills.add(new int[] {(int) (m[0] + x1 * m[2]), (int) (m[1] + y1 * m[3]), (int) (m[0] + x2 * m[2]), (int) (m[1] + y2 * m[3]), color});
    }

    /** drawTexture: kept with where it lands on the screen. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        float[] m = matrices.peek();
        textures.add(new Drawn(texture, (int) (m[0] + x * m[2]), (int) (m[1] + y * m[3]), (int) (width * m[2]), (int) (height * m[3])));
    }

    /** drawText: returns the x after the text; fully transparent text is not kept. */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        if (alpha > 0.0F) texts.add(text);
        return x + renderer.method_1727(text);
    }

    /** drawText */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        method_51433(renderer, s, centerX - renderer.method_1727(s) / 2, y, color, true);
    }

    /** drawTooltip */
    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        texts.add(text.getString());
    }

    /** enableScissor */
    public void method_44379(int x1, int y1, int x2, int y2) {
        // Areas are only stacked and nothing drawn is clipped, whereas Minecraft cuts drawing to
        // the area.
        scissors.push(new int[] {x1, y1, x2, y2});
    }

    /** disableScissor */
    public void method_44380() {
        scissors.pop();
    }

    public List<String> texts() {
        return texts;
    }

    public List<int[]> fills() {
        return fills;
    }

    public List<Drawn> textures() {
        return textures;
    }

    /** A texture drawn at x, y with that size, on the screen. */
    public record Drawn(class_2960 texture, int x, int y, int width, int height) {
    }
}
