package net.minecraft;

/**
 * Stand-in for Minecraft's SoundInstance (intermediary class_1113), written from the mod's calls;
 * not part of the mod.
 */
public interface class_1113 {
    /** createRandom */
    static class_5819 method_43221() {
        return new class_5819();
    }

    /** The sound event it plays. */
    class_2960 getId();

    class_3419 getCategory();

    float getVolume();

    boolean isRepeatable();

    /** shouldAlwaysPlay: starts even at zero volume. */
    default boolean method_4785() {
        return false;
    }

    /** SoundInstance.AttenuationType */
    enum class_1114 {
        /** NONE */
        field_5478,
        /** LINEAR */
        field_5476
    }
}
