/*
 * Lists one playlist's tracks twelve per page, giving each track a play button plus move-up,
 * move-down and remove buttons, with page buttons at the bottom. Track ids are resolved through
 * MusicDataManager, playback requests go to MusicScheduler and edits go to PlaylistManager. The
 * page index is the only mutable state. Each edit or page change opens a new instance carrying the
 * wanted page, and method_25426 clamps that page to the pages that actually exist.
 */
package net.eldabex.musicinterface.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.eldabex.musicinterface.client.data.MusicDataManager;
import net.eldabex.musicinterface.client.data.TrackData;
import net.eldabex.musicinterface.client.player.MusicScheduler;
import net.eldabex.musicinterface.client.playlist.Playlist;
import net.eldabex.musicinterface.client.playlist.PlaylistManager;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class PlaylistTracksScreen extends class_437 {
    /**
     * The next-page bound, the clamp in method_25426 and refreshKeepSelection all divide by this
     * row count.
     */
    private static final int PAGE_SIZE = 12;
    private final class_310 mc = class_310.method_1551();
    private final class_437 parent;
    private final PlaylistManager playlists;
    private final MusicDataManager data;
    private final MusicScheduler scheduler;
    private final String playlistId;
    private int page;

    public PlaylistTracksScreen(class_437 parent, PlaylistManager playlists, MusicDataManager data, MusicScheduler scheduler, String playlistId) {
        this(parent, playlists, data, scheduler, playlistId, 0);
    }

    /**
     * Negative pages become 0 here; pages past the end are corrected only in method_25426, once
     * the resolved track count is known.
     */
    public PlaylistTracksScreen(class_437 parent, PlaylistManager playlists, MusicDataManager data, MusicScheduler scheduler, String playlistId, int page) {
        super(class_2561.method_43471("musicinterface.playlist_tracks.screen.title"));
        this.parent = parent;
        this.playlists = playlists;
        this.data = data;
        this.scheduler = scheduler;
        this.playlistId = playlistId;
        this.page = Math.max(0, page);
    }

    @Override
    protected void method_25426() {
        Playlist playlist = this.playlists.byId(this.playlistId);
        // If the id no longer resolves, control goes straight back to the parent before any widget
        // is added.
        if (playlist == null) {
            this.mc.method_1507(this.parent);
            return;
        }

        int panelW = Math.min(900, this.field_22789 - 40);
        int panelH = Math.min(560, this.field_22790 - 40);
        int panelX = (this.field_22789 - panelW) / 2;
        int panelY = (this.field_22790 - panelH) / 2;

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.back"),
                        b -> this.mc.method_1507(this.parent))
                .method_46434(panelX + 10, panelY + 8, 60, 20)
                .method_46431());
        // Both play buttons start the whole playlist at once, the boolean choosing shuffled order,
        // and then leave this screen for the parent.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.playlist_tracks.play_ordered"), b -> {
                    this.scheduler.playPlaylistNow(this.playlistId, false);
                    this.mc.method_1507(this.parent);
                })
                .method_46434(panelX + 80, panelY + 8, 100, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.playlist_tracks.play_shuffle"), b -> {
                    this.scheduler.playPlaylistNow(this.playlistId, true);
                    this.mc.method_1507(this.parent);
                })
                .method_46434(panelX + 184, panelY + 8, 100, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.previous_page"), b -> {
                    if (this.page > 0) {
                        this.page--;
                        this.refresh();
                    }
                })
                .method_46434(panelX + 10, panelY + panelH - 28, 20, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.next_page"), b -> {
                    // This bound counts raw ids, including any that do not resolve; the clamp in
                    // method_25426 pulls back a page that resolved tracks do not fill. With 25
                    // ids, (25-1)/12 = 2, so pages 0 to 2; with none, -1/12 truncates to 0.
                    int maxPage = Math.max(0, (playlist.trackIds.size() - 1) / PAGE_SIZE);
                    if (this.page < maxPage) {
                        this.page++;
                        this.refresh();
                    }
                })
                .method_46434(panelX + 34, panelY + panelH - 28, 20, 20)
                .method_46431());

        // Ids that MusicDataManager cannot resolve are skipped, so the indices below are positions
        // in this filtered list, not in playlist.trackIds.
        List<TrackData> tracks = new ArrayList<>();
        for (String id : playlist.trackIds) {
            TrackData t = this.data.byId(id);
            if (t != null) {
                tracks.add(t);
            }
        }

        // After the only track on page 1 of a 13-track list is removed, 12 remain, maxPage = 11/12
        // = 0, and the page drops back to 0.
        int maxPage = Math.max(0, (tracks.size() - 1) / PAGE_SIZE);
        if (this.page > maxPage) {
            this.page = maxPage;
        }

        int from = this.page * PAGE_SIZE;
        int to = Math.min(tracks.size(), from + PAGE_SIZE);
        int listX = panelX + 10;
        int listY = panelY + 40;
        int rowW = panelW - 20;
        int actionW = 44;
        int gap = 4;
        // The play button takes whatever remains after three 44 px action slots, each preceded by
        // a 4 px gap, so the remove slot ends exactly at the row end. For an 800-wide window rowW
        // is 740 and playW is 596.
        int playW = rowW - (actionW * 3 + gap * 3);

        for (int i = from; i < to; i++) {
            // The loop index is copied into an effectively final local so the move lambdas can
            // capture it.
            int absoluteIndex = i;
            TrackData t = tracks.get(i);
            int row = i - from;
            int y = listY + row * 24;
            // The flags use the index in the whole filtered list, so only the first track overall
            // gets canMoveUp false and only the last gets canMoveDown false, even across page
            // boundaries. Each flag is written to the move button's field_22763 once the button is
            // added.
            boolean canMoveUp = i > 0;
            boolean canMoveDown = i < tracks.size() - 1;

            this.method_37063(class_4185.method_46430(class_2561.method_43469("musicinterface.playlist_tracks.play_track", safe(t.title())), b -> this.scheduler.playCustom(t))
                    .method_46434(listX, y, playW, 20)
                    .method_46431());
            this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.playlist_tracks.move_up"), b -> {
                        this.playlists.moveTrack(this.playlistId, t.id(), -1);
                        // The page is chosen from the track's new position: index 12, the first
                        // row on page 1, moved up lands at 11, so the rebuilt screen opens page 0.
                        this.refreshKeepSelection(absoluteIndex - 1);
                    })
                    .method_46434(listX + playW + gap, y, actionW, 20)
                    .method_46431())
                    .field_22763 = canMoveUp;
            this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.playlist_tracks.move_down"), b -> {
                        this.playlists.moveTrack(this.playlistId, t.id(), 1);
                        this.refreshKeepSelection(absoluteIndex + 1);
                    })
                    .method_46434(listX + playW + gap + actionW + gap, y, actionW, 20)
                    .method_46431())
                    .field_22763 = canMoveDown;
            this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.playlist_tracks.remove"), b -> {
                        this.playlists.removeTrack(this.playlistId, t.id());
                        // Removal keeps the current page; if that page is now empty, the clamp in
                        // the new instance moves it back.
                        this.refresh();
                    })
                    .method_46434(listX + playW + gap + (actionW + gap) * 2, y, actionW, 20)
                    .method_46431());
        }
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }

    /**
     * The track list and widgets are computed only in method_25426, so a rebuild means opening a
     * new instance with the current page.
     */
    private void refresh() {
        this.mc.method_1507(new PlaylistTracksScreen(this.parent, this.playlists, this.data, this.scheduler, this.playlistId, this.page));
    }

    private void refreshKeepSelection(int absoluteIndex) {
        // Integer division maps indices 0-11 to page 0, 12-23 to page 1, and so on.
        int targetPage = Math.max(0, absoluteIndex / PAGE_SIZE);
        this.mc.method_1507(new PlaylistTracksScreen(this.parent, this.playlists, this.data, this.scheduler, this.playlistId, targetPage));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
        // The playlist is looked up on every frame, so the title shows its current name and falls
        // back to the plain title key when the playlist is gone. The title is built before super
        // runs but drawn after it, on top of the widgets.
        Playlist playlist = this.playlists.byId(this.playlistId);
        class_2561 title = playlist == null
                ? class_2561.method_43471("musicinterface.playlist_tracks.title")
                : class_2561.method_43469("musicinterface.playlist_tracks.title.with_name", playlist.name);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, title, this.field_22789 / 2, 16, 0xFFFFFF);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
