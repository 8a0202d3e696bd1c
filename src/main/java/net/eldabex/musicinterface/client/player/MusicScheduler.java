/*
 * Chooses and starts custom music tracks, driven by repeated calls to tick(). Tracks come from one
 * active source or, when none is active, from a weighted shuffle of every enabled track. The
 * source can be a stored playlist, the favorites list or an ad hoc collection, and all three are
 * keyed through activePlaylistId using reserved ids. The public play methods set the source and
 * start a track at once. tick() waits out the world-join silence, a random gap between tracks and
 * a weighted roll against vanilla music, then asks pickNextTrack for the next track. The flags
 * manualStop, ingameStop and suspended block autoplay, activePlaylistQueue and activePlaylistIndex
 * keep the position within the source, and loopMode decides whether a source wraps or ends.
 */
package net.eldabex.musicinterface.client.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.eldabex.musicinterface.MusicInterface;
import net.eldabex.musicinterface.client.config.FavoriteTracksStore;
import net.eldabex.musicinterface.client.config.MusicInterfaceConfig;
import net.eldabex.musicinterface.client.data.MusicDataManager;
import net.eldabex.musicinterface.client.data.TrackData;
import net.eldabex.musicinterface.client.playlist.Playlist;
import net.eldabex.musicinterface.client.playlist.PlaylistManager;
import net.eldabex.musicinterface.client.toast.NowPlayingToast;
import net.minecraft.class_310;

public final class MusicScheduler {
    /**
     * Reserved value stored in activePlaylistId while favorites play; activePlaylistId() reports
     * it as null and activeFavorites() tests for it.
     */
    private static final String FAVORITES_SOURCE_ID = "__favorites__";
    /**
     * Any active id starting with this prefix is picked as a collection instead of being looked up
     * as a playlist.
     */
    private static final String COLLECTION_SOURCE_PREFIX = "__collection__:";

    /**
     * OFF ends a source after its last track, PLAYLIST wraps it, and TRACK repeats the last
     * started track while it is still known and enabled.
     */
    public enum LoopMode {OFF, PLAYLIST, TRACK}

    private final class_310 mc = class_310.method_1551();
    private final Random random = new Random();

    private final MusicPlayer player;
    private final MusicDataManager data;
    private final MusicInterfaceConfig config;
    private final MusicHistory history;
    private final PlaylistManager playlists;
    private final FavoriteTracksStore favorites;

    /**
     * ingameStop blocks autoplay only while in a world, and tick clears it once no world is
     * present. suspended blocks autoplay and makes resumeScheduler do nothing. manualStop is set
     * by stopAndDisableAutoplay and cleared by every play call.
     */
    private boolean ingameStop = false;
    private boolean suspended = false;
    private boolean manualStop = false;

    /**
     * Epoch milliseconds before which tick starts nothing; 0 means not yet scheduled, so the gap
     * is measured from the first idle tick.
     */
    private long nextStartAtMs = 0L;
    /**
     * Together with wasInWorld, detects each entry into a world so that the join silence is
     * applied once per entry.
     */
    private boolean appliedWorldJoinSilence = false;
    private boolean wasInWorld = false;

    private String activePlaylistId = null;
    private boolean activePlaylistShuffle = false;
    /**
     * Play order of the active source; the index points at the current track, and -1 means none
     * yet, so the next pick takes index 0.
     */
    private final List<String> activePlaylistQueue = new ArrayList<>();
    private int activePlaylistIndex = -1;
    private LoopMode loopMode = LoopMode.OFF;
    /**
     * Used by TRACK mode, which looks the track up again by id so that a removed or disabled track
     * is not repeated.
     */
    private TrackData lastStartedTrack;

    /**
     * Play order for sourceless autoplay; randomQueueIndex is the next position to hand out.
     */
    private final List<String> randomQueue = new ArrayList<>();
    private int randomQueueIndex = 0;

    public MusicScheduler(MusicPlayer player,
                          MusicDataManager data,
                          MusicInterfaceConfig config,
                          MusicHistory history,
                          PlaylistManager playlists,
                          FavoriteTracksStore favorites) {
        this.player = player;
        this.data = data;
        this.config = config;
        this.history = history;
        this.playlists = playlists;
        this.favorites = favorites;
    }

