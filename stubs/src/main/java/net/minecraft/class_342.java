package net.minecraft;

/**
 * Stand-in for Minecraft's TextFieldWidget (intermediary class_342), written from the mod's calls;
 * not part of the mod. Typing goes to the end of the text while the field has focus; Backspace
 * takes off the last character.
 */
public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    /** setText: cut to the maximum length. */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    /** setPlaceholder */
    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        if (!field_22764 || !isFocused()) return false;
        // Always appends; Minecraft inserts at the cursor.
        if (chr >= ' ' && chr != 127 && chr != '\u00a7' && text.length() < maxLength) text += chr;
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22764 || !isFocused()) return false;
        // Takes the last character; Minecraft deletes before the cursor.
        if (keyCode == 259 && !text.isEmpty()) text = text.substring(0, text.length() - 1);
        return keyCode == 259;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        String shown = text.isEmpty() && placeholder != null ? placeholder.getString() : text;
        context.method_51433(textRenderer, shown, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, 0xE0E0E0, true);
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }

    @Override
    protected String kind() {
        return "textfield";
    }

    @Override
    protected String label() {
        return text.isEmpty() && placeholder != null ? "(" + placeholder.getString() + ")" : text;
    }
}
