package net.minecraft;

/**
 * Stand-in for Minecraft's TickableSoundInstance (intermediary class_1117), written from the mod's
 * calls; not part of the mod. Ticked every client tick while playing; stopped once done.
 */
public interface class_1117 extends class_1113 {
    /** isDone */
    boolean method_4793();

    /** tick */
    void method_16896();
}
