/*
 * Drives the music player screen and the history screen through the test console, checking what is
 * drawn, what the scheduler, favourites and disabled list hold, and what lands in config files.
 * One game is booted for the whole class, so @BeforeEach stops playback, resets the view and sort
 * modes, clears favourites and reopens the screen before each test. Tests that change anything
 * else undo it themselves. Text order is checked with inOrder, which lets other drawn strings sit
 * between the titles.
 */
package net.eldabex.musicinterface.client.gui;

import static net.eldabex.musicinterface.TestGame.mod;
import static net.eldabex.musicinterface.TestGame.output;
import static net.eldabex.musicinterface.TestGame.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.eldabex.musicinterface.TestGame;
import net.eldabex.musicinterface.client.data.TrackData;
import net.eldabex.musicinterface.client.player.MusicScheduler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The music player screen and the history screen, used with the console's clicks, typing and keys. */
class MusicPlayerScreenTest {
    /**
     * Shared by every test; booted once in boot and never replaced.
     */
    static TestGame game;

    @BeforeAll
    static void boot() throws Exception {
        Path dir = TestGame.folder("test_pack");
        // A 600 second join silence keeps automatic music from starting during the tests, so only
        // clicks change what is playing.
        write(dir, "config/musicinterface/config.json", "{\"worldJoinSilenceSeconds\": 600}");
        // A second pack adds a fourth track, Zephyr by Boreal in the album Skies, reusing a test
        // sound. The views below count on it sorting last by title yet showing first in the
        // default home order.
        write(dir, "resourcepacks/extra/assets/musicinterface/music_data.json",
                "[{\"id\": \"zephyr\", \"title\": \"Zephyr\", \"author\": \"Boreal\", \"album\": \"Skies\", \"sound\": \"musicinterface:test/night\"}]");
        game = TestGame.boot(dir);
        game.input("join");
    }

    @BeforeEach
    void openAFreshPlayer() {
        // Each test starts with nothing playing; the "No track selected" check and the now-playing
        // text depend on it.
        mod().scheduler.stopForced(false);
        game.ticks(1);
        mod().config.playerListMode = false;
        mod().config.playerHomeSortMode = "default";
        // Favourites persist between tests, so every favourite is cleared here or the Favorites
        // view would list earlier tests' picks.
        for (String id : mod().favorites.ids()) mod().favorites.setFavorite(id, false);
        game.input("/musicgui");
        assertInstanceOf(MusicPlayerScreen.class, game.screen());
        // Reading the output here drops what earlier steps printed, so a test's contains checks
        // only see its own lines.
        output();
    }

    /**
     * Reads the saved file, so the asserts prove the choice was written and not just held in
     * memory.
     */
    private static String config() throws Exception {
        return Files.readString(game.dir.resolve("config/musicinterface/config.json"));
    }

    private static String current() {
        TrackData track = mod().player.currentTrack();
        return track == null ? null : track.id();
    }

    /** True when the titles are drawn, in that order. */
    private static boolean inOrder(String... titles) {
        // Each search starts one past the last match. For drawn text [A, B, C] and titles B, C: B
        // is found at 1, then C at offset 0 of the rest, so at ends at 2 and the result is true.
        // For C, B the second search runs on an empty tail and returns false.
        List<String> text = game.text();
        int at = -1;
        for (String title : titles) {
            int next = text.subList(at + 1, text.size()).indexOf(title);
            if (next < 0) return false;
            at += next + 1;
        }
        return true;
    }

