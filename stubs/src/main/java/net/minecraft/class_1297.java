package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's Entity (intermediary class_1297), written from the mod's calls; not part
 * of the mod.
 */
public abstract class class_1297 {
    private final UUID uuid;

    protected class_1297(UUID uuid) {
        this.uuid = uuid;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }
}
