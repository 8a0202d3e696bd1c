package net.minecraft;

/**
 * Stand-in for Minecraft's PacketEncoder (intermediary class_9142), written from the mod's calls;
 * not part of the mod.
 */
@FunctionalInterface
public interface class_9142<O, T> {
    void encode(O buf, T value);
}