    @Test
    void viewsSearchSortAndLayoutAreChosenAndSaved() throws Exception {
        assertTrue(inOrder("Zephyr", "Battle Theme", "Calm River", "Night Sky"), game.text().toString());
        // The button shows the current mode, so clicking "Sort: Default" moves to alphabetical,
        // putting Zephyr last.
        game.click("Sort: Default");
        assertTrue(inOrder("Battle Theme", "Calm River", "Night Sky", "Zephyr"), game.text().toString());
        assertTrue(config().contains("\"playerHomeSortMode\": \"alphabetical\""));

        game.click("(Search tracks...)");
        game.input("type RIVER");
        game.ticks(1);
        assertTrue(game.text().contains("Calm River"));
        assertFalse(game.text().contains("Battle Theme"));
        // There are five key 259 presses, one per letter of RIVER, and the assertion after them
        // expects the full list back.
        for (int i = 0; i < 5; i++) game.input("key 259");
        game.ticks(1);
        assertTrue(game.text().contains("Battle Theme"));

        game.click("Albums");
        assertTrue(inOrder("Echoes", "2 tracks", "Skies", "2 tracks"), game.text().toString());
        // Cover 0 is the Echoes card, the first album shown; under Authors, cover 1 is Boreal's,
        // holding Night Sky and Zephyr.
        game.clickDrawn("fallback_cover.png", 0);
        assertTrue(game.text().containsAll(List.of("Album: Echoes", "Battle Theme", "Calm River")));
        assertFalse(game.text().contains("Night Sky"));
        game.click("Authors");
        game.clickDrawn("fallback_cover.png", 1);
        assertTrue(game.text().contains("Author: Boreal") && inOrder("Night Sky", "Zephyr"), game.text().toString());
        assertFalse(game.text().contains("Calm River"));

        mod().favorites.setFavorite("calm_river", true);
        // The pause gives the two favourites distinct times, so the recent order, Night Sky before
        // Calm River, is fixed.
        Thread.sleep(5);
        mod().favorites.setFavorite("night_sky", true);
        game.click("Favorites");
        assertTrue(game.text().contains("Favorites") && inOrder("Night Sky", "Calm River"), game.text().toString());
        // The Favorites view keeps its own sort setting, playerFavoritesSortMode, apart from the
        // home one; the click after the assert moves it on again.
        game.click("Sort: Recent");
        assertTrue(inOrder("Calm River", "Night Sky"));
        assertTrue(config().contains("\"playerFavoritesSortMode\": \"alphabetical\""));
        game.click("Sort: A-Z");

        game.click("View: Grid");
        assertTrue(config().contains("\"playerListMode\": true"));
        // Reopening the screen shows the view read back from the saved setting, with list rows in
        // title - author - album form.
        game.input("key 256", "/musicgui");
        assertTrue(game.text().containsAll(List.of("View: List", "Zephyr - Boreal - Skies")));
    }

    @Test
    void cardsPlayInTheirCollectionFavouriteAddToAPlaylistAndSwitchOff() throws Exception {
        // On the home grid Zephyr is card 0, so play button 1 is Battle Theme's; playing from a
        // card queues the rest of the home collection after it.
        game.clickDrawn("play_off.png", 1);
        assertEquals("battle_theme", current());
        assertEquals("__collection__:home", mod().scheduler.activePlaylistId());
        assertEquals("calm_river", mod().scheduler.upcomingTracks(1).get(0).id());

        game.clickDrawn("fav_off.png", 0);
        assertTrue(mod().favorites.isFavorite("zephyr"));
        assertTrue(Files.readString(game.dir.resolve("config/musicinterface/favorites.json")).contains("zephyr"));

        // The green fill is Zephyr's enabled dot; clicking it disables the track, and the dot is
        // then drawn in the red colour exactly once.
        game.clickFill(0xFF33CC55, 0);
        assertTrue(Files.readString(game.dir.resolve("config/musicinterface/disabled_tracks.json")).contains("zephyr"));
        assertEquals(1, game.frame().fills().stream().filter(f -> f[4] == 0xFFCC3355).count(), "the dot turns red");
        game.clickFill(0xFFCC3355, 0);
        assertFalse(mod().disabledTracks.isDisabled("zephyr"));

        game.clickDrawn("playlist_add.png", 0);
        assertInstanceOf(PlaylistAssignScreen.class, game.screen());
        assertTrue(game.text().contains("Zephyr - Boreal"));

        mod().config.playerListMode = true;
        game.input("key 256", "/musicgui");
        // In list mode the playing row draws play.png, so with Battle Theme's row drawn that way,
        // play_off index 1 belongs to Calm River.
        game.clickDrawn("play.png", 0);
        assertEquals("battle_theme", current(), "the playing track's row shows play.png");
        game.clickDrawn("play_off.png", 1);
        assertEquals("calm_river", current());
    }

