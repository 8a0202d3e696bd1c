/*
 * Drives the /musicinterface operator commands through one booted game with test_pack. The player
 * joins, the client reports its track ids, and a second player without the mod joins. Each test
 * types a command and checks the chat, sound and suggestion lines the game printed. All tests
 * share this game and server, so state such as the current track carries over from one test to the
 * next.
 */
package net.eldabex.musicinterface;

import static net.eldabex.musicinterface.TestGame.mod;
import static net.eldabex.musicinterface.TestGame.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eldabex.musicinterface.client.data.TrackData;
import net.eldabex.musicinterface.fabric.FabricNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The operator commands, typed by the player (an operator) into the console. */
class CommandsTest {
    static TestGame game;
    static MinecraftServer server;

    @BeforeAll
    static void boot() throws Exception {
        game = TestGame.boot(TestGame.folder("test_pack"));
        game.input("join");
        server = game.client.server();
        // No tick has run since the join, so the server has no reported ids yet: list from the
        // server console returns 0 and says none were found.
        assertEquals(0, server.runCommand(server.getCommandSource(), "musicinterface list"));
        assertTrue(output().contains("[server] No track IDs found in music_data.json."));
        // Two ticks let the client's track report reach the server before the guest joins.
        game.ticks(2);
        // The guest has no Music Interface support, so it is the player that play skips and names.
        game.input("guest Guest");
    }

    /** Runs a command line from the console and returns what the game printed. */
    static String command(String line) {
        // Drops earlier output so the returned text holds only this command's lines.
        output();
        game.input(line);
        // Three ticks carry the command to the server, send its payload back to the client and let
        // the client react to it.
        game.ticks(3);
        return output();
    }

    @Test
    void listAndSearchShowTheReportedIds() {
        assertTrue(command("/musicinterface list").contains("[chat] Available track IDs (3): battle_theme, calm_river, night_sky"));
        // Matching ignores case: "M_R" becomes "m_r", which only calm_river contains.
        assertTrue(command("/musicinterface search M_R").contains("[chat] Track IDs matching 'M_R' (1): calm_river"));
        assertTrue(command("/musicinterface search lullaby").contains("[chat] No track IDs matched 'lullaby'."));
    }

    @Test
    void playReachesEveryTargetWithTheModAndNamesTheOthers() {
        // @a targets both players: only the one with the mod plays, and the guest is named as
        // skipped.
        String out = command("/musicinterface play night_sky @a");
        assertEquals("night_sky", mod().player.currentTrack().id());
        assertTrue(out.contains("[sound] play musicinterface:test/night"), out);
        assertTrue(out.contains("[chat] Sent play 'night_sky' request to 1 player(s)."), out);
        assertTrue(out.contains("[chat] Skipped 1 player(s) without Music Interface support: Guest"), out);
    }

    @Test
    void completionSuggestsTheReportedIds() {
        assertTrue(command("complete /musicinterface play ca").contains("[suggestions] calm_river"));
    }

    @Test
    void stopEndsTheTrackAtOnceOrWithAFade() throws InterruptedException {
        command("/musicinterface play battle_theme @s");
        String out = command("/musicinterface stop @s");
        // Even an unfaded stop is a 1 ms fade, timed by the wall clock.
        game.realTime(100);
        out += output();
        assertNull(mod().player.currentTrack());
        assertFalse(mod().player.isPlaying());
        assertTrue(out.contains("[sound] stop musicinterface:test/battle") && out.contains("[chat] Sent stop request to 1 player(s)."), out);

        command("/musicinterface play battle_theme @s");
        out = command("/musicinterface stop @s fade");
        assertNull(mod().player.currentTrack());
        assertTrue(mod().player.isPlaying(), "still fading out");
        assertTrue(out.contains("[chat] Sent stop with fade request to 1 player(s)."), out);
    }

    @Test
    void unknownIdsAreRefused() {
        // "nigth_sky" is two replacements away from night_sky, within max(2, 9 / 3) = 3, so it is
        // offered. No reported id is within max(2, 7 / 3) = 2 edits of "lullaby", so only the list
        // and search hint is given.
        String out = command("/musicinterface play nigth_sky @s");
        assertTrue(out.contains("[chat] Unknown track id: nigth_sky. Did you mean: night_sky?"), out);
        out = command("/musicinterface play lullaby @s");
        assertTrue(out.contains("[chat] Unknown track id: lullaby. Use /musicinterface list or /musicinterface search <text>."), out);
        assertFalse(out.contains("[sound] play"), out);

        TrackData before = mod().player.currentTrack();
        // Sends the play payload straight to the client, past the command's id check, so that only
        // the client's own check can refuse the id.
        ServerPlayNetworking.send(server.getPlayers().get(0), new FabricNetworking.PlayTrackPayload("lullaby"));
        game.ticks(2);
        assertEquals(before, mod().player.currentTrack(), "the client ignores ids it does not have");
    }
}
