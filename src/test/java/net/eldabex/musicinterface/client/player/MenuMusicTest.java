/*
 * Leaves the game on the title screen and checks menu music. With menu music allowed and a custom
 * weight of 0, the vanilla menu track plays and no custom track does. Turning menu music off stops
 * vanilla within a tick and lets a custom track start. Allowing it again with a weight of 100
 * keeps vanilla from starting over 700 ticks.
 */
package net.eldabex.musicinterface.client.player;

import static net.eldabex.musicinterface.TestGame.mod;
import static net.eldabex.musicinterface.TestGame.output;
import static net.eldabex.musicinterface.TestGame.write;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.eldabex.musicinterface.TestGame;
import org.junit.jupiter.api.Test;

/** On the title screen: the menu-music setting and the custom/vanilla weight decide who plays. */
class MenuMusicTest {
    @Test
    void vanillaMenuMusicPlaysOnlyWhereAllowedAndWeighed() throws Exception {
        Path dir = TestGame.folder("test_pack");
        // The config is written before boot, so it already governs the first music slot.
        write(dir, "config/musicinterface/config.json", "{\"allowMenuMusic\": true, \"customWeight\": 0}");
        TestGame game = TestGame.boot(dir);

        game.ticks(700);
        String out = output();
        assertTrue(out.contains("[sound] play minecraft:music.menu"), out);
        assertNull(mod().player.currentTrack(), "a custom weight of 0 leaves every slot to vanilla");

        // The setting is changed on the live config, with no screen involved, and takes effect by
        // the next tick.
        mod().config.allowMenuMusic = false;
        game.ticks(1);
        out = output();
        assertTrue(out.contains("[sound] stop minecraft:music.menu"), out);
        assertNotNull(mod().player.currentTrack(), "without vanilla, custom music takes the slot");

        mod().config.allowMenuMusic = true;
        mod().config.customWeight = 100;
        game.ticks(700);
        assertFalse(output().contains("[sound] play minecraft:music.menu"), "stopped while custom music plays");
    }
}
