package net.minecraft;

/**
 * Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157), handed to command
 * registration callbacks; not part of the mod. The mod's commands look nothing up in it.
 */
public final class class_7157 {
}
