/*
 * Plays automatic music in a joined world against the wall clock. The config sets one second of
 * join silence, a one second gap between tracks, no crossfade and a history of two, and calm_river
 * is disabled. The test watches the console's sound lines to time the gap. It then sets a one
 * second crossfade and plays calm_river by hand to see the old track stopped only after the fade.
 */
package net.eldabex.musicinterface.client.player;

import static net.eldabex.musicinterface.TestGame.mod;
import static net.eldabex.musicinterface.TestGame.output;
import static net.eldabex.musicinterface.TestGame.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.eldabex.musicinterface.TestGame;
import net.eldabex.musicinterface.client.data.TrackData;
import org.junit.jupiter.api.Test;

/** Automatic music in a world, in real time: the join silence, the gap between tracks, the crossfade, the history. */
class AutoMusicTest {
    @Test
    void inAWorldTracksFollowTheSilenceTheGapAndCrossfade() throws Exception {
        Path dir = TestGame.folder("test_pack");
        write(dir, "config/musicinterface/config.json",
                "{\"worldJoinSilenceSeconds\": 1, \"delayMinSeconds\": 1, \"delayMaxSeconds\": 1, \"crossfadeSeconds\": 0, \"historySize\": 2}");
        write(dir, "config/musicinterface/disabled_tracks.json", "[\"calm_river\"]");
        TestGame game = TestGame.boot(dir);
        game.input("join");

        // At 700 ms into the one second silence nothing plays yet; the next track must then start
        // within a further second.
        game.realTime(700);
        assertNull(mod().player.currentTrack(), "still in the world-join silence");
        assertTrue(game.until(() -> mod().player.currentTrack() != null, 1000));
        TrackData first = mod().player.currentTrack();

        long ended = 0;
        long started = 0;
        // Polls every 50 ms for up to six seconds, first for the stop of the first track's sound,
        // then for the next play line; the loop relies on each output() call giving the lines
        // printed since the last one.
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end && started == 0; ) {
            game.realTime(50);
            String out = output();
            if (ended == 0 && out.contains("[sound] stop " + first.sound())) ended = System.currentTimeMillis();
            if (ended != 0 && out.contains("[sound] play ")) started = System.currentTimeMillis();
        }
        TrackData second = mod().player.currentTrack();
        assertNotNull(second);
        // The 900 ms bound, rather than 1000, leaves room for the 50 ms polling and timer slack
        // against the one second gap.
        assertTrue(ended > 0 && started - ended >= 900, "one second between the end of a track and the next");
        assertNotEquals(first.id(), second.id(), "each enabled track once per pass");
        assertNotEquals("calm_river", first.id());
        assertNotEquals("calm_river", second.id());
        // With historySize 2 the history holds exactly these two tracks, newest first.
        assertEquals(List.of(second, first), mod().history.list(), "newest first");

        mod().config.crossfadeSeconds = 1;
        // calm_river is kept out of the automatic picks, as first and second show, but playCustom
        // still plays it.
        mod().scheduler.playCustom(mod().data.byId("calm_river"));
        String out = output();
        assertTrue(out.contains("[sound] play musicinterface:test/river"), out);
        // The third track played pushes first out of the two-entry history.
        assertEquals(List.of("calm_river", second.id()), mod().history.list().stream().map(TrackData::id).toList(), "at most historySize");
        // With a one second fade, the old sound is not yet stopped at 500 ms and is stopped by
        // 1300 ms.
        game.realTime(500);
        assertFalse(output().contains("[sound] stop"), "the old track is still fading out");
        game.realTime(800);
        assertTrue(output().contains("[sound] stop " + second.sound()), "the fade has ended");
        assertEquals("calm_river", mod().player.currentTrack().id());

        game.input("key 256");
        game.realTime(1000);
        assertTrue(output().contains("[sound] stop musicinterface:test/river"), "custom music plays on under the pause menu");
    }
}
