/*
 * Draws a button as one texture that switches to a second texture while the pointer is over it,
 * and runs a supplied action when pressed. Either texture can be replaced later through
 * setTextures, and a texture size of zero or less defaults to the button's own size.
 */
package net.eldabex.musicinterface.client.gui;

import net.minecraft.class_1044;
import net.minecraft.class_1060;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

public final class TexturedIconButton extends class_4264 {
    private class_2960 normalTex;
    private class_2960 hoverTex;
    private final Runnable action;
    /**
     * These are passed to the draw call as the texture dimensions; when they equal the button
     * size, the texture maps onto the button one to one.
     */
    private final int texW;
    private final int texH;

    public TexturedIconButton(int x, int y, int w, int h, class_2960 normalTex, class_2960 hoverTex, int texW, int texH, Runnable action) {
        super(x, y, w, h, class_2561.method_43473());
        this.normalTex = normalTex;
        this.hoverTex = hoverTex;
        this.action = action;
        this.texW = texW;
        this.texH = texH;
    }

    public void setTextures(class_2960 normalTex, class_2960 hoverTex) {
        this.normalTex = normalTex;
        this.hoverTex = hoverTex;
    }

    @Override
    public void method_25306() {
        // A null action makes pressing the button do nothing.
        if (this.action != null) this.action.run();
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        class_2960 tex = this.method_49606() ? this.hoverTex : this.normalTex;

        // Texture size falls back to the widget size when not given.
        int drawTexW = this.texW > 0 ? this.texW : this.field_22758;
        int drawTexH = this.texH > 0 ? this.texH : this.field_22759;

        // A failed texture lookup or configuration is swallowed, so the draw below still runs.
        try {
            class_1060 tm = class_310.method_1551().method_1531();
            class_1044 at = tm.method_4619(tex);
            at.method_4527(false, false); // NEAREST, no mipmaps
        } catch (Throwable ignored) {}

        graphics.method_25290(tex, this.method_46426(), this.method_46427(), 0.0F, 0.0F, this.field_22758, this.field_22759, drawTexW, drawTexH);
    }

    @Override
    protected void method_47399(class_6382 output) {
    }
}
