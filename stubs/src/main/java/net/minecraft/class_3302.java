package net.minecraft;

/**
 * Stand-in for Minecraft's ResourceReloader (intermediary class_3302); not part of the mod. The
 * stand-in reloads synchronously, so this only marks a listener.
 */
public interface class_3302 {
}
