/*
 * Checks that a battle of the local player stops the music, refuses the player's controls, and
 * restarts a track about three seconds after the battle ends, unless the music was stopped by
 * hand. Both tests share one game, whose config has no silence and no delays, so a track starts
 * soon after joining and soon after each stop.
 */
package net.eldabex.musicinterface.client.cobblemon;

import static net.eldabex.musicinterface.TestGame.mod;
import static net.eldabex.musicinterface.TestGame.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleStartedPostEvent;
import com.cobblemon.mod.common.battles.PokemonBattle;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;

import java.util.List;
import java.util.UUID;

import net.eldabex.musicinterface.TestGame;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A Cobblemon battle of the local player holds the music and gives it back three seconds after. */
class CobblemonBattleTest {
    static TestGame game;

    @BeforeAll
    static void boot() throws Exception {
        // Zero silence and delays let autoplay start well within the timeouts of the until calls.
        game = TestGame.joined("{\"worldJoinSilenceSeconds\": 0, \"delayMinSeconds\": 0, \"delayMaxSeconds\": 0}");
    }

    private static boolean playing() {
        return mod().player.currentTrack() != null;
    }

    @Test
    void aBattleHoldsTheMusicAndItResumesThreeSecondsAfterItEnds() throws Exception {
        assertTrue(game.until(CobblemonBattleTest::playing, 2000));
        // Clears output so only the lines printed by the battle are checked.
        output();
        game.input("battle start");
        assertNull(mod().player.currentTrack());
        assertTrue(output().contains("[actionbar] Music paused for the battle"));
        // A start while already in a battle prints nothing new.
        game.input("battle start");
        assertFalse(output().contains("[actionbar]"), "a second start is ignored");

        game.input("/musicgui");
        game.click("Play a random track");
        assertTrue(output().contains("[actionbar] Music controls are disabled during a battle"));
        assertTrue(game.text().contains("Battle in progress: music paused"));
        game.realTime(1000);
        assertFalse(playing(), "held during the battle");

        // Fleeing and victory both end the battle, and the wait is timed from here: nothing plays
        // for two seconds, and the track that then starts comes at least 2900 ms after the end.
        game.input("battle fled", "battle victory");
        long ended = System.currentTimeMillis();
        game.realTime(2000);
        assertFalse(playing(), "still held");
        assertTrue(game.until(CobblemonBattleTest::playing, 2000));
        assertTrue(System.currentTimeMillis() - ended >= 2900);
    }

    @Test
    void onlyTheLocalPlayersBattleCountsAndAStopByHandKeepsTheMusicOff() throws Exception {
        assertTrue(game.until(CobblemonBattleTest::playing, 5000));
        String track = mod().player.currentTrack().id();
        output();
        // A battle between a random player and a Pokémon, neither of them the local player, is
        // posted straight to the Cobblemon event.
        CobblemonEvents.BATTLE_STARTED_POST.post(new BattleStartedPostEvent(
                new PokemonBattle(List.of(new PlayerBattleActor(UUID.randomUUID()), new PokemonBattleActor(UUID.randomUUID())))));
        assertEquals(track, mod().player.currentTrack().id(), "someone else's battle changes nothing");
        assertFalse(output().contains("[actionbar]"));

        // The battle ends and the music is stopped by hand. Waiting 3.5 s, past the three-second
        // resume, shows that the manual stop wins, until a track is asked for by hand.
        game.input("battle start", "battle victory", "/musicgui");
        game.click("Stop music and autoplay");
        game.realTime(3500);
        assertTrue(mod().scheduler.isManualStop());
        assertFalse(playing(), "stopped by hand after the battle: no resume");
        game.click("Play a random track");
        assertTrue(playing());
    }
}
