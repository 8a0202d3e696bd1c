/*
 * Keeps, per player UUID, the set of track ids that player last reported, in one static concurrent
 * map. update replaces a player's set and clear removes it. Reads return new sorted copies or a
 * union over all players. A non-player source, or a player with no ids, falls back to that union.
 */
package net.eldabex.musicinterface.net;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

public final class ServerTrackRegistry {
    private static final ConcurrentHashMap<UUID, Set<String>> TRACK_IDS_BY_PLAYER = new ConcurrentHashMap<>();

    private ServerTrackRegistry() {
    }

    /**
     * Null and blank ids are dropped, and the TreeSet sorts and removes duplicates, so ["b", " ",
     * "a", "b"] stores {a, b}; a null collection stores an empty set.
     */
    public static void update(class_3222 player, Collection<String> trackIds) {
        Set<String> ids = new TreeSet<>();
        if (trackIds != null) {
            for (String id : trackIds) {
                if (id != null && !id.isBlank()) {
                    ids.add(id);
                }
            }
        }
        TRACK_IDS_BY_PLAYER.put(player.method_5667(), ids);
    }

    public static void clear(class_3222 player) {
        TRACK_IDS_BY_PLAYER.remove(player.method_5667());
    }

    public static Set<String> availableTrackIds(class_2168 source) {
        if (source.method_9228() instanceof class_3222 player) {
            Set<String> ids = TRACK_IDS_BY_PLAYER.get(player.method_5667());
            if (ids != null && !ids.isEmpty()) {
                return new TreeSet<>(ids);
            }
        }
        return allKnownTrackIds();
    }

    public static Set<String> trackIdsFor(class_3222 player) {
        Set<String> ids = TRACK_IDS_BY_PLAYER.get(player.method_5667());
        return ids == null ? Set.of() : new TreeSet<>(ids);
    }

    public static Set<String> allKnownTrackIds() {
        Set<String> ids = new TreeSet<>();
        for (Set<String> value : TRACK_IDS_BY_PLAYER.values()) {
            ids.addAll(value);
        }
        return ids;
    }

    /**
     * A player with no stored set counts as missing, the same as one whose set lacks the id.
     */
    public static List<String> playersMissingTrack(Collection<class_3222> players, String trackId) {
        List<String> missing = new ArrayList<>();
        for (class_3222 player : players) {
            Set<String> ids = TRACK_IDS_BY_PLAYER.get(player.method_5667());
            if (ids == null || !ids.contains(trackId)) {
                missing.add(player.method_7334().getName());
            }
        }
        return missing;
    }
}
