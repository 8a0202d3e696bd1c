/*
 * Loads track definitions from every copy of musicinterface:music_data.json that the resource
 * manager returns, and keeps them both in load order and in an id map. reload clears both
 * collections, gathers the resource stack, and parses each resource as a JSON array of objects.
 * Each entry becomes a TrackData with defaults for missing fields; entries without an id or a
 * parsable sound are skipped. A DisabledTracksStore entry forces enabled to false, and tracks and
 * byId read whatever the latest reload left.
 */
package net.eldabex.musicinterface.client.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.eldabex.musicinterface.MusicInterface;
import net.eldabex.musicinterface.client.config.DisabledTracksStore;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

public final class MusicDataManager {
    /**
     * The namespace and file name are fixed, so every pack must ship the file at this same path
     * for reload to see it.
     */
    public static final class_2960 MUSIC_DATA = class_2960.method_60655("musicinterface", "music_data.json");
    private static final Gson GSON = new GsonBuilder().create();

    /**
     * Tracks in first-seen id order; an overriding entry keeps the slot of the one it replaced.
     */
    private final List<TrackData> tracks = new ArrayList<>();
    /**
     * Holds the same TrackData objects as tracks, keyed by id, so one id never appears twice in
     * either collection.
     */
    private final Map<String, TrackData> byId = new HashMap<>();

    /**
     * disabled may be null, in which case only each entry's own enabled flag counts. Clearing
     * first means a load that finds nothing leaves no tracks rather than the previous set.
     */
    public void reload(class_3300 manager, DisabledTracksStore disabled) {
        tracks.clear();
        byId.clear();

        // Collect across the entire resource stack (all enabled packs).
        List<class_3298> stack = new ArrayList<>();
        // getResourceStack is called by its intermediary name, the one the game has at runtime.
        // Any Throwable drops to the single-resource path, which yields at most one file.
        try {
            List<class_3298> res = manager.method_14489(MUSIC_DATA);
            // A null result is treated like an empty stack.
            if (res != null) stack.addAll(res);
        } catch (Throwable ignored) {
            // Fallback: at least try single resource
            try {
                manager.method_14486(MUSIC_DATA).ifPresent(stack::add);
            } catch (Throwable ignored2) {}
        }

        // Reached when neither lookup found a file or both threw, leaving the manager empty.
        if (stack.isEmpty()) {
            MusicInterface.LOGGER.info("No music_data.json found under assets/{}, no custom music loaded.", "musicinterface");
            return;
        }

        // The stack comes lowest priority first, so a later occurrence of an id replaces the earlier one.
        for (class_3298 res : stack) {
            // Each resource has its own try block, so one malformed or unreadable file is logged
            // and the rest still load; entries it added before failing stay.
            try (InputStream in = res.method_14482(); InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonElement root = JsonParser.parseReader(r);
                if (!root.isJsonArray()) {
                    MusicInterface.LOGGER.warn("music_data.json must be a JSON array, skipping one resource.");
                    continue;
                }

                // Elements that are not JSON objects are dropped without a log line.
                for (JsonElement el : root.getAsJsonArray()) {
                    if (!el.isJsonObject()) continue;
                    JsonObject o = el.getAsJsonObject();
                    String id = getString(o, "id");
                    // An id that is missing, not a string, or only whitespace drops the entry.
                    if (id == null || id.isBlank()) continue;

                    // title falls back to the id and the other text fields to empty strings; a
                    // value of the wrong JSON type counts as missing.
                    String title = optString(o, "title", id);
                    String author = optString(o, "author", "");
                    String album = optString(o, "album", "");
                    String duration = optString(o, "duration", "");
                    // sound and cover become null when absent, not strings, or rejected by
                    // method_12829.
                    class_2960 sound = parseRL(getString(o, "sound"));
                    class_2960 cover = parseRL(getString(o, "cover"));
                    boolean enabled = optBool(o, "enabled", true);
                    int weight = optInt(o, "weight", 1);

                    // Apply persisted toggle
                    if (disabled != null && disabled.isDisabled(id)) enabled = false;

                    // Checked before any insert, so an entry without sound never reaches tracks or
                    // byId, while a null cover is kept.
                    if (sound == null) {
                        MusicInterface.LOGGER.warn("Track '{}' has no valid 'sound' ResourceLocation, skipping.", id);
                        continue;
                    }

                    // Weight is floored at 1, so 0 or -3 in the file become 1; a fractional 2.7
                    // was already truncated to 2 by getAsInt.
                    TrackData td = new TrackData(id, title, author, album, sound, cover, duration, enabled, Math.max(1, weight));
                    // The overriding entry takes the place of the one it replaces in the track order.
                    TrackData earlier = byId.put(id, td);
                    if (earlier != null) {
                        MusicInterface.LOGGER.warn("Duplicate track id '{}' across resource packs, higher priority pack overrides it.", id);
                        // For packs A then B both defining "x", one "x" remains, holding B's data
                        // at A's position in the list.
                        tracks.set(tracks.indexOf(earlier), td);
                    } else {
                        tracks.add(td);
                    }
                }
            } catch (Exception e) {
                MusicInterface.LOGGER.error("Failed to load one music_data.json from resource stack", e);
            }
        }
    }

    /**
     * An unmodifiable snapshot, so a later reload does not change a list a caller already holds.
     */
    public List<TrackData> tracks() { return List.copyOf(tracks); }
    /**
     * Null when no loaded track has this id.
     */
    public TrackData byId(String id) { return byId.get(id); }

    private static class_2960 parseRL(String s) {
        if (s == null) return null;
        // A null input and any exception from method_12829 both give null.
        try { return class_2960.method_12829(s); } catch (Exception ignored) { return null; }
    }

    private static String getString(JsonObject o, String key) {
        JsonElement el = o.get(key);
        if (el == null || el.isJsonNull()) return null;
        if (!el.isJsonPrimitive()) return null;
        JsonPrimitive p = el.getAsJsonPrimitive();
        // Only JSON strings yield a value; numbers and booleans give null rather than being
        // converted.
        return p.isString() ? p.getAsString() : null;
    }

    private static String optString(JsonObject o, String key, String def) {
        String s = getString(o, key);
        return s == null ? def : s;
    }

    private static boolean optBool(JsonObject o, String key, boolean def) {
        JsonElement el = o.get(key);
        if (el == null || el.isJsonNull() || !el.isJsonPrimitive()) return def;
        JsonPrimitive p = el.getAsJsonPrimitive();
        // A non-boolean value such as the string "false" yields the default.
        return p.isBoolean() ? p.getAsBoolean() : def;
    }

    private static int optInt(JsonObject o, String key, int def) {
        JsonElement el = o.get(key);
        if (el == null || el.isJsonNull() || !el.isJsonPrimitive()) return def;
        JsonPrimitive p = el.getAsJsonPrimitive();
        // A non-number yields the default; a number outside int range is not rejected here.
        return p.isNumber() ? p.getAsInt() : def;
    }
}
