/*
 * Lets the user put one track into playlists or take it out: a text box and a create-and-add
 * button make a new playlist already holding the track, and one full-width button per existing
 * playlist toggles the track's membership. Each change goes through the PlaylistManager and is
 * followed by refresh, which rebuilds the whole screen. The add or remove label on each row is
 * therefore recomputed from fresh containsTrack results rather than updated in place.
 */
package net.eldabex.musicinterface.client.gui;

import java.util.List;

import net.eldabex.musicinterface.client.data.TrackData;
import net.eldabex.musicinterface.client.playlist.Playlist;
import net.eldabex.musicinterface.client.playlist.PlaylistManager;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class PlaylistAssignScreen extends class_437 {
    private static final int TITLE_Y = 14;
    private static final int TRACK_Y = 28;
    private static final int CONTROLS_TOP_MARGIN = 48;

    private final class_310 mc = class_310.method_1551();
    private final class_437 parent;
    private final PlaylistManager playlists;
    private final TrackData track;
    private class_342 createBox;

    public PlaylistAssignScreen(class_437 parent, PlaylistManager playlists, TrackData track) {
        super(class_2561.method_43471("musicinterface.playlist_assign.screen.title"));
        this.parent = parent;
        this.playlists = playlists;
        this.track = track;
    }

    @Override
    protected void method_25426() {
        // The panel is capped at 700x520, keeps 20 px margins on smaller windows and is centred;
        // an 800x600 window gives a 700x520 panel at (50, 40).
        int panelW = Math.min(700, this.field_22789 - 40);
        int panelH = Math.min(520, this.field_22790 - 40);
        int panelX = (this.field_22789 - panelW) / 2;
        int panelY = (this.field_22790 - panelH) / 2;
        // Controls never sit above y=48, which keeps them below the two text lines drawn at y=14
        // and y=28 in method_25394; in the 800x600 example max(48, 48) puts them at 48.
        int controlsY = Math.max(panelY + 8, CONTROLS_TOP_MARGIN);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.back"), b -> this.mc.method_1507(this.parent))
                .method_46434(panelX + 10, controlsY, 60, 20)
                .method_46431());

        // Back (x+10, 60 wide), this box (x+80, 220 wide, ending at x+300) and the create button
        // (x+306, 100 wide) share one row without overlapping.
        this.createBox = new class_342(this.field_22793, panelX + 80, controlsY, 220, 20,
                class_2561.method_43471("musicinterface.playlist_assign.new_playlist"));
        this.createBox.method_1880(40);
        this.createBox.method_47404(class_2561.method_43471("musicinterface.playlist_assign.new_playlist_hint")
                .method_27695(class_124.field_1080, class_124.field_1056));
        this.method_37063(this.createBox);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.playlist_assign.create_add"), b -> {
                    // A null result from createPlaylist counts as failure: nothing is added and
                    // the typed text stays in the box. Only on success is the track added, the box
                    // cleared and the screen rebuilt.
                    Playlist created = this.playlists.createPlaylist(this.createBox.method_1882());
                    if (created != null) {
                        this.playlists.addTrack(created.id, this.track.id());
                        this.createBox.method_1852("");
                        this.refresh();
                    }
                })
                .method_46434(panelX + 306, controlsY, 100, 20)
                .method_46431());

        List<Playlist> all = this.playlists.playlists();
        int listX = panelX + 10;
        int listY = controlsY + 32;
        int rowW = panelW - 20;

        // Rows are 24 px apart and stop before one would pass 10 px above the panel bottom; in the
        // 800x600 example rows start at y=80 and the limit is 550, so 19 rows fit (the last at
        // y=512) and later playlists get no button.
        for (int i = 0; i < all.size(); i++) {
            Playlist p = all.get(i);
            int y = listY + i * 24;
            if (y + 20 > panelY + panelH - 10) {
                break;
            }

            // Membership is read once per build, so every click below ends with refresh; without
            // it the label chosen here would be stale after toggleTrack.
            boolean has = this.playlists.containsTrack(p.id, this.track.id());
            class_2561 line = class_2561.method_43469(
                    has ? "musicinterface.playlist_assign.remove_prefix" : "musicinterface.playlist_assign.add_prefix",
                    p.name);

            // p is a new local in each iteration, so each lambda toggles its own playlist.
            this.method_37063(class_4185.method_46430(line, b -> {
                        this.playlists.toggleTrack(p.id, this.track.id());
                        this.refresh();
                    })
                    .method_46434(listX, y, rowW, 20)
                    .method_46431());
        }
    }

    /**
     * Opens a new instance with the same parent, manager and track, which reruns method_25426 and
     * rebuilds every widget from the current playlist state.
     */
    private void refresh() {
        this.mc.method_1507(new PlaylistAssignScreen(this.parent, this.playlists, this.track));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The window is dimmed first, super then draws the widgets, and the two centred text lines
        // are drawn last, on top.
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, class_2561.method_43471("musicinterface.playlist_assign.title"), this.field_22789 / 2, TITLE_Y, 0xFFFFFF);
        graphics.method_27534(this.field_22793,
                class_2561.method_43469("musicinterface.playlist_assign.track_line", safe(this.track.title()), safe(this.track.author())),
                this.field_22789 / 2, TRACK_Y, 0xCCCCCC);
    }

    /**
     * A null title or author becomes an empty string, so the track line still receives two text
     * arguments.
     */
    private static String safe(String value) {
        return value == null ? "" : value;
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