    public boolean ingameStop() {
        return ingameStop;
    }

    public void setIngameStop(boolean value) {
        this.ingameStop = value;
        // Turning the stop off starts nothing by itself; tick resumes autoplay once its timer
        // allows.
        if (value) player.stop();
    }

    public void setSuspended(boolean value) {
        this.suspended = value;
    }

    public boolean isManualStop() {
        return manualStop;
    }

    public String activePlaylistId() {
        return FAVORITES_SOURCE_ID.equals(activePlaylistId) ? null : activePlaylistId;
    }

    public boolean activePlaylistShuffle() { return activePlaylistShuffle; }

    public boolean activeFavorites() { return FAVORITES_SOURCE_ID.equals(activePlaylistId); }

    public LoopMode loopMode() { return loopMode; }

    /**
     * The new mode affects the next pick and leaves the track now playing alone.
     */
    public LoopMode cycleLoopMode() {
        loopMode = switch (loopMode) {
            case OFF -> LoopMode.PLAYLIST;
            case PLAYLIST -> LoopMode.TRACK;
            case TRACK -> LoopMode.OFF;
        };
        return loopMode;
    }

    /**
     * Does not advance any index, but it may prune a collection queue or rebuild the random queue
     * on the way.
     */
    public List<TrackData> upcomingTracks(int limit) {
        if (limit <= 0) return List.of();
        List<TrackData> out = new ArrayList<>();
        // In TRACK mode only the current track comes next, so the list holds at most one entry.
        if (loopMode == LoopMode.TRACK) {
            TrackData current = player.currentTrack();
            if (current != null) out.add(current);
            return out;
        }
        if (activePlaylistId != null) {
            // Ids with no data entry are skipped, so fewer than limit tracks may come back.
            List<String> previewIds = previewActiveSourceIds(limit);
            for (String id : previewIds) {
                TrackData track = data.byId(id);
                if (track != null) out.add(track);
            }
            return out;
        }
        // An exhausted queue is reshuffled first, so the preview shows the new cycle; it never
        // runs past the queue's end, so the list can be short.
        ensureRandomQueue();
        for (int i = randomQueueIndex; i < randomQueue.size() && out.size() < limit; i++) {
            TrackData track = data.byId(randomQueue.get(i));
            if (track != null) out.add(track);
        }
        return out;
    }

    public void clearPlaylistSource() {
        activePlaylistId = null;
        activePlaylistQueue.clear();
        activePlaylistIndex = -1;
        activePlaylistShuffle = false;
    }

    /**
     * An unknown id changes nothing. Clearing the queue makes pickFromPlaylist rebuild it from the
     * playlist's current ids.
     */
    public void playPlaylistNow(String playlistId, boolean shuffle) {
        Playlist p = playlists.byId(playlistId);
        if (p == null) return;

        activePlaylistId = p.id;
        activePlaylistShuffle = shuffle;
        activePlaylistQueue.clear();

        activePlaylistIndex = -1;
        manualStop = false;
        setIngameStop(false);

        // If the playlist has no known tracks nothing starts, yet the source stays active.
        TrackData next = pickFromActiveSource();
        if (next != null) {
            startTrack(next, true);
            // Leaving the time at 0 makes tick measure the gap from when this track ends.
            nextStartAtMs = 0L;
        }
    }

    public void playFavoritesNow(List<String> orderedTrackIds, boolean shuffle) {
        activateCollection(FAVORITES_SOURCE_ID, orderedTrackIds, shuffle);
    }

    /**
     * A null or blank key maps to the shared "default" collection id. startTrack plays first only
     * if it survives the queue filtering.
     */
    public void playCollectionNow(String sourceKey, List<String> orderedTrackIds, boolean shuffle, TrackData startTrack) {
        String sourceId = sourceKey == null || sourceKey.isBlank()
                ? COLLECTION_SOURCE_PREFIX + "default"
                : COLLECTION_SOURCE_PREFIX + sourceKey;
        activateCollection(sourceId, orderedTrackIds, shuffle, startTrack == null ? null : startTrack.id());
    }

    /**
     * The active source is kept, so a later skipNow or play call continues from it.
     */
    public void stopAndDisableAutoplay() {
        manualStop = true;
        player.stop();
        nextStartAtMs = 0L;
    }

