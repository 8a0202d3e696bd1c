package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's Screen (intermediary class_437), written from the mod's calls; not part
 * of the mod. Widgets added by addDrawableChild are drawn in order and take clicks in order; keys
 * and typing go to the focused one; Escape closes.
 */
public abstract class class_437 implements class_4068, class_364 {
    protected final class_2561 title;
    protected class_310 client;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    /** Lays the screen out again at this size, from an empty widget list. */
    public final void init(class_310 client, int width, int height) {
        this.client = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    /** init */
    protected void method_25426() {
    }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : List.copyOf(drawables)) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    /** renderBackground */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // A flat fill here, unlike Minecraft's background texture or gradient.
        context.method_25294(0, 0, field_22789, field_22790, 0xFF101010);
    }

    /** tick */
    public void method_25393() {
    }

    /** close */
    public void method_25419() {
        client.method_1507(null);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** Held down by the console's "shift down" until its "shift up". */
    public static volatile boolean shiftDown;

    /** hasShiftDown */
    public static boolean method_25442() {
        return shiftDown;
    }

    /** setInitialFocus */
    protected void method_48265(class_364 element) {
        setFocused(element);
    }

    public void setFocused(class_364 element) {
        if (focused != null) focused.setFocused(false);
        focused = element;
        if (element != null) element.setFocused(true);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                if (client.currentScreen() == this) setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; Minecraft first asks shouldCloseOnEsc.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        return focused != null && focused.charTyped(chr, modifiers);
    }

    /** The console's listing of the widgets that are shown. */
    public List<String> describeWidgets() {
        List<String> out = new ArrayList<>();
        for (class_364 child : children)
            if (child instanceof class_339 widget && widget.field_22764) out.add(widget.describe());
        return out;
    }
}
