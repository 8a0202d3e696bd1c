/*
 * Checks the playlist screens by clicking and typing through the test console. It covers the list
 * with its creation, naming rules, paging, filter, rename, delete, play and add-current-track
 * buttons, along with the per-playlist track screen and the assign screen reached from the player.
 * The game is booted and joined once. Before each test every playlist is deleted and the console
 * output read off, so each test builds the playlists it needs.
 */
package net.eldabex.musicinterface.client.gui;

import static net.eldabex.musicinterface.TestGame.mod;
import static net.eldabex.musicinterface.TestGame.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.eldabex.musicinterface.TestGame;
import net.eldabex.musicinterface.client.playlist.Playlist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The playlist screens, used with the console's clicks, typing and keys. */
class PlaylistScreensTest {
    static TestGame game;

    @BeforeAll
    static void boot() throws Exception {
        // The long join silence keeps automatic music from changing the current track under the
        // play and add-current-track checks.
        game = TestGame.joined("{\"worldJoinSilenceSeconds\": 600}");
    }

    @BeforeEach
    void noPlaylists() {
        // Every playlist is deleted by id, so each test begins with none.
        for (Playlist p : mod().playlists.playlists()) mod().playlists.deletePlaylist(p.id);
        game.client.method_1507(null);
        output();
    }

    private static List<String> names() {
        return mod().playlists.playlists().stream().map(p -> p.name).toList();
    }

    private static Playlist playlist(String name, String... trackIds) {
        Playlist p = mod().playlists.createPlaylist(name);
        for (String id : trackIds) mod().playlists.addTrack(p.id, id);
        return p;
    }

    private static void openPlaylists() {
        game.input("/musicgui");
        game.click("Playlists");
        assertInstanceOf(PlaylistsScreen.class, game.screen());
    }

    private static void create(String name) {
        game.click("Create");
        assertInstanceOf(PlaylistNameScreen.class, game.screen());
        // The name is typed into the name screen and key 257 submits it; the test expects to be
        // back on PlaylistsScreen afterwards.
        game.input("type " + name, "key 257");
    }

    @Test
    void playlistsAreCreatedRenamedFilteredPagedSelectedPlayedAndDeleted() {
        openPlaylists();
        create("Road Trip");
        assertInstanceOf(PlaylistsScreen.class, game.screen());
        // A name that differs from Road Trip only by case and outer spaces is rejected as taken.
        create("  road trip ");
        assertTrue(output().contains("[chat] That name is empty or already taken"));
        // There are twelve key 259 presses, one per character of "  road trip ", and Create on the
        // now empty box gives the same refusal.
        for (int i = 0; i < 12; i++) game.input("key 259");
        game.click("Create");
        assertTrue(output().contains("[chat] That name is empty or already taken"));
        game.click("Back");
        for (String name : List.of("Chill", "Focus", "Gym", "Sleep")) create(name);
        // playlists() comes back sorted by name, not by creation order, since Road Trip was made
        // first.
        assertEquals(List.of("Chill", "Focus", "Gym", "Road Trip", "Sleep"), names());

        // Five playlists take two pages: Chill to Road Trip on the first and Sleep alone on the
        // second.
        assertTrue(game.text().containsAll(List.of("Page 1/2", "Chill", "Road Trip")));
        assertFalse(game.text().contains("Sleep"));
        game.click(">");
        assertTrue(game.text().containsAll(List.of("Page 2/2", "Sleep")));
        game.click("<");
        game.click("(Filter playlists...)");
        // Only Gym contains a y, matched whatever the case, so the filter leaves one page; one key
        // 259 then clears the single letter.
        game.input("type Y");
        assertTrue(game.text().containsAll(List.of("Gym", "Page 1/1")));
        assertFalse(game.text().contains("Chill"));
        game.input("key 259");

        game.clickDrawn("fallback_cover.png", 0);
        assertTrue(game.text().contains("Selected: Chill"));
        game.click("Rename");
        // The rename box starts with the current name, so typing " Out" gives Chill Out.
        game.input("type  Out");
        game.click("Rename");
        assertTrue(names().contains("Chill Out"));
        game.clickDrawn("fallback_cover.png", 4);
        game.click("Delete");
        // The remaining names show that cover 4 was Focus's.
        assertEquals(List.of("Chill Out", "Gym", "Road Trip", "Sleep"), names());

        // Index 1 of the sorted list is Gym, whose play button is the second play.png drawn.
        Playlist gym = mod().playlists.playlists().get(1);
        mod().playlists.addTrack(gym.id, "night_sky");
        game.clickDrawn("play.png", 1);
        assertEquals(gym.id, mod().scheduler.activePlaylistId());
        assertEquals("night_sky", mod().player.currentTrack().id());
        // The add button toggles: the first click adds the current track to Road Trip, the second
        // takes it out.
        game.clickDrawn("playlist_add.png", 2);
        assertTrue(output().contains("[chat] Added the current track to Road Trip"));
        game.clickDrawn("playlist_add.png", 2);
        assertTrue(output().contains("[chat] Removed the current track from Road Trip"));

        // A click on an unselected card selects it; a click on the selected card opens its track
        // screen.
        game.clickDrawn("fallback_cover.png", 11);
        assertTrue(game.text().contains("Selected: Sleep"));
        game.clickDrawn("fallback_cover.png", 11);
        assertInstanceOf(PlaylistTracksScreen.class, game.screen());
        assertTrue(game.text().contains("Playlist: Sleep"));
        game.click("Back");
        game.click("View Tracks");
        assertTrue(game.text().contains("Playlist: Sleep"));
    }

