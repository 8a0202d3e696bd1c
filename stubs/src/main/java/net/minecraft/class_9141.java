package net.minecraft;

/**
 * Stand-in for Minecraft's PacketDecoder (intermediary class_9141), written from the mod's calls;
 * not part of the mod.
 */
@FunctionalInterface
public interface class_9141<I, T> {
    T decode(I buf);
}
