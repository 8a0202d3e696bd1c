/*
 * Boots a game on an empty folder once and keeps the four files its first start wrote under
 * config/musicinterface. It then checks the stores that read those files back: config, favourites,
 * disabled tracks and playlists. Tests overwrite the shared files directly and load them again
 * through each store, so each test writes the file content it depends on.
 */
package net.eldabex.musicinterface.client.config;

import static net.eldabex.musicinterface.TestGame.mod;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.eldabex.musicinterface.TestGame;
import net.eldabex.musicinterface.client.playlist.Playlist;
import net.eldabex.musicinterface.client.playlist.PlaylistManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What is kept under config/musicinterface, and the rules of the stores that keep it. */
class SavedFilesTest {
    static Path files;
    static List<String> firstStart;

    @BeforeAll
    static void boot() throws Exception {
        TestGame game = TestGame.boot(TestGame.folder());
        files = game.dir.resolve("config/musicinterface");
        // Read in setup, before any test overwrites these files.
        firstStart = List.of(read("config.json"), read("favorites.json"), read("disabled_tracks.json"), read("playlists.json"));
    }

    private static void write(String file, String content) throws Exception {
        Files.writeString(files.resolve(file), content);
    }

    private static String read(String file) throws Exception {
        return Files.readString(files.resolve(file));
    }

    @Test
    void theFirstStartWritesEveryFileAndTheNextReadsThem() throws Exception {
        // Both sides go through Gson, so only the values must equal the defaults, not the file's
        // layout.
        assertEquals(new Gson().toJson(new MusicInterfaceConfig()), new Gson().toJson(new Gson().fromJson(firstStart.get(0), MusicInterfaceConfig.class)));
        // Favourites start as an empty JSON object; disabled tracks and playlists start as empty
        // arrays.
        assertEquals(List.of("{}", "[]", "[]"), firstStart.subList(1, 4));

        mod().favorites.setFavorite("dawn", true);
        mod().disabledTracks.setDisabled("dusk", true);
        Playlist mix = mod().playlists.createPlaylist("Mix");
        mod().playlists.addTrack(mix.id, "dawn");
        mod().config.historySize = 5;
        mod().config.save();

        assertEquals(5, MusicInterfaceConfig.loadOrCreate().historySize);
        assertEquals(Set.of("dawn"), FavoriteTracksStore.loadOrCreate().ids());
        assertEquals(Set.of("dusk"), DisabledTracksStore.loadOrCreate().view());
        Playlist read = new PlaylistManager().byId(mix.id);
        assertEquals(List.of("Mix", List.of("dawn")), List.of(read.name, read.trackIds));
    }

    @Test
    void damagedOrEmptyFilesGiveDefaults() throws Exception {
        // The same checks run for an empty file and for truncated JSON.
        for (String bad : List.of("", "{\"historySize\": ")) {
            write("config.json", bad);
            assertEquals(10, MusicInterfaceConfig.loadOrCreate().historySize);
            // The config falls back to the defaults and rewrites the file with them.
            assertTrue(read("config.json").contains("\"historySize\": 10"), "replaced by the defaults");
            write("favorites.json", bad);
            assertEquals(0, FavoriteTracksStore.loadOrCreate().size());
            // Favourites load as empty but leave the damaged file as it was.
            assertEquals(bad, read("favorites.json"), "left as it is");
            write("disabled_tracks.json", bad);
            assertEquals(Set.of(), DisabledTracksStore.loadOrCreate().view());
            write("playlists.json", bad);
            assertEquals(List.of(), new PlaylistManager().playlists());
            // Playlists load as empty and rewrite the file as an empty array.
            assertEquals("[]", read("playlists.json"));
        }
        // Only the last bad content is checked, as each pass writes over the backup.
        assertEquals("{\"historySize\": ", read("playlists.json.bak"), "unreadable playlists are kept aside");
    }

    @Test
    void loadedPlaylistsAreRepairedAndNamesAndTracksStayUnique() throws Exception {
        // Repair: the null entry and the blank-named "x" are dropped. " Lo-fi " is trimmed and
        // gets an id; its empty and null track ids go but the repeated "a" stays. "y" has no
        // trackIds and ends up with an empty list.
        write("playlists.json", "[null, {\"name\": \" Lo-fi \", \"trackIds\": [\"a\", \"\", null, \"b\", \"a\"]},"
                + " {\"id\": \"x\", \"name\": \"  \"}, {\"id\": \"y\", \"name\": \"bare\"}]");
        PlaylistManager manager = new PlaylistManager();
        List<Playlist> loaded = manager.playlists();
        // "bare" comes before "Lo-fi", so names are ordered ignoring case, since 'L' would sort
        // before 'b' by code.
        assertEquals(List.of("bare", "Lo-fi"), loaded.stream().map(p -> p.name).toList());
        assertEquals(List.of("a", "b", "a"), loaded.get(1).trackIds);
        assertFalse(loaded.get(1).id.isBlank());
        assertEquals(List.of(), manager.trackIds("y"));
        assertTrue(read("playlists.json").contains(loaded.get(1).id), "the repaired list is saved");

        Playlist rock = manager.createPlaylist(" Rock ");
        assertEquals("Rock", rock.name);
        // A playlist may be renamed to a change of case of its own name. The name of another
        // playlist, or an unknown id, gives false.
        assertTrue(manager.renamePlaylist(rock.id, "ROCK"));
        assertFalse(manager.renamePlaylist(rock.id, "bare"));
        assertFalse(manager.renamePlaylist("nope", "Jazz"));

        manager.addTrack(rock.id, "two");
        // A track already in the playlist is not added again.
        assertFalse(manager.addTrack(rock.id, "two"));
    }

    @Test
    void favouritesAreOrderedNewestFirstThenById() throws Exception {
        // " a " is stored trimmed as "a"; the empty id and the null value are dropped, while the
        // negative time for "e" is kept. Sorting by time, newest first, with ties by id, gives
        // b(9), a(5), c(5), e(-4).
        write("favorites.json", "{\" a \": 5, \"b\": 9, \"c\": 5, \"\": 3, \"d\": null, \"e\": -4}");
        FavoriteTracksStore store = FavoriteTracksStore.loadOrCreate();
        assertEquals(List.of("b", "a", "c", "e"), store.idsByMostRecent());
        // A new favourite is the newest, so it comes first.
        assertTrue(store.setFavorite("f", true));
        assertEquals("f", store.idsByMostRecent().get(0));
        assertFalse(store.setFavorite("b", true), "already a favourite");
        // Toggling an existing favourite removes it and returns false, and the untrimmed " a " is
        // not found as a favourite.
        assertFalse(store.toggle("a"));
        assertFalse(store.isFavorite(" a "));
    }
}
