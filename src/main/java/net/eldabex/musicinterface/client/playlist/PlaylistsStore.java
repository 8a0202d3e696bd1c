package net.eldabex.musicinterface.client.playlist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.eldabex.musicinterface.MusicInterface;
import net.minecraft.class_310;

/**
 * Small JSON persistence helper for playlists.
 *
 * <p>Playlist data is stored in a pretty-printed JSON file under the game
 * config directory.
 */
public final class PlaylistsStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type LIST_TYPE = new TypeToken<List<Playlist>>() {}.getType();

    private PlaylistsStore() {}

    /**
     * Loads playlists from disk, recreating an empty file when needed.
     *
     * <p>If the file is missing or unreadable, the store falls back to an empty
     * list rather than crashing startup.
     */
    public static List<Playlist> loadOrCreate() {
        Path path = getPath();
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            MusicInterface.LOGGER.warn("Could not create playlists directory", e);
        }

        if (Files.exists(path)) {
            try (Reader r = Files.newBufferedReader(path)) {
                // Gson returns null for an empty file or a JSON null literal, which is mapped to
                // an empty list below.
                List<Playlist> list = GSON.fromJson(r, LIST_TYPE);
                return list == null ? new ArrayList<>() : list;
            } catch (Exception e) {
                // A malformed file is logged and kept as playlists.json.bak before the empty save
                // below, so its contents can still be recovered.
                MusicInterface.LOGGER.warn("Failed to read playlists, recreating defaults: {}", path, e);
                try {
                    Files.copy(path, path.resolveSibling("playlists.json.bak"), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ignored) {
                }
            }
        }

        List<Playlist> empty = new ArrayList<>();
        // Writing the empty list leaves a valid file for the next load; a failed write is only
        // logged.
        save(empty);
        return empty;
    }

    /**
     * Rewrites the full playlist file with the supplied in-memory state.
     */
    public static void save(List<Playlist> playlists) {
        Path path = getPath();
        try {
            Files.createDirectories(path.getParent());
            // The writer truncates the existing file before writing, so a crash mid-write can
            // leave it partial.
            try (Writer w = Files.newBufferedWriter(path)) {
                GSON.toJson(playlists, LIST_TYPE, w);
            }
        } catch (IOException e) {
            // Save failures are swallowed, so callers always see a mutation as successful even
            // when nothing reached disk.
            MusicInterface.LOGGER.warn("Failed to save playlists: {}", path, e);
        }
    }

    private static Path getPath() {
        Path gameDir = class_310.method_1551().field_1697.toPath();
        return gameDir.resolve("config").resolve("musicinterface").resolve("playlists.json");
    }
}
