/*
 * Follows one player's track ids on the server through ServerTrackRegistry. The ids are there two
 * ticks after the join, and they change after the pack's music_data.json is rewritten and
 * reloaded. They are gone once the player leaves, which also empties the set of all known ids.
 */
package net.eldabex.musicinterface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import net.eldabex.musicinterface.net.ServerTrackRegistry;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** The client reports its track ids on joining and when they change; the server forgets them on leave. */
class TrackSyncTest {
    @Test
    void theServerKeepsEachPlayersTrackIdsWhileItIsConnected() throws Exception {
        TestGame game = TestGame.boot(TestGame.folder("test_pack"));
        game.input("join");
        class_3222 player = game.client.server().getPlayers().get(0);
        game.ticks(2);
        assertEquals(Set.of("battle_theme", "calm_river", "night_sky"), ServerTrackRegistry.trackIdsFor(player));

        Path data = game.dir.resolve("resourcepacks/test_pack/assets/musicinterface/music_data.json");
        // Replaces the pack's three tracks with one, so the report sent after the reload must
        // differ from the one sent at join.
        Files.writeString(data, "[{\"id\": \"dawn\", \"sound\": \"musicinterface:test/battle\"}]");
        game.input("reload");
        game.ticks(2);
        assertEquals(Set.of("dawn"), ServerTrackRegistry.trackIdsFor(player));

        // Read before leaving, to name the player in the failure message.
        UUID id = player.method_5667();
        game.input("leave");
        assertTrue(ServerTrackRegistry.trackIdsFor(player).isEmpty(), "dropped for " + id);
        assertTrue(ServerTrackRegistry.allKnownTrackIds().isEmpty());
    }
}
