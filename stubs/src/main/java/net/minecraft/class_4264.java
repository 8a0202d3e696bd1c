package net.minecraft;

/**
 * Stand-in for Minecraft's PressableWidget (intermediary class_4264), written from the mod's calls;
 * not part of the mod.
 */
public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void method_25306();

    @Override
    public void onClick(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 font = class_310.method_1551().field_1772;
        // Label only; Minecraft also draws the button background.
        context.method_27534(font, getMessage(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, 0xFFFFFF);
    }

    @Override
    protected String kind() {
        return "pressable";
    }
}