    public void playRandomNow() {
        clearPlaylistSource();
        manualStop = false;
        setIngameStop(false);

        TrackData pick = pickRandomEnabled();
        if (pick != null) startTrack(pick, true);
    }

    /**
     * If nothing can be picked, playback is left as it is.
     */
    public void skipNow() {
        manualStop = false;
        setIngameStop(false);

        TrackData pick = pickNextTrack();
        if (pick != null) startTrack(pick, true);
    }

    /**
     * The track is not checked against the data manager or its enabled flag; dropping the source
     * sends later autoplay to the random queue.
     */
    public void playCustom(TrackData track) {
        if (track == null) return;
        clearPlaylistSource();
        manualStop = false;
        startTrack(track, true);
        nextStartAtMs = 0L;
    }

    public void stopForced(boolean fade) {
        clearPlaylistSource();
        manualStop = false;
        setIngameStop(false);
        // The fade lasts crossfadeSeconds * 1000 ms, with a negative setting clamped to 0.
        player.stop(fade ? Math.max(0, config.crossfadeSeconds * 1000) : 0);
        lastStartedTrack = null;
        // For example, with a 30 to 90 second delay range in a world, the next start lands 30 to
        // 90 seconds from now; outside a world it is due at once.
        nextStartAtMs = System.currentTimeMillis() + nextDelayMs(mc.field_1687 != null);
    }

    public void tick() {
        player.tick();

        boolean inWorld = mc.field_1687 != null;

        // Leaving a world clears ingameStop and re-arms the join silence; entering one from
        // outside re-arms it as well.
        if (!inWorld) {
            if (ingameStop) ingameStop = false;
            appliedWorldJoinSilence = false;
        } else {
            if (!wasInWorld) appliedWorldJoinSilence = false;
        }
        wasInWorld = inWorld;

        if (mc.method_1493() && player.isPlaying()) {
            // Every call on mc in this class swallows any Throwable, so a failure there cannot
            // stop the scheduling below.
            try {
                mc.method_1483().method_4880();
            } catch (Throwable ignored) {
            }
        }

        if (inWorld) {
            // The call is repeated on every tick while vanilla music is disallowed in the current
            // context.
            if (!config.vanillaMusicEnabled) {
                try {
                    mc.method_1538().method_4859();
                } catch (Throwable ignored) {
                }
            }
        } else {
            if (!config.allowMenuMusic) {
                try {
                    mc.method_1538().method_4859();
                } catch (Throwable ignored) {
                }
            }
        }

        // On the first tick in a world the silence replaces any pending schedule and the tick ends
        // here, so even a track that is due waits. For example, 10 seconds of silence means
        // nothing starts until 10 seconds after joining.
        if (inWorld && !appliedWorldJoinSilence) {
            appliedWorldJoinSilence = true;
            nextStartAtMs = System.currentTimeMillis() + (config.worldJoinSilenceSeconds * 1000L);
            MusicInterface.LOGGER.debug("World join silence applied: {}s", config.worldJoinSilenceSeconds);
            return;
        }

        if (player.isPlaying()) {
            try {
                mc.method_1538().method_4859();
            } catch (Throwable ignored) {
            }
        }

        // These gates only block starting a new track; a track already playing keeps going.
        if (suspended) return;

        if (inWorld && ingameStop) return;
        if (manualStop) return;

        // With custom music off, the timer is pushed ahead on every tick, so turning it back on
        // still waits one full gap.
        if (!config.customMusicEnabled) {
            if (player.isPlaying()) player.stop();

            long now = System.currentTimeMillis();
            nextStartAtMs = now + nextDelayMs(inWorld);
            return;
        }

        if (player.isPlaying()) return;

        long now = System.currentTimeMillis();
        // The first idle tick after a track ends schedules the gap, counting from that tick.
        if (nextStartAtMs == 0L) {
            nextStartAtMs = now + nextDelayMs(inWorld);
        }
        if (now < nextStartAtMs) return;

        boolean vanillaEnabledHere = inWorld ? config.vanillaMusicEnabled : config.allowMenuMusic;

        // With customWeight 3 and vanillaWeight 1 the roll is 0 to 3, so custom music wins on 0, 1
        // and 2 (75%). On a vanilla roll nothing starts and another gap is waited. The max keeps
        // nextInt's bound positive; with both weights 0 the roll is 0, and custom never wins.
        if (vanillaEnabledHere) {
            int c = config.customWeight;
            int v = config.vanillaWeight();
            int roll = random.nextInt(Math.max(1, c + v));
            if (roll >= c) {
                nextStartAtMs = now + nextDelayMs(inWorld);
                return;
            }
        }

        TrackData pick = pickNextTrack();
        if (pick != null) startTrack(pick, true);
        // As in playCustom and the playlist and collection starts, a started track leaves the gap to
        // be worked out once it ends; with nothing to pick, the next try waits one gap.
        nextStartAtMs = pick != null ? 0L : now + nextDelayMs(inWorld);
    }

