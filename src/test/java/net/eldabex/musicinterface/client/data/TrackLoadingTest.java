/*
 * Writes music_data.json into three more packs next to test_pack, boots, and checks which tracks
 * load, in what order and with which fields. It then rewrites one pack, changes the disabled store
 * and reloads to see both changes.
 */
package net.eldabex.musicinterface.client.data;

import static net.eldabex.musicinterface.TestGame.mod;
import static net.eldabex.musicinterface.TestGame.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.eldabex.musicinterface.TestGame;
import org.junit.jupiter.api.Test;

/** music_data.json from every pack, read at start and on each reload through the mod's reload listener. */
class TrackLoadingTest {
    private static final String SOUND = "\"sound\": \"musicinterface:test/battle\"";

    private static List<String> ids() {
        return mod().data.tracks().stream().map(TrackData::id).toList();
    }

    @Test
    void everyPacksTracksLoadAtStartAndOnReloadWithTheParsingRules() throws Exception {
        Path dir = TestGame.folder("test_pack");
        // "one" is disabled through disabled_tracks.json, not through its own entry.
        write(dir, "config/musicinterface/disabled_tracks.json", "[\"one\"]");
        // Left out: "nosound" has no sound, "badsound" has an invalid sound, 5 is not a string id,
        // and the last element is not an object. "typed" has fields of the wrong types.
        write(dir, "resourcepacks/a_base/assets/musicinterface/music_data.json", "["
                + "{\"id\": \"one\", \"title\": \"One\", \"weight\": 3, " + SOUND + "},"
                + "{\"id\": \"dup\", \"title\": \"Dup A\", " + SOUND + "},"
                + "{\"id\": \"nosound\"},"
                + "{\"id\": \"badsound\", \"sound\": \"Not Valid!\"},"
                + "{\"id\": 5, " + SOUND + "},"
                + "{\"id\": \"typed\", \"title\": 7, \"author\": true, \"enabled\": \"false\", \"weight\": \"5\", " + SOUND + "},"
                + "{\"id\": \"light\", \"weight\": -2, \"enabled\": false, " + SOUND + "},"
                + "\"not an object\"]");
        write(dir, "resourcepacks/b_top/assets/musicinterface/music_data.json",
                "[{\"id\": \"dup\", \"title\": \"Dup B\", " + SOUND + "}, {\"id\": \"two\", \"weight\": 2.7, " + SOUND + "}]");
        // A single object rather than an array, so this pack adds no tracks.
        write(dir, "resourcepacks/c_broken/assets/musicinterface/music_data.json", "{\"id\": \"three\", " + SOUND + "}");
        TestGame game = TestGame.boot(dir);

        // The ids keep the order of their first appearance, so "dup" stays in a_base's place,
        // while the title checked below comes from b_top. test_pack's three tracks come last.
        assertEquals(List.of("one", "dup", "typed", "light", "two", "battle_theme", "calm_river", "night_sky"), ids());
        TrackData one = mod().data.byId("one");
        assertFalse(one.enabled(), "disabled in disabled_tracks.json");
        assertEquals(3, one.weight());
        assertEquals("One", one.title());
        assertEquals("", one.author());
        assertNull(one.cover());
        assertEquals("Dup B", mod().data.byId("dup").title(), "the higher pack keeps the id");
        TrackData typed = mod().data.byId("typed");
        // Fields of the wrong type fall back: the title to the id, author and album to empty,
        // enabled to true and weight to 1.
        assertEquals(List.of("typed", "", "", true, 1), List.of(typed.title(), typed.author(), typed.album(), typed.enabled(), typed.weight()));
        // A weight of -2 is raised to 1, and 2.7 is cut down to 2.
        assertEquals(1, mod().data.byId("light").weight());
        assertEquals(2, mod().data.byId("two").weight());
        assertEquals("night_sky", mod().data.byId("night_sky").id());
        assertEquals("musicinterface:textures/covers/night.png", mod().data.byId("night_sky").cover().toString());

        write(dir, "resourcepacks/b_top/assets/musicinterface/music_data.json", "[{\"id\": \"fresh\", " + SOUND + "}]");
        // Re-enabled before the reload, so "one" comes back enabled; "two" is gone because b_top
        // no longer lists it.
        mod().disabledTracks.setDisabled("one", false);
        game.input("reload");
        assertEquals(List.of("one", "dup", "typed", "light", "fresh", "battle_theme", "calm_river", "night_sky"), ids());
        assertTrue(mod().data.byId("one").enabled());
        assertNull(mod().data.byId("two"));
    }
}
