package net.eldabex.musicinterface.client.playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * Central domain service for playlist data management.
 *
 * <p>This class owns three things:
 * <ul>
 *   <li>playlist identity and names</li>
 *   <li>ordered track id membership inside each playlist</li>
 *   <li>persistence via {@link PlaylistsStore}</li>
 * </ul>
 *
 * <p>It does not know about GUI widgets or Minecraft screens.
 */
public final class PlaylistManager {
    private final List<Playlist> playlists;

    /**
     * Loads persisted playlists and immediately sanitizes them.
     */
    public PlaylistManager() {
        this.playlists = new ArrayList<>(PlaylistsStore.loadOrCreate());
        sanitize();
    }

    /**
     * Returns a snapshot of all playlists as copies, sorted by name ignoring case.
     */
    public List<Playlist> playlists() {
        List<Playlist> copy = new ArrayList<>();
        for (Playlist p : playlists) {
            // Each copy gets its own trackIds list, so later changes on either side stay apart.
            copy.add(new Playlist(p.id, p.name, new ArrayList<>(p.trackIds)));
        }
        // Sorting is for display only; the backing list keeps insertion order, which is the order
        // written to disk.
        copy.sort(Comparator.comparing(p -> p.name.toLowerCase(Locale.ROOT)));
        return copy;
    }

    /**
     * Finds one playlist by stable identity.
     */
    public Playlist byId(String id) {
        if (id == null) return null;
        for (Playlist p : playlists) {
            if (id.equals(p.id)) return p;
        }
        return null;
    }

    /**
     * Creates a new playlist with a unique name.
     *
     * <p>Returns {@code null} when the name is blank or already used.
     */
    public Playlist createPlaylist(String name) {
        String n = normalizeName(name);
        // Name uniqueness is case-insensitive after trimming, so " Rock " collides with an
        // existing "rock".
        if (n.isEmpty() || existsName(n)) return null;
        Playlist p = new Playlist(UUID.randomUUID().toString(), n, new ArrayList<>());
        playlists.add(p);
        persist();
        return p;
    }

    /**
     * Renames a playlist while enforcing the same uniqueness rule as creation.
     */
    public boolean renamePlaylist(String playlistId, String newName) {
        Playlist p = byId(playlistId);
        if (p == null) return false;
        String n = normalizeName(newName);
        if (n.isEmpty()) return false;
        for (Playlist other : playlists) {
            // Identity comparison lets a playlist be renamed to a different casing of its own
            // name, such as "rock" to "Rock".
            if (other != p && other.name.equalsIgnoreCase(n)) return false;
        }
        p.name = n;
        persist();
        return true;
    }

    /**
     * Removes one playlist entirely.
     */
    public boolean deletePlaylist(String playlistId) {
        Playlist p = byId(playlistId);
        if (p == null) return false;
        boolean removed = playlists.remove(p);
        if (removed) persist();
        return removed;
    }

    /**
     * Appends a track only when it is not already present.
     */
    public boolean addTrack(String playlistId, String trackId) {
        Playlist p = byId(playlistId);
        if (p == null || trackId == null || trackId.isBlank()) return false;
        // Track ids are kept unique per playlist, which lets indexOf and remove act on the single
        // occurrence.
        if (p.trackIds.contains(trackId)) return false;
        p.trackIds.add(trackId);
        persist();
        return true;
    }

    /**
     * Removes a track from a playlist if present.
     */
    public boolean removeTrack(String playlistId, String trackId) {
        Playlist p = byId(playlistId);
        if (p == null || trackId == null) return false;
        boolean removed = p.trackIds.remove(trackId);
        if (removed) persist();
        return removed;
    }

    /**
     * Moves a track up or down by one slot.
     *
     * <p>Invalid ids, a zero direction, and boundary moves all return
     * {@code false} without mutating the list.
     */
    public boolean moveTrack(String playlistId, String trackId, int direction) {
        Playlist p = byId(playlistId);
        // Only the sign of direction matters; any magnitude moves exactly one slot.
        if (p == null || trackId == null || direction == 0) return false;
        int from = p.trackIds.indexOf(trackId);
        if (from < 0) return false;
        int to = from + (direction < 0 ? -1 : 1);
        // Moving the first track up or the last track down is rejected here, before any swap or
        // save.
        if (to < 0 || to >= p.trackIds.size()) return false;
        Collections.swap(p.trackIds, from, to);
        persist();
        return true;
    }

    /**
     * Membership check for one track in one playlist.
     */
    public boolean containsTrack(String playlistId, String trackId) {
        Playlist p = byId(playlistId);
        return p != null && trackId != null && p.trackIds.contains(trackId);
    }

    /**
     * Adds the track when absent, removes it when present.
     */
    public void toggleTrack(String playlistId, String trackId) {
        // removeTrack returns false for an absent track, an unknown playlist or a null id;
        // addTrack then rejects the last two cases itself.
        if (!removeTrack(playlistId, trackId)) {
            addTrack(playlistId, trackId);
        }
    }

    /**
     * Exposes the ordered live track list as an unmodifiable view.
     */
    public List<String> trackIds(String playlistId) {
        Playlist p = byId(playlistId);
        if (p == null) return List.of();
        // The view reflects later adds, removes and moves on the same playlist, so callers should
        // not cache its size or order.
        return Collections.unmodifiableList(p.trackIds);
    }

    /**
     * Repairs malformed entries loaded from disk and re-saves the cleaned state.
     */
    private void sanitize() {
        // Gson can yield null elements from a JSON array containing null, so these go first to
        // keep the loop below from failing.
        playlists.removeIf(Objects::isNull);
        for (Playlist p : playlists) {
            if (p.id == null || p.id.isBlank()) {
                // A missing id gets a fresh random id that only becomes stable once the save below
                // runs.
                p.id = UUID.randomUUID().toString();
            }
            p.name = normalizeName(p.name);
            if (p.trackIds == null) {
                p.trackIds = new ArrayList<>();
            }
            // Blank and null track ids are dropped; duplicate ids coming from disk are left as
            // they are.
            p.trackIds.removeIf(id -> id == null || id.isBlank());
        }
        // Playlists with a blank name are dropped only after the loop, because normalizeName first
        // turns a null name into an empty one.
        playlists.removeIf(p -> p.name.isEmpty());
        // Saves even when nothing changed, so every startup rewrites the file.
        persist();
    }

    private boolean existsName(String name) {
        for (Playlist p : playlists) {
            if (p.name.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    private static String normalizeName(String name) {
        return name == null ? "" : name.trim();
    }

    /**
     * Persists immediately after each mutation by rewriting the whole file.
     */
    private void persist() {
        PlaylistsStore.save(playlists);
    }
}