    private void activateCollection(String sourceId, List<String> orderedTrackIds, boolean shuffle) {
        activateCollection(sourceId, orderedTrackIds, shuffle, null);
    }

    /**
     * Null, blank, unknown and repeated ids are dropped, and the first occurrences keep their
     * given order.
     */
    private void activateCollection(String sourceId, List<String> orderedTrackIds, boolean shuffle, String startTrackId) {
        activePlaylistId = sourceId;
        activePlaylistShuffle = shuffle;
        activePlaylistQueue.clear();
        activePlaylistIndex = -1;

        for (String trackId : orderedTrackIds) {
            if (trackId != null && !trackId.isBlank() && data.byId(trackId) != null && !activePlaylistQueue.contains(trackId)) {
                activePlaylistQueue.add(trackId);
            }
        }

        manualStop = false;
        setIngameStop(false);

        // The requested track plays first, and the index is set to its position so that the next
        // pick continues after it.
        if (startTrackId != null) {
            int startIndex = activePlaylistQueue.indexOf(startTrackId);
            if (startIndex >= 0) {
                TrackData startTrack = data.byId(startTrackId);
                if (startTrack != null) {
                    activePlaylistIndex = startIndex;
                    startTrack(startTrack, true);
                    nextStartAtMs = 0L;
                    return;
                }
            }
        }

        // When nothing can be picked the whole source is dropped, whereas playPlaylistNow keeps
        // it.
        TrackData next = pickFromActiveSource();
        if (next == null) {
            clearPlaylistSource();
            return;
        }
        startTrack(next, true);
        nextStartAtMs = 0L;
    }

    private void startTrack(TrackData track, boolean pushHistory) {
        try {
            mc.method_1538().method_4859();
        } catch (Throwable ignored) {
        }

        // lastStartedTrack is set even when the toast is off, so TRACK mode always has the last
        // start to repeat.
        player.playNow(track);
        lastStartedTrack = track;

        if (pushHistory) history.push(track);

        if (config.toastEnabled) {
            mc.method_1566().method_1999(new NowPlayingToast(track, config));
        }
    }

    /**
     * Ids are routed by shape: the reserved favorites id first, then the collection prefix, and
     * any other id is looked up as a playlist.
     */
    private TrackData pickFromActiveSource() {
        if (activePlaylistId == null) return null;

        if (FAVORITES_SOURCE_ID.equals(activePlaylistId)) {
            return pickFromFavorites();
        }

        if (activePlaylistId.startsWith(COLLECTION_SOURCE_PREFIX)) {
            return pickFromCollectionQueue();
        }

        return pickFromPlaylist();
    }

    /**
     * The queue is the list given at activation. Ids unfavorited since then are skipped at each
     * pick, and once none remain the source is cleared.
     */
    private TrackData pickFromFavorites() {
        List<String> validIds = new ArrayList<>();
        for (String id : activePlaylistQueue) {
            if (favorites.isFavorite(id) && data.byId(id) != null) {
                validIds.add(id);
            }
        }

        if (validIds.isEmpty()) {
            clearPlaylistSource();
            return null;
        }

        return pickFromOrderedIds(validIds);
    }

