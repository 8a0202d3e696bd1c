package net.minecraft;

/**
 * Stand-in for Minecraft's SoundCategory (intermediary class_3419), written from the mod's calls;
 * not part of the mod.
 */
public enum class_3419 {
    /** MUSIC */
    field_15253
}
