package net.minecraft;

/**
 * Stand-in for Minecraft's Toast (intermediary class_368), written from the mod's calls; not part of
 * the mod.
 */
public interface class_368 {
    /** draw: called every frame with the time since the toast first showed. */
    class_369 method_1986(class_332 context, class_374 manager, long startTime);

    /** getWidth */
    default int method_29049() {
        return 160;
    }

    /** getHeight */
    default int method_29050() {
        return 32;
    }

    /** Toast.Visibility */
    enum class_369 {
        /** SHOW */
        field_2210,
        /** HIDE */
        field_2209
    }
}
