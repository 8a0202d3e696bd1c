package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Minecraft's TextureManager (intermediary class_1060), written from the mod's calls;
 * not part of the mod. One texture per identifier, kept until the next resource reload.
 */
public class class_1060 {
    private final Map<class_2960, class_1044> textures = new ConcurrentHashMap<>();

    /** getTexture */
    public class_1044 method_4619(class_2960 id) {
        return textures.computeIfAbsent(id, k -> new class_1044());
    }

    public void clear() {
        textures.clear();
    }
}