    /**
     * The valid ids are read from the playlist on every pick, so edits apply to the next track.
     */
    private TrackData pickFromPlaylist() {
        Playlist p = playlists.byId(activePlaylistId);
        if (p == null) {
            clearPlaylistSource();
            return null;
        }

        List<String> validIds = new ArrayList<>();
        for (String id : p.trackIds) {
            if (data.byId(id) != null) {
                validIds.add(id);
            }
        }
        // A playlist with no known tracks returns null and keeps the source active.
        if (validIds.isEmpty()) return null;

        if (activePlaylistShuffle) {
            // The order is reshuffled only when the set of ids changes. For example, adding a
            // track drops the current order and restarts at the first track of a new shuffle.
            if (activePlaylistQueue.isEmpty() || !activePlaylistQueue.containsAll(validIds) || !validIds.containsAll(activePlaylistQueue)) {
                activePlaylistQueue.clear();
                activePlaylistQueue.addAll(validIds);
                Collections.shuffle(activePlaylistQueue, random);
                activePlaylistIndex = -1;
            }

            int nextIndex = activePlaylistIndex + 1;
            // At the end of the queue, the source ends unless loopMode is PLAYLIST; in that case
            // the same ids get a fresh order from index 0.
            if (nextIndex >= activePlaylistQueue.size()) {
                if (!shouldLoopPlaylist()) {
                    clearPlaylistSource();
                    return null;
                }
                Collections.shuffle(activePlaylistQueue, random);
                nextIndex = 0;
            }

            activePlaylistIndex = nextIndex;
            if (activePlaylistIndex >= 0 && activePlaylistIndex < activePlaylistQueue.size()) {
                return data.byId(activePlaylistQueue.get(activePlaylistIndex));
            }
            return null;
        }

        // In order mode the queue must equal the valid ids in order, so even a reorder restarts
        // playback. For example, the queue [a,b,c] at index 1 with the playlist reordered to
        // [b,a,c] resets, and b plays next.
        if (activePlaylistQueue.isEmpty() || !activePlaylistQueue.equals(validIds)) {
            activePlaylistQueue.clear();
            activePlaylistQueue.addAll(validIds);
            activePlaylistIndex = -1;
        }

        int nextIndex = activePlaylistIndex + 1;
        if (nextIndex >= activePlaylistQueue.size()) {
            if (!shouldLoopPlaylist()) {
                clearPlaylistSource();
                return null;
            }
            nextIndex = 0;
        }

        activePlaylistIndex = nextIndex;
        return data.byId(activePlaylistQueue.get(activePlaylistIndex));
    }

    /**
     * Walks the ids given by the caller in the same way as pickFromPlaylist, with the same rules
     * for reshuffling, wrapping and ending.
     */
    private TrackData pickFromOrderedIds(List<String> validIds) {
        if (activePlaylistShuffle) {
            if (activePlaylistQueue.isEmpty() || !activePlaylistQueue.containsAll(validIds) || !validIds.containsAll(activePlaylistQueue)) {
                activePlaylistQueue.clear();
                activePlaylistQueue.addAll(validIds);
                Collections.shuffle(activePlaylistQueue, random);
                activePlaylistIndex = -1;
            }

            int nextIndex = activePlaylistIndex + 1;
            if (nextIndex >= activePlaylistQueue.size()) {
                if (!shouldLoopPlaylist()) {
                    clearPlaylistSource();
                    return null;
                }
                Collections.shuffle(activePlaylistQueue, random);
                nextIndex = 0;
            }

            activePlaylistIndex = nextIndex;
            if (activePlaylistIndex >= 0 && activePlaylistIndex < activePlaylistQueue.size()) {
                return data.byId(activePlaylistQueue.get(activePlaylistIndex));
            }
            return null;
        }

        // For favorites, unfavoriting any queued track shrinks validIds and restarts from the
        // first remaining favorite. A collection queue has just been pruned, so it normally
        // matches as is.
        if (activePlaylistQueue.isEmpty() || !activePlaylistQueue.equals(validIds)) {
            activePlaylistQueue.clear();
            activePlaylistQueue.addAll(validIds);
            activePlaylistIndex = -1;
        }

        int nextIndex = activePlaylistIndex + 1;
        if (nextIndex >= activePlaylistQueue.size()) {
            if (!shouldLoopPlaylist()) {
                clearPlaylistSource();
                return null;
            }
            nextIndex = 0;
        }

        activePlaylistIndex = nextIndex;
        return data.byId(activePlaylistQueue.get(activePlaylistIndex));
    }

