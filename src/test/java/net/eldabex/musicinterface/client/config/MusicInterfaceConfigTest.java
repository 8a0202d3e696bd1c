/*
 * Writes config.json into a fresh folder, loads it and checks how out-of-range or unknown values
 * are clamped or replaced by defaults.
 */
package net.eldabex.musicinterface.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.eldabex.musicinterface.TestGame;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;

/** Values out of range in config.json are brought back in when it is read. */
class MusicInterfaceConfigTest {
    private static MusicInterfaceConfig read(String json) throws Exception {
        Path dir = TestGame.folder();
        TestGame.write(dir, "config/musicinterface/config.json", json);
        // The client is created on the new folder before loading, so loadOrCreate reads the
        // config.json written just above.
        new class_310(dir.toFile(), "Player", 854, 480);
        return MusicInterfaceConfig.loadOrCreate();
    }

    @Test
    void outOfRangeValuesAreSanitized() throws Exception {
        MusicInterfaceConfig cfg = read("{\"customWeight\": 150, \"delayMinSeconds\": -5, \"delayMaxSeconds\": -9, \"worldJoinSilenceSeconds\": -1,"
                + " \"crossfadeSeconds\": 15, \"historySize\": -3, \"toastAnimInMs\": -1, \"toastAnimOutMs\": -2, \"playerHomeSortMode\": \"newest\","
                + " \"playerFavoritesSortMode\": null, \"toastPosition\": \"LEFT\", \"toastAnimation\": null}");
        // customWeight 150 is clamped to 100, so vanillaWeight is 0. crossfadeSeconds 15 drops to
        // 10, and every negative delay, size or duration becomes 0.
        assertEquals(List.of(100, 0, 0, 0, 0, 10, 0, 0, 0), List.of(cfg.customWeight, cfg.vanillaWeight(), cfg.delayMinSeconds, cfg.delayMaxSeconds,
                cfg.worldJoinSilenceSeconds, cfg.crossfadeSeconds, cfg.historySize, cfg.toastAnimInMs, cfg.toastAnimOutMs));
        // Unknown or null values fall back: "newest" becomes "default", null favourites sorting
        // becomes "recent", "LEFT" becomes TOP_RIGHT and a null animation becomes SLIDE.
        assertEquals(List.of("default", "recent"), List.of(cfg.playerHomeSortMode, cfg.playerFavoritesSortMode));
        assertEquals(ToastPosition.TOP_RIGHT, cfg.toastPosition);
        assertEquals(ToastAnimation.SLIDE, cfg.toastAnimation);

        cfg = read("{\"customWeight\": -20, \"delayMinSeconds\": 30, \"delayMaxSeconds\": 10, \"playerHomeSortMode\": \"alphabetical\"}");
        // customWeight -20 rises to 0, giving vanillaWeight 100, and a maximum delay of 10 below
        // the minimum of 30 is raised to 30.
        assertEquals(List.of(0, 100, 30, 30), List.of(cfg.customWeight, cfg.vanillaWeight(), cfg.delayMinSeconds, cfg.delayMaxSeconds));
        assertEquals("alphabetical", cfg.playerHomeSortMode);
    }
}
