/*
 * Walks each row of the General, Playback and Toast tabs of the settings screen, reading
 * config.json back after the clicks to check what was saved. It also checks the settings that act
 * at once: stopping custom music, trimming the history and showing a test toast. The last step
 * resets to defaults and compares the saved file with a freshly built config.
 */
package net.eldabex.musicinterface.client.gui;

import static net.eldabex.musicinterface.TestGame.mod;
import static net.eldabex.musicinterface.TestGame.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.util.List;

import net.eldabex.musicinterface.TestGame;
import net.eldabex.musicinterface.client.config.MusicInterfaceConfig;
import net.eldabex.musicinterface.client.config.ToastAnimation;
import net.eldabex.musicinterface.client.config.ToastPosition;
import org.junit.jupiter.api.Test;

/** Every row of the three settings tabs, saved in config.json and taken up at once. */
class SettingsScreenTest {
    static TestGame game;

    /**
     * Parses the file on disk, so each assert checks what was written rather than the in-memory
     * config.
     */
    private static MusicInterfaceConfig saved() throws Exception {
        return new Gson().fromJson(Files.readString(game.dir.resolve("config/musicinterface/config.json")), MusicInterfaceConfig.class);
    }

    private static void play(String... ids) {
        for (String id : ids) mod().scheduler.playCustom(mod().data.byId(id));
    }

    @Test
    void everyRowIsSavedAndTakenUpAndResetRestoresTheDefaults() throws Exception {
        // The game is booted inside the test, as the class has no @BeforeAll.
        game = TestGame.joined("{\"worldJoinSilenceSeconds\": 600}");
        game.input("/musicgui");
        game.click("Settings");
        assertInstanceOf(MusicSettingsScreen.class, game.screen());
        // The tab now open is drawn as an inactive button.
        assertTrue(game.screen().describeWidgets().stream().anyMatch(w -> w.startsWith("button \"General\"") && w.endsWith("inactive")), "the open tab");

        play("night_sky");
        // Buttons show the current value, so clicking an ON label turns the setting off.
        game.click("Custom music: ON");
        assertEquals(false, saved().customMusicEnabled);
        assertNull(mod().player.currentTrack(), "turning custom music off stops it at once");
        game.click("Custom music: OFF");
        game.click("Vanilla music in game: OFF");
        game.click("Vanilla music in menus: OFF");
        game.click("Hide disabled tracks: OFF");
        play("night_sky", "calm_river", "battle_theme");
        // After eight presses the history holds 2 of the 3 tracks just played; one "+" then raises
        // the saved size to 3.
        for (int i = 0; i < 8; i++) game.click("-");
        assertEquals(2, mod().history.list().size(), "a smaller history is trimmed at once");
        game.click("+");
        MusicInterfaceConfig cfg = saved();
        assertEquals(List.of(true, true, true, true, 3), List.of(cfg.customMusicEnabled, cfg.vanillaMusicEnabled, cfg.allowMenuMusic, cfg.hideDisabledTracks, cfg.historySize));

        game.click("Playback");
        assertTrue(game.text().contains("Custom / vanilla weight: 75 / 25"));
        // The index picks which row's button is pressed. The weight moves in steps of 5, from 75 /
        // 25 to 70 / 30, and the join silence in steps of 1, from 600 to 601.
        game.click("-", 0);
        for (int i = 0; i < 8; i++) game.click("+", 1);
        game.click("+", 2);
        game.click("-", 3);
        game.click("+", 4);
        assertTrue(game.text().containsAll(List.of("Custom / vanilla weight: 70 / 30", "Crossfade: 10 s", "Silence after joining a world: 601 s")), game.text().toString());
        cfg = saved();
        assertEquals(List.of(70, 10, 20, 85, 601), List.of(cfg.customWeight, cfg.crossfadeSeconds, cfg.delayMinSeconds, cfg.delayMaxSeconds, cfg.worldJoinSilenceSeconds));

        game.click("Toast");
        game.click("Show author in toast: ON");
        game.click("Show album in toast: ON");
        game.click("Toast position: Top right");
        game.click("Toast animation: Slide");
        game.click("Toast animation: Fade");
        assertTrue(game.text().contains("Toast animation: Classic"));
        game.click("+", 0);
        game.click("-", 1);
        output();
        // The test toast shows after one tick, before the now-playing toast is switched off.
        game.click("Show a test toast");
        game.ticks(1);
        assertTrue(output().contains("[toast] Test Track\n"));
        game.click("Now-playing toast: ON");
        cfg = saved();
        assertEquals(List.of(false, false, false, ToastPosition.BOTTOM_RIGHT, ToastAnimation.NONE, 300, 200),
                List.of(cfg.toastEnabled, cfg.toastShowAuthor, cfg.toastShowAlbum, cfg.toastPosition, cfg.toastAnimation, cfg.toastAnimInMs, cfg.toastAnimOutMs));

        game.click("Reset to defaults");
        // Comparing the two as Gson JSON checks every field against the defaults at once.
        assertEquals(new Gson().toJson(new MusicInterfaceConfig()), new Gson().toJson(saved()));
        assertTrue(game.text().contains("Now-playing toast: ON"));
    }
}