    private TrackData pickFromCollectionQueue() {
        // Pruning first keeps activePlaylistIndex on the current track before validIds is compared
        // with the queue.
        dropUnplayableFromCollectionQueue();
        List<String> validIds = new ArrayList<>();
        for (String id : activePlaylistQueue) {
            TrackData track = data.byId(id);
            if (track != null && track.enabled()) {
                validIds.add(id);
            }
        }

        if (validIds.isEmpty()) {
            clearPlaylistSource();
            return null;
        }

        return pickFromOrderedIds(validIds);
    }

    private void dropUnplayableFromCollectionQueue() {
        // Unknown and disabled ids leave the queue, the index moving back with each one at or
        // before it, so the pick and the preview walk on from the current track.
        for (int i = activePlaylistQueue.size() - 1; i >= 0; i--) {
            TrackData track = data.byId(activePlaylistQueue.get(i));
            if (track == null || !track.enabled()) {
                activePlaylistQueue.remove(i);
                // For example, the queue [a,b,c,d] at index 2 with b disabled loses b, and the
                // index drops to 1, still pointing at c.
                if (i <= activePlaylistIndex) activePlaylistIndex--;
            }
        }
    }

    private TrackData pickNextTrack() {
        // If the last track is gone or disabled, TRACK mode falls through to the normal pick.
        if (loopMode == LoopMode.TRACK && lastStartedTrack != null) {
            TrackData liveTrack = data.byId(lastStartedTrack.id());
            if (liveTrack != null && liveTrack.enabled()) {
                return liveTrack;
            }
        }

        return activePlaylistId != null ? pickFromActiveSource() : pickRandomEnabled();
    }

    private boolean shouldLoopPlaylist() {
        return loopMode == LoopMode.PLAYLIST;
    }

    private long nextDelayMs(boolean inWorld) {
        // Menus get no gap. In a world the delay is a whole number of seconds, uniform over min to
        // max inclusive. A negative min counts as 0 and a max below min becomes min. For example,
        // 20 and 25 give nextInt(6), which is 20 to 25 seconds.
        if (!inWorld) return 0L;
        int min = Math.max(0, config.delayMinSeconds);
        int max = Math.max(min, config.delayMaxSeconds);
        int v = (max == min) ? min : (min + random.nextInt((max - min) + 1));
        return v * 1000L;
    }

    private TrackData pickRandomEnabled() {
        ensureRandomQueue();
        // Each queued id is handed out once per cycle.
        if (randomQueueIndex >= randomQueue.size()) {
            return null;
        }

        TrackData track = data.byId(randomQueue.get(randomQueueIndex));
        randomQueueIndex++;
        if (track != null) return track;
        // An id whose data is gone is skipped. The recursion reruns ensureRandomQueue, which
        // rebuilds the queue once the enabled set has changed.
        return pickRandomEnabled();
    }

    private void ensureRandomQueue() {
        List<String> validIds = new ArrayList<>();
        for (TrackData track : data.tracks()) {
            if (track != null && track.enabled() && track.id() != null && !track.id().isBlank()) {
                validIds.add(track.id());
            }
        }

        // With no enabled tracks the queue is emptied, and pickRandomEnabled returns null.
        if (validIds.isEmpty()) {
            randomQueue.clear();
            randomQueueIndex = 0;
            return;
        }

        // The queue is rebuilt when the set of enabled ids changes, order ignored, or when it is
        // used up. Otherwise the position is kept, so every enabled track plays once per cycle.
        if (!sameContents(randomQueue, validIds)) {
            rebuildRandomQueue(validIds);
            return;
        }

        if (randomQueueIndex >= randomQueue.size()) {
            rebuildRandomQueue(validIds);
        }
    }

    private void rebuildRandomQueue(List<String> validIds) {
        randomQueue.clear();
        randomQueue.addAll(weightedShuffle(validIds));
        randomQueueIndex = 0;
    }

    // Orders ids by repeatedly drawing one at random, weighted by each track's weight (minimum 1).
    private List<String> weightedShuffle(List<String> ids) {
        List<String> remaining = new ArrayList<>(ids);
        List<String> ordered = new ArrayList<>(ids.size());

        while (!remaining.isEmpty()) {
            int total = 0;
            for (String id : remaining) {
                TrackData track = data.byId(id);
                total += Math.max(1, track == null ? 1 : track.weight());
            }

            // For example, with weights a=3 and b=1 the total is 4, so rolls 0 to 2 take a first
            // (75%) and roll 3 takes b. A weight of 0 or below counts as 1.
            int roll = random.nextInt(Math.max(1, total));
            int acc = 0;
            int pickedIndex = 0;

            for (int i = 0; i < remaining.size(); i++) {
                TrackData track = data.byId(remaining.get(i));
                acc += Math.max(1, track == null ? 1 : track.weight());
                if (roll < acc) {
                    pickedIndex = i;
                    break;
                }
            }

            ordered.add(remaining.remove(pickedIndex));
        }

        return ordered;
    }

