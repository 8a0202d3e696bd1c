/*
 * Boots a fresh game folder without the test pack and clicks the template button, checking that
 * the four starter files are written under resourcepacks. It then checks that a second click keeps
 * a file already there and that the button's details show while Shift is held. Last, after a
 * reload, the example track must appear in the data and on the screen.
 */
package net.eldabex.musicinterface.client.gui;

import static net.eldabex.musicinterface.TestGame.mod;
import static net.eldabex.musicinterface.TestGame.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.eldabex.musicinterface.TestGame;
import org.junit.jupiter.api.Test;

/** The template button writes a starter pack whose example track is listed after a reload. */
class TemplatePackTest {
    @Test
    void theTemplatePackIsWrittenAndItsTrackListedAfterAReload() throws Exception {
        TestGame game = TestGame.boot(TestGame.folder());
        game.input("join", "key 75");
        game.ticks(1);
        output();
        game.click("Template pack (hold Shift for details)");
        Path pack = game.dir.resolve("resourcepacks/MusicInterface Template");
        assertTrue(output().contains("[chat] Template resource pack written to " + pack));
        for (String file : new String[] {"pack.mcmeta", "assets/musicinterface/sounds.json", "assets/musicinterface/music_data.json",
                "assets/musicinterface/textures/covers/example_track.png"})
            assertTrue(Files.isRegularFile(pack.resolve(file)), file);
        // Overwriting pack.mcmeta lets the second click show whether existing files are kept or
        // written again.
        Files.writeString(pack.resolve("pack.mcmeta"), "{}");
        game.click("Template pack (hold Shift for details)");
        assertEquals("{}", Files.readString(pack.resolve("pack.mcmeta")), "existing files are kept");
        game.input("shift down");
        assertTrue(output().contains("\"Writes a template resource pack into your resourcepacks folder"), "the details show while Shift is held");
        game.input("shift up");

        // The reload reads the new pack, after which example_track is found by id and drawn on the
        // screen opened next.
        game.input("reload");
        assertEquals("Example Track", mod().data.byId("example_track").title());
        game.input("key 256", "key 75");
        game.ticks(1);
        assertTrue(game.text().contains("Example Track"));
    }
}
