package net.minecraft;

/**
 * Stand-in for Minecraft's Element (intermediary class_364), written from the mod's calls; not part
 * of the mod. Something on a screen that mouse and keys reach.
 */
public interface class_364 {
    /** mouseClicked */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** keyPressed */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped */
    default boolean charTyped(char chr, int modifiers) {
        return false;
    }

    default void setFocused(boolean focused) {
    }
}
