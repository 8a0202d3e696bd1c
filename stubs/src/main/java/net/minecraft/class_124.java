package net.minecraft;

/**
 * Stand-in for Minecraft's Formatting (intermediary class_124), written from the mod's calls; not
 * part of the mod. The console has no colours, so a style only travels with its text.
 */
public enum class_124 {
    /** ITALIC */
    field_1056,
    /** GRAY */
    field_1080
}
