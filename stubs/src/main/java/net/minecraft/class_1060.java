package net.minecraft;

import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Minecraft's TextureManager (intermediary class_1060), written from the mod's calls;
 * not part of the mod. A texture is read from the resources on first use; a missing or bad file
 * gives the 16x16 missing texture.
 */
public class class_1060 {
    private final Map<class_2960, class_1044> textures = new ConcurrentHashMap<>();
    private final class_3300 resources;

    public class_1060(class_3300 resources) {
        this.resources = resources;
    }

    /** getTexture */
    public class_1044 method_4619(class_2960 id) {
        return textures.computeIfAbsent(id, this::load);
    }

    private class_1044 load(class_2960 id) {
        Optional<class_3298> resource = resources.method_14486(id);
        if (resource.isPresent()) {
            try (InputStream in = resource.get().method_14482(); class_1011 image = class_1011.method_4309(in)) {
                return new class_1044(image.method_4307(), image.method_4323(), false);
            } catch (Exception ignored) {
            }
        }
        return new class_1044(16, 16, true);
    }

    /** Textures are read again after a resource reload. */
    public void clear() {
        textures.clear();
    }
}