    @Test
    void nextPlaysWhatUpNextNamesWhenHomeHoldsADisabledTrack() {
        mod().disabledTracks.setDisabled("zephyr", true);
        // The try/finally re-enables Zephyr and reloads even when an assert fails, since
        // @BeforeEach does not reset disabled tracks and later tests share this game.
        try {
            game.input("reload", "/musicgui");
            assertTrue(inOrder("Zephyr", "Battle Theme", "Calm River", "Night Sky"), "the disabled card still shows first");
            game.clickDrawn("play_off.png", 1);
            assertEquals("battle_theme", current());
            // Up next names the tracks after the current one, and pressing Next must play the
            // first of them.
            assertTrue(game.text().contains("Up next: Calm River | Night Sky"), game.text().toString());
            game.click("Next track");
            assertEquals("calm_river", current());
        } finally {
            mod().disabledTracks.setDisabled("zephyr", false);
            game.input("reload");
        }
    }

    @Test
    void theControlRowAndSidebarDriveTheScheduler() {
        game.click("Add to a playlist");
        assertTrue(output().contains("[chat] No track selected"));

        game.click("Play a random track");
        String first = current();
        assertTrue(first != null && game.text().contains("Now playing: " + mod().player.currentTrack().title()));
        game.click("Stop the current track");
        assertNull(current());
        // Two Next presses play two tracks; after Previous, the track now playing heads the
        // history and the one it replaced is second.
        game.click("Next track");
        game.click("Next track");
        String second = current();
        game.click("Previous track");
        assertEquals(mod().history.list().get(0).id(), current());
        assertEquals(second, mod().history.list().get(1).id());

        // Each click advances the loop mode, from off to playlist to track and back to off, and
        // the label shows the mode now set.
        game.click("Loop: off");
        assertEquals(MusicScheduler.LoopMode.PLAYLIST, mod().scheduler.loopMode());
        game.click("Loop: playlist");
        game.click("Loop: track");
        assertEquals(MusicScheduler.LoopMode.OFF, mod().scheduler.loopMode());

        game.click("Add to favorites");
        assertTrue(mod().favorites.isFavorite(current()));
        game.click("Remove from favorites");
        assertFalse(mod().favorites.isFavorite(current()));

        game.click("Stop music and autoplay");
        assertTrue(mod().scheduler.isManualStop());
        assertNull(current());

        mod().favorites.setFavorite("night_sky", true);
        game.click("Favorites");
        game.click("Play All");
        assertTrue(mod().scheduler.activeFavorites());
        assertEquals("night_sky", current());
        game.click("Albums");
        game.clickDrawn("fallback_cover.png", 0);
        // Shuffle Album starts the album as a shuffled collection; Play Album then restarts it in
        // order from Battle Theme.
        game.click("Shuffle Album");
        assertEquals("__collection__:album:Echoes", mod().scheduler.activePlaylistId());
        assertTrue(mod().scheduler.activePlaylistShuffle());
        game.click("Play Album");
        assertEquals("battle_theme", current());
        assertTrue(game.text().containsAll(List.of("Now playing: Battle Theme", "Aria", "Echoes", "Up next: Calm River")), game.text().toString());

        game.click("Add to a playlist");
        assertInstanceOf(PlaylistAssignScreen.class, game.screen());
        assertTrue(game.text().contains("Battle Theme - Aria"));
    }

    @Test
    void historySettingsAndClose() {
        // playCustom adds Night Sky to the history so the history screen has a row to show.
        mod().scheduler.playCustom(mod().data.byId("night_sky"));
        game.click("History");
        assertInstanceOf(MusicHistoryScreen.class, game.screen());
        assertTrue(game.text().containsAll(List.of("Recently Played", "Night Sky - Boreal - Skies")), game.text().toString());
        game.click("Back");
        assertInstanceOf(MusicPlayerScreen.class, game.screen());
        game.click("Settings");
        assertInstanceOf(MusicSettingsScreen.class, game.screen());
        game.click("Back");
        game.click("Close");
        assertNull(game.screen());
    }
}
