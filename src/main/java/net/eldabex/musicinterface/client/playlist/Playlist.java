package net.eldabex.musicinterface.client.playlist;

import java.util.List;

/**
 * One saved playlist: a stable id, its display name and its ordered track ids. Fields are public
 * and mutable because PlaylistManager repairs and renames them in place, and Gson fills them from
 * playlists.json.
 */
public final class Playlist {
    public String id;
    public String name;
    /**
     * Order is kept and repeats are allowed once loaded: a repaired list can read [a, b, a].
     */
    public List<String> trackIds;

    public Playlist(String id, String name, List<String> trackIds) {
        this.id = id;
        this.name = name;
        this.trackIds = trackIds;
    }
}
