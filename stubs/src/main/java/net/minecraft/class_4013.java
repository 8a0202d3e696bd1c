package net.minecraft;

/**
 * Stand-in for Minecraft's SynchronousResourceReloader (intermediary class_4013), written from the
 * mod's calls; not part of the mod.
 */
public interface class_4013 extends class_3302 {
    /** reload: called with the manager after every resource (re)load. */
    void method_14491(class_3300 manager);
}