    @Test
    void aPlaylistsTracksAreListedMovedRemovedAndPlayed() {
        Playlist mix = playlist("Mix", "battle_theme", "calm_river", "night_sky");
        // The track screen is opened directly with a null parent instead of through the playlist
        // list.
        game.client.method_1507(new PlaylistTracksScreen(null, mod().playlists, mod().data, mod().scheduler, mix.id));
        assertEquals(List.of("Play Battle Theme", "Play Calm River", "Play Night Sky"), game.text().stream().filter(t -> t.startsWith("Play ")).toList());
        // Traced on [battle_theme, calm_river, night_sky]: Down on row 0 gives [calm_river,
        // battle_theme, night_sky], then Up on row 2 gives [calm_river, night_sky, battle_theme].
        game.click("Down", 0);
        game.click("Up", 2);
        assertEquals(List.of("calm_river", "night_sky", "battle_theme"), mod().playlists.trackIds(mix.id));
        // Up on the first row and Down on the last leave the order as it is.
        game.click("Up", 0);
        game.click("Down", 2);
        assertEquals(List.of("calm_river", "night_sky", "battle_theme"), mod().playlists.trackIds(mix.id), "nothing moves past an end");
        game.click("Remove", 0);
        assertEquals(List.of("night_sky", "battle_theme"), mod().playlists.trackIds(mix.id));
        game.click("Play Battle Theme");
        assertEquals("battle_theme", mod().player.currentTrack().id());
        // Shuffle starts this playlist itself with shuffle on, as the active id and flag show.
        game.click("Shuffle");
        assertEquals(mix.id, mod().scheduler.activePlaylistId());
        assertTrue(mod().scheduler.activePlaylistShuffle());
    }

    @Test
    void theAssignScreenAddsRemovesAndCreatesWithTheTrack() {
        Playlist evening = playlist("Evening");
        game.input("/musicgui");
        // Calm River is played after the player screen opens, so the assign screen is opened for
        // it.
        mod().scheduler.playCustom(mod().data.byId("calm_river"));
        game.click("Add to a playlist");
        assertInstanceOf(PlaylistAssignScreen.class, game.screen());
        game.click("+ Add to Evening");
        assertTrue(mod().playlists.containsTrack(evening.id, "calm_river"));
        game.click("- Remove from Evening");
        assertFalse(mod().playlists.containsTrack(evening.id, "calm_river"));
        game.click("(New playlist name...)");
        game.input("type River Songs");
        // Create & Add makes the playlist with the typed name and puts the track in, and the
        // screen then offers removal from it.
        game.click("Create & Add");
        Playlist created = mod().playlists.playlists().stream().filter(p -> p.name.equals("River Songs")).findFirst().orElseThrow();
        assertEquals(List.of("calm_river"), created.trackIds);
        assertTrue(game.text().contains("- Remove from River Songs"));
        game.click("Back");
        assertInstanceOf(MusicPlayerScreen.class, game.screen());
    }
}
