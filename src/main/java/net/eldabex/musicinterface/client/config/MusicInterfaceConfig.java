/*
 * Holds every user setting as public fields that Gson serializes directly to a JSON file under the
 * game directory. loadOrCreate parses the file and runs sanitize on the result. When the file is
 * missing, unreadable or holds JSON null, it falls back to fresh defaults and writes them back.
 * Callers edit fields and then call sanitizeAndSave or save. resetToDefaults repeats the field
 * initializer values, so the two must be changed together.
 */
package net.eldabex.musicinterface.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.eldabex.musicinterface.MusicInterface;
import net.minecraft.class_310;

/**
 * Mutable JSON-backed configuration.
 * Persisted to: <game>/config/musicinterface/config.json
 */
public final class MusicInterfaceConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Source weighting.
    public boolean vanillaMusicEnabled = false;      // Disabled by default
    public boolean allowMenuMusic = false;          // Allow vanilla menu music
    public boolean customMusicEnabled = true;

    // Display mode.
    public boolean hideDisabledTracks = false;      // Hide disabled tracks from GUI

    // Player list page: false = grid layout, true = list-only layout.
    public boolean playerListMode = false;

    // Local player-page sort modes:
    // - playerHomeSortMode: "default" or "alphabetical"
    // - playerFavoritesSortMode: "recent" (default) or "alphabetical"
    public String playerHomeSortMode = "default";
    public String playerFavoritesSortMode = "recent";

    /** Custom vs vanilla weight, 0..100 for custom. vanilla = 100 - custom */
    public int customWeight = 75;

    // Timing (seconds)
    public int delayMinSeconds = 15;
    public int delayMaxSeconds = 90;
    public int worldJoinSilenceSeconds = 10;
    public int crossfadeSeconds = 4;           // Crossfade between tracks (0-10 seconds)

    // History
    public int historySize = 10;                    // Number of previous tracks to remember

    // Toast notification settings
    public boolean toastEnabled = true;             // Show toast notifications
    public boolean toastShowAuthor = true;          // Show author in toast
    public boolean toastShowAlbum = true;           // Show album in toast
    public ToastAnimation toastAnimation = ToastAnimation.SLIDE;  // Animation style
    public ToastPosition toastPosition = ToastPosition.TOP_RIGHT; // Position
    public int toastAnimInMs = 250;                 // In-animation duration
    public int toastAnimOutMs = 250;                // Out-animation duration

    public static MusicInterfaceConfig loadOrCreate() {
        Path path = getConfigPath();
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            MusicInterface.LOGGER.warn("Could not create config directory", e);
        }

        if (Files.exists(path)) {
            try (Reader r = Files.newBufferedReader(path)) {
                MusicInterfaceConfig cfg = GSON.fromJson(r, MusicInterfaceConfig.class);
                // Sends an empty or null file down the same recreate-defaults path as a parse
                // error.
                if (cfg == null) throw new JsonSyntaxException("null config");
                cfg.sanitize();
                return cfg;
            } catch (Exception e) {
                // Falls through to overwrite the bad file with defaults.
                MusicInterface.LOGGER.warn("Failed to read config, recreating defaults: {}", path, e);
            }
        }

        // Create with defaults.
        MusicInterfaceConfig cfg = new MusicInterfaceConfig();
        cfg.save();
        return cfg;
    }

    public void save() {
        Path path = getConfigPath();
        try {
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path)) {
                // Writes every non-transient instance field, with both enums stored by constant
                // name.
                GSON.toJson(this, w);
            }
        } catch (IOException e) {
            MusicInterface.LOGGER.warn("Failed to save config: {}", path, e);
        }
    }

    public void sanitizeAndSave() {
        sanitize();
        save();
    }

    public void resetToDefaults() {
        vanillaMusicEnabled = false;
        allowMenuMusic = false;
        customMusicEnabled = true;
        hideDisabledTracks = false;
        playerListMode = false;
        playerHomeSortMode = "default";
        playerFavoritesSortMode = "recent";
        customWeight = 75;
        delayMinSeconds = 15;
        delayMaxSeconds = 90;
        worldJoinSilenceSeconds = 10;
        crossfadeSeconds = 4;
        historySize = 10;
        toastEnabled = true;
        toastShowAuthor = true;
        toastShowAlbum = true;
        toastAnimation = ToastAnimation.SLIDE;
        toastPosition = ToastPosition.TOP_RIGHT;
        toastAnimInMs = 250;
        toastAnimOutMs = 250;
        sanitizeAndSave();
    }

    public int vanillaWeight() {
        // Stays within 0..100 even if customWeight was set out of range without sanitize. For
        // example, customWeight 120 gives 0 and -5 gives 100.
        return Math.max(0, Math.min(100, 100 - customWeight));
    }

    private void sanitize() {
        customWeight = clamp(customWeight, 0, 100);
        // Unknown or null sort modes fall back to their defaults. Matching is case-sensitive, so
        // "Alphabetical" resets to "default".
        if (playerHomeSortMode == null || (!playerHomeSortMode.equals("default") && !playerHomeSortMode.equals("alphabetical"))) {
            playerHomeSortMode = "default";
        }
        if (playerFavoritesSortMode == null || (!playerFavoritesSortMode.equals("recent") && !playerFavoritesSortMode.equals("alphabetical"))) {
            playerFavoritesSortMode = "recent";
        }
        delayMinSeconds = Math.max(0, delayMinSeconds);
        // Runs after the minimum is floored, so the maximum is never below the minimum. For
        // example, min -5 and max -10 become 0 and 0, and min 30 and max 20 become 30 and 30.
        delayMaxSeconds = Math.max(delayMinSeconds, delayMaxSeconds);
        worldJoinSilenceSeconds = Math.max(0, worldJoinSilenceSeconds);
        crossfadeSeconds = clamp(crossfadeSeconds, 0, 10);  // Clamp to 0-10 seconds
        historySize = Math.max(0, historySize);
        toastAnimInMs = Math.max(0, toastAnimInMs);
        toastAnimOutMs = Math.max(0, toastAnimOutMs);
        // Gson leaves an enum field null when the JSON sets it to null or names an unknown
        // constant, so the default is restored here.
        if (toastAnimation == null) toastAnimation = ToastAnimation.SLIDE;
        if (toastPosition == null) toastPosition = ToastPosition.TOP_RIGHT;
    }

    private static int clamp(int v, int min, int max) {
        // Example: clamp(12, 0, 10) is 10 and clamp(-3, 0, 100) is 0.
        return Math.max(min, Math.min(max, v));
    }

    private static Path getConfigPath() {
        Path gameDir = class_310.method_1551().field_1697.toPath();
        return gameDir.resolve("config").resolve("musicinterface").resolve("config.json");
    }
}
