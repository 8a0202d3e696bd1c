package net.minecraft;

/**
 * Stand-in for Minecraft's ClientWorld (intermediary class_638); not part of the mod. The mod only
 * asks whether there is one.
 */
public class class_638 {
}
