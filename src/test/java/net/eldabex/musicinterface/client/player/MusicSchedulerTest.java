/*
 * Calls the scheduler directly, without screens, on the test pack plus a pack adding a heavy track
 * of weight 1000 and a disabled one. It checks random passes, playlist ends under each loop mode,
 * collections and favourites skipping what no longer qualifies, and the history. All tests share
 * one scheduler and its loop mode, so the playlist test cycles back to OFF at its end.
 */
package net.eldabex.musicinterface.client.player;

import static net.eldabex.musicinterface.TestGame.mod;
import static net.eldabex.musicinterface.TestGame.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.eldabex.musicinterface.TestGame;
import net.eldabex.musicinterface.client.data.TrackData;
import net.eldabex.musicinterface.client.playlist.Playlist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The scheduler's picks: weighted passes, playlists and collections under each loop mode, the history. */
class MusicSchedulerTest {
    static MusicScheduler scheduler;

    @BeforeAll
    static void boot() throws Exception {
        Path dir = TestGame.folder("test_pack");
        // Both tracks reuse the battle sound; "off" is disabled and must never be picked.
        write(dir, "resourcepacks/weights/assets/musicinterface/music_data.json",
                "[{\"id\": \"heavy\", \"weight\": 1000, \"sound\": \"musicinterface:test/battle\"},"
                        + "{\"id\": \"off\", \"enabled\": false, \"sound\": \"musicinterface:test/battle\"}]");
        // No world is joined; the tests drive the scheduler alone.
        TestGame.boot(dir);
        scheduler = mod().scheduler;
    }

    private static String current() {
        TrackData track = mod().player.currentTrack();
        return track == null ? null : track.id();
    }

    private static List<String> upcoming(int limit) {
        return scheduler.upcomingTracks(limit).stream().map(TrackData::id).toList();
    }

    @Test
    void randomPlayGoesThroughEveryEnabledTrackOncePerPassHeavierFirst() {
        int heavyFirst = 0;
        // There are 100 passes of four picks each; every pass must play each of the four enabled
        // tracks once, so no track repeats within a pass.
        for (int pass = 0; pass < 100; pass++) {
            List<String> played = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                scheduler.playRandomNow();
                played.add(current());
            }
            assertEquals(Set.of("heavy", "battle_theme", "calm_river", "night_sky"), Set.copyOf(played), "pass " + pass + ": " + played);
            if (played.get(0).equals("heavy")) heavyFirst++;
        }
        // heavy holds 1000 of 1003 weight units, about a 99.7% chance of coming first, so 90 of
        // 100 leaves a wide margin for chance.
        assertTrue(heavyFirst >= 90, "weight 1000 against three of 1 came first " + heavyFirst + " times in 100");
    }

    @Test
    void playlistsEndWrapOrRepeatByLoopMode() {
        Playlist mix = mod().playlists.createPlaylist("Mix");
        mod().playlists.addTrack(mix.id, "calm_river");
        mod().playlists.addTrack(mix.id, "battle_theme");

        assertEquals(MusicScheduler.LoopMode.OFF, scheduler.loopMode());
        scheduler.playPlaylistNow(mix.id, false);
        assertEquals("calm_river", current());
        // With loop OFF, only the tracks after the current one are upcoming.
        assertEquals(List.of("battle_theme"), upcoming(3));
        scheduler.skipNow();
        assertEquals("battle_theme", current());
        // Skipping past the last track leaves it playing and clears the active playlist.
        scheduler.skipNow();
        assertEquals("battle_theme", current(), "the playlist has ended");
        assertNull(scheduler.activePlaylistId());

        assertEquals(MusicScheduler.LoopMode.PLAYLIST, scheduler.cycleLoopMode());
        scheduler.playPlaylistNow(mix.id, false);
        scheduler.skipNow();
        // Under PLAYLIST the upcoming list wraps round for one lap, giving two entries though
        // three were asked for.
        assertEquals(List.of("calm_river", "battle_theme"), upcoming(3), "one lap, wrapping");
        scheduler.skipNow();
        assertEquals("calm_river", current());

        assertEquals(MusicScheduler.LoopMode.TRACK, scheduler.cycleLoopMode());
        // Under TRACK a skip replays the same track, and it is the only upcoming entry.
        scheduler.skipNow();
        assertEquals("calm_river", current());
        assertEquals(List.of("calm_river"), upcoming(3));
        // Cycling back to OFF leaves the shared scheduler as the other tests expect it.
        assertEquals(MusicScheduler.LoopMode.OFF, scheduler.cycleLoopMode());
    }

    @Test
    void collectionsSkipDisabledTracksAndFavouritesSkipUnfavouritedOnes() {
        // The disabled "off" is skipped, so the collection starts at night_sky with only heavy
        // after it.
        scheduler.playCollectionNow("album:Test", List.of("off", "night_sky", "heavy"), false, null);
        assertEquals("night_sky", current());
        assertEquals(List.of("heavy"), upcoming(3));
        scheduler.skipNow();
        assertEquals("heavy", current());

        mod().favorites.setFavorite("night_sky", true);
        mod().favorites.setFavorite("calm_river", true);
        scheduler.playFavoritesNow(List.of("night_sky", "calm_river"), false);
        assertTrue(scheduler.activeFavorites());
        assertEquals("night_sky", current());
        // calm_river is unfavourited after the start, and the skip passes it over, so night_sky is
        // still current.
        mod().favorites.setFavorite("calm_river", false);
        scheduler.skipNow();
        assertEquals("night_sky", current(), "calm_river is no longer a favourite");
    }

    @Test
    void theHistoryKeepsEachTrackOnceNewestFirst() {
        // calm_river is played twice; the history keeps one entry for it, at the front.
        for (String id : List.of("calm_river", "night_sky", "calm_river")) scheduler.playCustom(mod().data.byId(id));
        assertEquals(List.of("calm_river", "night_sky"), mod().history.list().stream().map(TrackData::id).limit(2).toList());
        assertEquals(1, mod().history.list().stream().filter(t -> t.id().equals("calm_river")).count());
    }
}
