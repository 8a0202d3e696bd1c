/*
 * Checks the now-playing toast against one shared test game booted from the test_pack folder. One
 * test starts a track and looks for its toast line in the game output. Another uses frame, which
 * draws one frame into a fresh class_332 and returns it so the recorded texts and fills can be
 * read. With it, that test checks how the config picks the text lines, where the box sits and how
 * it animates. The last reads the frame colour taken from the cover.
 */
package net.eldabex.musicinterface.client.toast;

import static net.eldabex.musicinterface.TestGame.mod;
import static net.eldabex.musicinterface.TestGame.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.eldabex.musicinterface.TestGame;
import net.eldabex.musicinterface.client.config.MusicInterfaceConfig;
import net.eldabex.musicinterface.client.config.ToastAnimation;
import net.eldabex.musicinterface.client.config.ToastPosition;
import net.eldabex.musicinterface.client.data.TrackData;
import net.minecraft.class_332;
import net.minecraft.class_368;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NowPlayingToastTest {
    /**
     * Booted once for the class, so every test shares this game and the mod's data and scheduler.
     */
    static TestGame game;

    @BeforeAll
    static void boot() throws Exception {
        game = TestGame.boot(TestGame.folder("test_pack"));
    }

    /** One frame of the toast at that time; returns what it drew. */
    private static class_332 frame(NowPlayingToast toast, long timeMs, class_368.class_369 expected) {
        class_332 g = new class_332();
        // Every frame call is also a check, because it asserts that method_1986 returns the
        // expected value for that time.
        assertEquals(expected, toast.method_1986(g, game.client.method_1566(), timeMs));
        return g;
    }

    @Test
    void startingATrackShowsItsToast() {
        output();
        mod().scheduler.playCustom(mod().data.byId("night_sky"));
        game.ticks(1);
        assertTrue(output().contains("[toast] Night Sky | Boreal | Skies"));
    }

    @Test
    void theConfigChoosesTheLinesThePlaceAndTheAnimation() {
        TrackData night = mod().data.byId("night_sky");
        MusicInterfaceConfig cfg = new MusicInterfaceConfig();
        cfg.toastShowAuthor = false;
        // With the author off, the drawn lines are the title, then the album; Boreal from the full
        // toast line is dropped.
        assertEquals(List.of("Night Sky", "Skies"), frame(new NowPlayingToast(night, cfg), 300, class_368.class_369.field_2210).texts());
        cfg.toastShowAlbum = false;
        // A title that is only a space is drawn as Unknown track, and with both author and album
        // off nothing else is drawn.
        TrackData untitled = new TrackData("x", " ", "A", "B", night.sound(), null, "", true, 1);
        assertEquals(List.of("Unknown track"), frame(new NowPlayingToast(untitled, cfg), 300, class_368.class_369.field_2210).texts());

        NowPlayingToast toast = new NowPlayingToast(night, cfg);
        int width = toast.method_29049();
        // At time 0 the slide puts the box its width plus 8 to the right of its resting x; by 250
        // ms it has reached 0.
        assertEquals(width + 8, frame(toast, 0, class_368.class_369.field_2210).fills().get(0)[0], "slides in from past the right edge");
        assertEquals(0, frame(toast, 250, class_368.class_369.field_2210).fills().get(0)[0]);
        // Only the returned value is checked here, 251 ms past 4000.
        frame(toast, 4000 + 251, class_368.class_369.field_2209);

        // The toast keeps the same config object, so changes made after construction still change
        // later frames.
        cfg.toastPosition = ToastPosition.BOTTOM_RIGHT;
        int screenHeight = game.client.method_22683().method_4502();
        // The top of the box sits its height plus 40 above the bottom of the screen.
        assertEquals(screenHeight - toast.method_29050() - 40, frame(toast, 300, class_368.class_369.field_2210).fills().get(0)[1]);

        cfg.toastAnimation = ToastAnimation.FADE;
        // At time 0 a fade draws no text but leaves the box at its resting x.
        assertEquals(List.of(), frame(toast, 0, class_368.class_369.field_2210).texts(), "faded out entirely");
        assertEquals(0, frame(toast, 0, class_368.class_369.field_2210).fills().get(0)[0], "fading does not slide");
        assertEquals(List.of("Night Sky"), frame(toast, 300, class_368.class_369.field_2210).texts());
        cfg.toastAnimation = ToastAnimation.NONE;
        class_332 g = frame(toast, 0, class_368.class_369.field_2210);
        // With no animation the very first frame is at rest and fully drawn.
        assertEquals(List.of(0, List.of("Night Sky")), List.of(g.fills().get(0)[0], g.texts()));
    }

    @Test
    void theFrameTakesItsColourFromTheCover() {
        // Worked: 200*1.08+14 = 230 (E6), 40*1.08+14 = 57.2 → 57 (39), 20*1.08+14 = 35.6 → 35
        // (23), so fractions are dropped and alpha is FF.
        MusicInterfaceConfig cfg = new MusicInterfaceConfig();
        // The cover is (200, 40, 20), brightened by 8% plus 14 on each channel.
        assertEquals(0xFFE63923, frame(new NowPlayingToast(mod().data.byId("night_sky"), cfg), 300, class_368.class_369.field_2210).fills().get(0)[4]);
        assertEquals(0xFF8A7434, frame(new NowPlayingToast(mod().data.byId("calm_river"), cfg), 300, class_368.class_369.field_2210).fills().get(0)[4],
                "a transparent fallback cover keeps the default colour");
    }
}