    /**
     * Shuffled sources list the rest of the current order without wrapping, because a wrap
     * reshuffles. Ordered sources wrap by modulo only in PLAYLIST mode and cover at most one full
     * cycle.
     */
    private List<String> previewActiveSourceIds(int limit) {
        List<String> out = new ArrayList<>();
        if (activePlaylistId == null || limit <= 0) {
            return out;
        }
        // Pruning here keeps the index aligned with the queue, as it is for a real pick.
        if (activePlaylistId.startsWith(COLLECTION_SOURCE_PREFIX)) dropUnplayableFromCollectionQueue();

        if (activePlaylistShuffle) {
            for (int i = activePlaylistIndex + 1; i < activePlaylistQueue.size() && out.size() < limit; i++) {
                out.add(activePlaylistQueue.get(i));
            }
            return out;
        }

        List<String> validIds = activeSourceValidIds();
        if (validIds.isEmpty()) {
            return out;
        }

        // With three ids at index 1, limit 5 and PLAYLIST looping, steps 1 to 3 give indexes 2, 0
        // and 1, that is c, a, b.
        int start = Math.max(-1, activePlaylistIndex);
        for (int step = 1; step <= validIds.size() && out.size() < limit; step++) {
            int next = start + step;
            if (next >= validIds.size()) {
                if (!shouldLoopPlaylist()) {
                    return out;
                }
                next %= validIds.size();
            }
            out.add(validIds.get(next));
        }
        return out;
    }

    private List<String> activeSourceValidIds() {
        if (activePlaylistId == null) {
            return List.of();
        }

        // Favorites and collections filter their stored queue, requiring known, enabled tracks
        // that are still favorites where favorites apply. Playlists are read fresh and only need
        // known ids.
        if (FAVORITES_SOURCE_ID.equals(activePlaylistId) || activePlaylistId.startsWith(COLLECTION_SOURCE_PREFIX)) {
            List<String> validIds = new ArrayList<>();
            for (String id : activePlaylistQueue) {
                TrackData track = data.byId(id);
                if (track != null && track.enabled() && (!FAVORITES_SOURCE_ID.equals(activePlaylistId) || favorites.isFavorite(id))) {
                    validIds.add(id);
                }
            }
            return validIds;
        }

        Playlist playlist = playlists.byId(activePlaylistId);
        if (playlist == null) {
            return List.of();
        }

        List<String> validIds = new ArrayList<>();
        for (String id : playlist.trackIds) {
            if (data.byId(id) != null) {
                validIds.add(id);
            }
        }
        return validIds;
    }

    private boolean sameContents(List<String> first, List<String> second) {
        // The lists count as equal when they have the same size and each contains every element of
        // the other; order is ignored.
        return first.size() == second.size() && first.containsAll(second) && second.containsAll(first);
    }

    public void resumeScheduler() {
        if (suspended) return;
        // The start is moved only when it is unscheduled or already past, so a pending future
        // start is kept.
        if (nextStartAtMs == 0L || nextStartAtMs < System.currentTimeMillis()) {
            nextStartAtMs = System.currentTimeMillis() + nextDelayMs(mc.field_1687 != null);
        }
    }

    public void onConfigChanged() {
        long now = System.currentTimeMillis();
        boolean inWorld = mc.field_1687 != null;

        // Turning custom music off stops the player and clears the schedule.
        if (!config.customMusicEnabled) {
            if (player.isPlaying()) player.stop();
            nextStartAtMs = 0L;
            return;
        }

        // Otherwise, unless a stop or suspension holds, the gap restarts from now, so a changed
        // delay range takes effect at once.
        if (!manualStop && !suspended && (!inWorld || !ingameStop)) {
            nextStartAtMs = now + nextDelayMs(inWorld);
        }
    }
}
