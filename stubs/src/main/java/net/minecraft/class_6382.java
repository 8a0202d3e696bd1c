package net.minecraft;

/**
 * Stand-in for Minecraft's NarrationMessageBuilder (intermediary class_6382); not part of the mod.
 * The stand-in has no narrator, so nothing is built.
 */
public interface class_6382 {
}
