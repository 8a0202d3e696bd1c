package net.minecraft;

import java.io.FileNotFoundException;
import java.util.Optional;

/**
 * Stand-in for Minecraft's ResourceFactory (intermediary class_5912), written from the mod's calls;
 * not part of the mod.
 */
public interface class_5912 {
    /** getResource: the copy in the highest-priority pack that has it. */
    Optional<class_3298> method_14486(class_2960 id);

    /** Called by the mod under this (Mojang) name. */
    default class_3298 getResourceOrThrow(class_2960 id) throws FileNotFoundException {
        return method_14486(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
    }
}
