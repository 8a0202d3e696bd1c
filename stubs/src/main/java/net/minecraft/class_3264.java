package net.minecraft;

/**
 * Stand-in for Minecraft's ResourceType (intermediary class_3264), written from the mod's calls;
 * not part of the mod.
 */
public enum class_3264 {
    /** CLIENT_RESOURCES: assets/ */
    field_14188
}
