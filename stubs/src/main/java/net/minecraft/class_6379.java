package net.minecraft;

/**
 * Stand-in for Minecraft's Selectable (intermediary class_6379): marks a widget narration can
 * select; not part of the mod.
 */
public interface class_6379 {
}
