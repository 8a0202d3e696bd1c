package net.minecraft;

/**
 * Stand-in for Minecraft's CustomPayload (intermediary class_8710), written from the mod's calls;
 * not part of the mod.
 */
public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id: the channel a payload travels on. */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }
}
