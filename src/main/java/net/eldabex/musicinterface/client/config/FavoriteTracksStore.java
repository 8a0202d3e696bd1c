/*
 * Maps favorite track ids to the epoch millisecond at which each was added, and persists the map
 * as a JSON object under the game directory. Every id is trimmed before use, so " a " and "a" are
 * the same favorite, and null or blank ids are never stored. loadOrCreate skips blank ids and null
 * times read from the file, clamps negative times to 0, and creates an empty file when none
 * exists. setFavorite writes the file only when the set of ids actually changes. idsByMostRecent
 * orders ids by their stored times.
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.eldabex.musicinterface.MusicInterface;
import net.minecraft.class_310;

/**
 * Persists favorites with insertion timestamp in:
 * <game>/config/musicinterface/favorites.json
 */
public final class FavoriteTracksStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type TYPE = new TypeToken<Map<String, Long>>() {}.getType();

    // trackId -> addedAtEpochMs
    private final Map<String, Long> favorites = new HashMap<>();

    public static FavoriteTracksStore loadOrCreate() {
        FavoriteTracksStore store = new FavoriteTracksStore();

        Path path = getPath();
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            MusicInterface.LOGGER.warn("Could not create config directory", e);
        }

        if (Files.exists(path)) {
            try (Reader r = Files.newBufferedReader(path)) {
                Map<String, Long> map = GSON.fromJson(r, TYPE);
                if (map != null) {
                    for (Map.Entry<String, Long> entry : map.entrySet()) {
                        String id = sanitizeId(entry.getKey());
                        Long addedAt = entry.getValue();
                        // When two keys trim to the same id, the entry iterated last overwrites
                        // the earlier one.
                        if (id.isEmpty() || addedAt == null) continue;
                        store.favorites.put(id, Math.max(0L, addedAt));
                    }
                }
            } catch (Exception e) {
                MusicInterface.LOGGER.warn("Failed to read favorites file: {}", path, e);
            }
        } else {
            store.save();
        }

        return store;
    }

    public boolean isFavorite(String trackId) {
        String id = sanitizeId(trackId);
        return !id.isEmpty() && favorites.containsKey(id);
    }

    public boolean setFavorite(String trackId, boolean favorite) {
        String id = sanitizeId(trackId);
        if (id.isEmpty()) return false;
        boolean changed;
        if (favorite) {
            // put returns null only for an id that was absent, so changed is true exactly when a
            // new favorite was added.
            changed = favorites.put(id, System.currentTimeMillis()) == null;
        } else {
            changed = favorites.remove(id) != null;
        }
        if (changed) {
            save();
        }
        return changed;
    }

    public boolean toggle(String trackId) {
        // Returns the intended new state, not whether anything was stored or saved.
        boolean newValue = !isFavorite(trackId);
        setFavorite(trackId, newValue);
        return newValue;
    }

    public int size() {
        return favorites.size();
    }

    public Set<String> ids() {
        return Set.copyOf(favorites.keySet());
    }

    public List<String> idsByMostRecent() {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(favorites.entrySet());
        // Sorts newest first, with equal timestamps falling back to ascending id. Example: a@5,
        // b@9, c@5 gives [b, a, c].
        entries.sort(Comparator.comparingLong(Map.Entry<String, Long>::getValue).reversed()
                .thenComparing(Map.Entry::getKey));

        List<String> out = new ArrayList<>(entries.size());
        for (Map.Entry<String, Long> entry : entries) {
            out.add(entry.getKey());
        }
        return out;
    }

    public long snapshotHash() {
        // The value is derived from every id and timestamp, so an add, a remove or a time change
        // normally alters it; equal hashes don't prove the maps are equal. The int hash is widened
        // to long.
        return favorites.hashCode();
    }

    private void save() {
        Path path = getPath();
        try {
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path)) {
                GSON.toJson(favorites, TYPE, w);
            }
        } catch (IOException e) {
            MusicInterface.LOGGER.warn("Failed to save favorites file: {}", path, e);
        }
    }

    private static String sanitizeId(String trackId) {
        // Null becomes an empty id, which every caller treats as no id.
        return trackId == null ? "" : trackId.trim();
    }

    private static Path getPath() {
        Path gameDir = class_310.method_1551().field_1697.toPath();
        return gameDir.resolve("config").resolve("musicinterface").resolve("favorites.json");
    }
}
