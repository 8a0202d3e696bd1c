/*
 * Keeps the set of disabled track ids in memory and mirrors it to a JSON array file under the game
 * directory. loadOrCreate reads the file if it exists, or otherwise writes an empty one. Every
 * setDisabled call rewrites the whole file. Read and write errors are logged rather than thrown,
 * so an unreadable file yields an empty set.
 */
package net.eldabex.musicinterface.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.eldabex.musicinterface.MusicInterface;
import net.minecraft.class_310;

/**
 * Per-file disabled state stored in:
 * <game>/config/musicinterface/disabled_tracks.json
 */
public final class DisabledTracksStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken captures Set<String>, so Gson builds a set of strings for both reading and
     * writing.
     */
    private static final Type TYPE = new TypeToken<Set<String>>() {}.getType();

    private final Set<String> disabled = new HashSet<>();

    public static DisabledTracksStore loadOrCreate() {
        DisabledTracksStore store = new DisabledTracksStore();

        Path path = getPath();
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            MusicInterface.LOGGER.warn("Could not create config directory", e);
        }

        if (Files.exists(path)) {
            try (Reader r = Files.newBufferedReader(path)) {
                Set<String> set = GSON.fromJson(r, TYPE);
                // A file holding only JSON null parses to null and leaves the store empty.
                if (set != null) {
                    store.disabled.addAll(set);
                }
            } catch (Exception e) {
                MusicInterface.LOGGER.warn("Failed to read disabled tracks file: {}", path, e);
            }
        } else {
            store.save();
        }

        return store;
    }

    public boolean isDisabled(String id) {
        return disabled.contains(id);
    }

    public void setDisabled(String id, boolean value) {
        if (value) {
            disabled.add(id);
        } else {
            disabled.remove(id);
        }
        // Saves even when the id was already in the requested state.
        save();
    }

    public Set<String> view() {
        // Returns an immutable copy, so callers can't change the store, and later edits to the
        // store don't show up in the returned set.
        return Set.copyOf(disabled);
    }

    private void save() {
        Path path = getPath();
        try {
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path)) {
                GSON.toJson(disabled, TYPE, w);
            }
        } catch (IOException e) {
            MusicInterface.LOGGER.warn("Failed to save disabled tracks file: {}", path, e);
        }
    }

    private static Path getPath() {
        Path gameDir = class_310.method_1551().field_1697.toPath();
        return gameDir.resolve("config").resolve("musicinterface").resolve("disabled_tracks.json");
    }
}
