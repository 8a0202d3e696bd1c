/*
 * Builds a resource pack skeleton named "MusicInterface Template" under the resourcepacks folder
 * of the directory held by class_310.method_1551().field_1697, and returns its root. It creates
 * the sounds/custom and textures/covers folders, then writes four files only where they are
 * absent: pack.mcmeta, a sounds.json with one streamed example sound, a music_data.json with one
 * example track entry, and an example cover copied from a bundled fallback texture. Because every
 * write is guarded by an existence check, repeated calls keep any edits and only restore deleted
 * pieces.
 */
package net.eldabex.musicinterface.client.pack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class TemplatePackGenerator {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private TemplatePackGenerator() {
    }

    public static Path generateOrUpdateTemplatePack() throws IOException {
        Path gameDir = class_310.method_1551().field_1697.toPath();
        Path root = gameDir.resolve("resourcepacks").resolve("MusicInterface Template");
        Path assets = root.resolve("assets").resolve("musicinterface");

        Path soundsDir = assets.resolve("sounds").resolve("custom");
        Path coversDir = assets.resolve("textures").resolve("covers");
        // createDirectories also makes the missing parents (root and assets) and does nothing for
        // folders that already exist, so every later write has a parent directory.
        Files.createDirectories(soundsDir);
        Files.createDirectories(coversDir);

        Path mcmetaPath = root.resolve("pack.mcmeta");
        if (!Files.exists(mcmetaPath)) {
            String mcmeta = "{\n  \"pack\": {\n    \"pack_format\": 34,\n    \"description\": \"Music Interface Template\"\n  }\n}\n";
            Files.writeString(mcmetaPath, mcmeta);
        }

        Path soundsJson = assets.resolve("sounds.json");
        if (!Files.exists(soundsJson)) {
            JsonObject sounds = new JsonObject();
            JsonObject entry = new JsonObject();
            JsonArray arr = new JsonArray();
            JsonObject snd = new JsonObject();
            // This key links the files: sounds.json maps it to a sound named
            // "musicinterface:custom/example_track", and music_data.json points its "sound" field
            // at that same id.
            String key = "custom/example_track";
            snd.addProperty("name", "musicinterface:" + key);
            snd.addProperty("stream", true);
            arr.add(snd);
            entry.add("sounds", arr);
            sounds.add(key, entry);
            // The resulting JSON is {"custom/example_track": {"sounds": [{"name":
            // "musicinterface:custom/example_track", "stream": true}]}}, pretty-printed by GSON.
            try (Writer w = Files.newBufferedWriter(soundsJson)) {
                GSON.toJson(sounds, w);
            }
        }

        Path musicDataJson = assets.resolve("music_data.json");
        if (!Files.exists(musicDataJson)) {
            JsonArray musicData = new JsonArray();
            JsonObject t = new JsonObject();
            t.addProperty("id", "example_track");
            t.addProperty("title", "Example Track");
            t.addProperty("author", "Unknown");
            t.addProperty("album", "MusicInterface Template");
            t.addProperty("sound", "musicinterface:custom/example_track");
            // The cover id names the PNG that the block below copies into coversDir.
            t.addProperty("cover", "musicinterface:textures/covers/example_track.png");
            t.addProperty("enabled", true);
            t.addProperty("weight", 1);
            musicData.add(t);
            try (Writer w = Files.newBufferedWriter(musicDataJson)) {
                GSON.toJson(musicData, w);
            }
        }

        // Placeholder cover if missing
        Path exampleCover = coversDir.resolve("example_track.png");
        if (!Files.exists(exampleCover)) {
            // getResourceOrThrow throws if the bundled fallback texture cannot be found, and that
            // error leaves the method. The stream is closed by try-with-resources. Files.copy
            // without options throws if the target already exists.
            try (InputStream in = class_310.method_1551().method_1478()
                    .getResourceOrThrow(class_2960.method_60655("musicinterface", "textures/gui/fallback_cover.png"))
                    .method_14482()) {
                Files.copy(in, exampleCover);
            }
        }

        return root;
    }
}
