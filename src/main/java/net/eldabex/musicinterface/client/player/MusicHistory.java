/*
 * Keeps a list of played tracks with the most recent first and no repeated ids, capped at
 * config.historySize. The cap is read on every push and on trimToConfig, so a changed setting
 * takes effect on the next of those calls. list returns a copy.
 */
package net.eldabex.musicinterface.client.player;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.eldabex.musicinterface.client.config.MusicInterfaceConfig;
import net.eldabex.musicinterface.client.data.TrackData;

public final class MusicHistory {
    private final Deque<TrackData> history = new ArrayDeque<>();
    private final MusicInterfaceConfig config;

    public MusicHistory(MusicInterfaceConfig config) {
        this.config = config;
    }

    public void push(TrackData track) {
        if (track == null) {
            return;
        }
        // Pushing an id that is already present moves it to the front. Entries must have non-null
        // ids.
        history.removeIf(t -> t.id().equals(track.id()));
        history.addFirst(track);
        // A negative historySize is treated as 0, which leaves the history empty.
        while (history.size() > Math.max(0, config.historySize)) {
            history.removeLast();
        }
    }

    /**
     * Re-applies the configured max size.
     */
    public void trimToConfig() {
        while (history.size() > Math.max(0, config.historySize)) {
            history.removeLast();
        }
    }

    public List<TrackData> list() {
        return new ArrayList<>(history);
    }
}
