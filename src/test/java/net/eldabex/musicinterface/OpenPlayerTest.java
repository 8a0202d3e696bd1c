/*
 * Checks each way of opening MusicPlayerScreen in a joined world, with any open screen closed
 * before each test. Key K and the client command open it on the client side. The server commands
 * only open it after ticks, once their payload has reached the client.
 */
package net.eldabex.musicinterface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.eldabex.musicinterface.client.gui.MusicPlayerScreen;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Every way into the music player once in a world: key K, the client command, the operator commands. */
class OpenPlayerTest {
    static TestGame game;

    @BeforeAll
    static void boot() throws Exception {
        game = TestGame.boot(TestGame.folder());
        game.input("join");
    }

    @BeforeEach
    void closeScreens() {
        game.client.method_1507(null);
        assertNull(game.screen());
    }

    @Test
    void keyKOpensThePlayer() {
        // 75 is GLFW's key code for K; one tick lets the key binding act.
        game.input("key 75");
        game.ticks(1);
        assertInstanceOf(MusicPlayerScreen.class, game.screen());
    }

    @Test
    void theClientCommandOpensThePlayerWithoutTheServer() {
        game.input("/musicgui");
        assertInstanceOf(MusicPlayerScreen.class, game.screen());
    }

    @Test
    void theServerCommandOpensThePlayerThroughItsPayload() {
        game.input("/musicinterface");
        // Nothing opens while the command is handled; two ticks bring the server's payload to the
        // client.
        assertNull(game.screen());
        game.ticks(2);
        assertInstanceOf(MusicPlayerScreen.class, game.screen());

        game.client.method_1507(null);
        MinecraftServer server = game.client.server();
        class_3222 player = server.getPlayers().get(0);
        // The same command run on the server as the player's own source also succeeds and opens
        // the screen after a tick.
        assertEquals(1, server.runCommand(player.getCommandSource(), "musicgui"));
        game.ticks(1);
        assertInstanceOf(MusicPlayerScreen.class, game.screen());
    }

    @Test
    void onlyAnOperatorWithAPlayerBehindItOpensThePlayer() {
        MinecraftServer server = game.client.server();
        // The guest is the second player. Its commands fail with 0, as do the console's commands,
        // which have no player behind them, so no screen opens.
        game.input("guest Guest");
        class_3222 guest = server.getPlayers().get(1);
        for (String command : List.of("musicinterface", "musicgui")) {
            assertEquals(0, server.runCommand(guest.getCommandSource(), command));
            assertEquals(0, server.runCommand(server.getCommandSource(), command));
        }
        game.ticks(2);
        assertNull(game.screen());
    }
}
