package net.minecraft;

/**
 * Stand-in for Minecraft's Random (intermediary class_5819); not part of the mod, which only hands
 * one from SoundInstance.createRandom to its sound.
 */
public final class class_5819 {
}
