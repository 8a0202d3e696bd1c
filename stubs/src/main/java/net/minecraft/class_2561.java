package net.minecraft;

import com.mojang.brigadier.Message;

/**
 * Stand-in for Minecraft's Text (intermediary class_2561), written from the mod's calls; not part
 * of the mod. Translated strings come from the language table the resource reload fills.
 */
public interface class_2561 extends Message {
    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43473() {
        return new class_5250("", null);
    }
}
