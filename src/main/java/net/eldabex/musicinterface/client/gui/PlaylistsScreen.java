/*
 * Shows the playlists as a paged grid of cards with a text filter, and lets the user create,
 * rename, delete, open or play a playlist, or add or remove the current track. The setup method
 * sizes a panel from the window size, adds the top row of buttons and the filter box, then fixes
 * the grid bounds and the card size. Drawing and click handling both rebuild the visible cards
 * from the filter and the page, so the click areas match what was drawn. Changes to the list, such
 * as deleting, paging or toggling a track, open a fresh copy of the screen through refresh(),
 * which carries over the parent, selection, page and filter text.
 */
package net.eldabex.musicinterface.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.eldabex.musicinterface.client.MusicInterfaceClient;
import net.eldabex.musicinterface.client.data.MusicDataManager;
import net.eldabex.musicinterface.client.data.TrackData;
import net.eldabex.musicinterface.client.player.MusicScheduler;
import net.eldabex.musicinterface.client.playlist.Playlist;
import net.eldabex.musicinterface.client.playlist.PlaylistManager;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class PlaylistsScreen extends class_437 {
    /**
     * Shown in any cover slot whose playlist has fewer tracks than the slot index, or whose track
     * is unknown or has no cover.
     */
    private static final class_2960 FALLBACK_COVER = class_2960.method_60655("musicinterface", "textures/gui/fallback_cover.png");
    private static final class_2960 BTN_PLAY = class_2960.method_60655("musicinterface", "textures/gui/controls/play.png");
    private static final class_2960 BTN_PLAY_H = class_2960.method_60655("musicinterface", "textures/gui/controls/play_hover.png");
    private static final class_2960 BTN_ADD = class_2960.method_60655("musicinterface", "textures/gui/controls/playlist_add.png");
    private static final class_2960 BTN_ADD_H = class_2960.method_60655("musicinterface", "textures/gui/controls/playlist_add_hover.png");

    /**
     * Bounds that recalcCardLayout clamps the card size into, so cards never grow past 112x146 or
     * shrink below 88x124.
     */
    private static final int MAX_CARD_W = 112;
    private static final int MAX_CARD_H = 146;
    private static final int MIN_CARD_W = 88;
    private static final int MIN_CARD_H = 124;
    private static final int CARD_GAP = 8;
    /**
     * Caps the grid at 5 columns and 2 rows, so a page holds at most 10 cards.
     */
    private static final int TARGET_COLS = 5;
    private static final int TARGET_ROWS = 2;

    /**
     * Reference window size; uiScale is the window size divided by these, then clamped.
     */
    private static final int DESIGN_W = 1920;
    private static final int DESIGN_H = 950;

    private final class_310 mc = class_310.method_1551();
    private final class_437 parent;
    private final PlaylistManager playlists;
    private final MusicDataManager data;
    private final MusicScheduler scheduler;
    /**
     * Filter text restored into the search box during setup; the constructor turns null into an
     * empty string.
     */
    private final String searchQuery;

    private class_342 searchBox;
    /**
     * May be null, or may name a playlist that no longer exists, which selectedName and the view
     * button both handle.
     */
    private String selectedPlaylistId;
    /**
     * Zero-based; visibleCards lowers it when the filtered list no longer reaches this page.
     */
    private int page;

    /**
     * Panel, grid and info-line geometry, set by the setup method and read by drawing and click
     * handling.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int gridX;
    private int gridY;
    private int gridW;
    private int gridH;
    private int infoY;

    /**
     * Placeholder values until recalcCardLayout runs at the end of setup.
     */
    private int cardW = MAX_CARD_W;
    private int cardH = MAX_CARD_H;
    private int cardGap = CARD_GAP;
    private float uiScale = 1.0f;

    public PlaylistsScreen(class_437 parent, PlaylistManager playlists, MusicDataManager data, MusicScheduler scheduler) {
        this(parent, playlists, data, scheduler, null, 0, "");
    }

    /**
     * A negative page is raised to 0, and a null query becomes an empty string.
     */
    public PlaylistsScreen(class_437 parent, PlaylistManager playlists, MusicDataManager data, MusicScheduler scheduler, String selectedPlaylistId, int page, String searchQuery) {
        super(class_2561.method_43471("musicinterface.playlists.screen.title"));
        this.parent = parent;
        this.playlists = playlists;
        this.data = data;
        this.scheduler = scheduler;
        this.selectedPlaylistId = selectedPlaylistId;
        this.page = Math.max(0, page);
        this.searchQuery = searchQuery == null ? "" : searchQuery;
    }

    @Override
    protected void method_25426() {
        // For a 1280x720 window: 1280/1920 = 0.667 and 720/950 = 0.758, the smaller is 0.667, and
        // the clamp raises it to 0.72.
        this.uiScale = Math.min(this.field_22789 / (float) DESIGN_W, this.field_22790 / (float) DESIGN_H);
        this.uiScale = Math.max(0.72f, Math.min(1.0f, this.uiScale));

        // The panel takes the larger of s(1180) or 92% of the window, but never comes closer than
        // s(36) to the window edges. At 1280 wide and scale 0.72: max(850, 1178) = 1178, min(1254,
        // 1178) = 1178, so panelX = 51.
        this.panelW = Math.min(this.field_22789 - s(36), Math.max(s(1180), Math.round(this.field_22789 * 0.92f)));
        this.panelH = Math.min(this.field_22790 - s(28), Math.max(s(720), Math.round(this.field_22790 * 0.88f)));
        this.panelX = (this.field_22789 - this.panelW) / 2;
        this.panelY = (this.field_22790 - this.panelH) / 2;

        int inner = s(14);
        int rowGap = s(8);
        int topY = this.panelY + s(28);
        int buttonH = s(20);

        int backW = s(86);
        int pagerSize = s(20);
        // The pager buttons sit right-aligned: next is flush with the inner right edge, and
        // previous sits one gap to its left.
        int pagerNextX = this.panelX + this.panelW - inner - pagerSize;
        int pagerPrevX = pagerNextX - rowGap - pagerSize;

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.back"), button -> this.mc.method_1507(this.parent))
                .method_46434(this.panelX + inner, topY, backW, buttonH)
                .method_46431());

        // The name screen gets this screen as its parent, so it can return here when done.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.create"), button -> this.mc.method_1507(new PlaylistNameScreen(this, this.playlists)))
                .method_46434(this.panelX + inner + backW + rowGap, topY, s(74), buttonH)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.rename"), button -> {
                    // Without a selection, a chat message is sent instead, but only when a player
                    // exists.
                    if (this.selectedPlaylistId != null) this.mc.method_1507(new PlaylistNameScreen(this, this.playlists, this.selectedPlaylistId));
                    else if (this.mc.field_1724 != null) this.mc.field_1724.method_7353(class_2561.method_43471("musicinterface.playlists.select_first"), false);
                })
                .method_46434(this.panelX + inner + backW + rowGap + s(80), topY, s(82), buttonH)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.delete"), button -> {
                    // The selection is cleared and the screen rebuilt only when the manager
                    // reports a successful delete.
                    if (this.selectedPlaylistId != null && this.playlists.deletePlaylist(this.selectedPlaylistId)) {
                        this.selectedPlaylistId = null;
                        this.refresh();
                    }
                })
                .method_46434(this.panelX + inner + backW + rowGap + s(168), topY, s(74), buttonH)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.playlists.view_tracks"), button -> {
                    if (this.selectedPlaylistId != null) {
                        // The selected id may no longer resolve, in which case the click does
                        // nothing.
                        Playlist p = this.playlists.byId(this.selectedPlaylistId);
                        if (p != null) this.mc.method_1507(new PlaylistTracksScreen(this, this.playlists, this.data, this.scheduler, p.id));
                    } else if (this.mc.field_1724 != null) this.mc.field_1724.method_7353(class_2561.method_43471("musicinterface.playlists.select_first"), false);
                })
                .method_46434(this.panelX + inner + backW + rowGap + s(248), topY, s(108), buttonH)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.previous_page"), button -> {
                    if (this.page > 0) { this.page--; this.refresh(); }
                })
                .method_46434(pagerPrevX, topY, pagerSize, buttonH)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.next_page"), button -> {
                    // The last page is recomputed from the current filter at click time, so typing
                    // a filter limits how far paging can go.
                    int maxPage = this.computeMaxPage();
                    if (this.page < maxPage) { this.page++; this.refresh(); }
                })
                .method_46434(pagerNextX, topY, pagerSize, buttonH)
                .method_46431());

        int searchY = topY + buttonH + rowGap + s(4);
        this.searchBox = new class_342(this.field_22793, this.panelX + inner, searchY, this.panelW - inner * 2, buttonH, class_2561.method_43471("musicinterface.playlists.filter"));
        this.searchBox.method_1880(60);
        this.searchBox.method_47404(class_2561.method_43471("musicinterface.playlists.filter_hint").method_27695(class_124.field_1080, class_124.field_1056));
        // Restores the filter carried over by refresh(), so rebuilding the screen keeps what the
        // user typed.
        this.searchBox.method_1852(this.searchQuery);
        this.method_37063(this.searchBox);

        this.gridX = this.panelX + inner;
        // The grid starts below the search box. At 1280x720 this gives searchY 86 and gridY 113.
        this.gridY = searchY + buttonH + rowGap + s(10);
        this.gridW = this.panelW - inner * 2;
        // The grid fills the rest of the panel down to the bottom inset; in the 1280x720 case, 634
        // - 70 - 10 = 554.
        this.gridH = this.panelH - (this.gridY - this.panelY) - inner;
        // The selected-name and page-counter line sits just above the grid.
        this.infoY = this.gridY - s(14);

        recalcCardLayout();
    }

    /**
     * Scales a design-pixel value and rounds it, e.g. 14 at 0.72 gives 10.08, which rounds to 10.
     */
    private int s(int px) {
        return Math.round(px * this.uiScale);
    }

    /**
     * Splits the grid into 5 columns and 2 rows after removing the gaps, then clamps. At 1280x720,
     * the gap is max(6, 6) = 6, width (1158 - 24) / 5 = 226 is clamped to 112, and height (554 -
     * 6) / 2 = 274 is clamped to 146. The Math.max(1, …) guards keep a tiny grid from going
     * negative.
     */
    private void recalcCardLayout() {
        int gap = Math.max(6, s(CARD_GAP));
        int usableW = Math.max(1, this.gridW - gap * (TARGET_COLS - 1));
        int usableH = Math.max(1, this.gridH - gap * (TARGET_ROWS - 1));

        this.cardW = Math.max(MIN_CARD_W, Math.min(MAX_CARD_W, usableW / TARGET_COLS));
        this.cardH = Math.max(MIN_CARD_H, Math.min(MAX_CARD_H, usableH / TARGET_ROWS));
        this.cardGap = gap;
    }

    /**
     * Counts how many cards plus gaps fit across, limited to 1..5; e.g. (1158 + 6) / (112 + 6) =
     * 9, which is capped at 5.
     */
    private int columns() {
        return Math.min(TARGET_COLS, Math.max(1, (this.gridW + this.cardGap) / (this.cardW + this.cardGap)));
    }

    private int rows() {
        return Math.min(TARGET_ROWS, Math.max(1, (this.gridH + this.cardGap) / (this.cardH + this.cardGap)));
    }

    private int pageSize() {
        return columns() * rows();
    }

    /**
     * A blank filter returns the manager's own list. Otherwise the match is a case-insensitive
     * substring test on the name, and null entries or null names are skipped.
     */
    private List<Playlist> filteredPlaylists() {
        List<Playlist> all = this.playlists.playlists();
        String q = this.searchBox == null ? "" : this.searchBox.method_1882().trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return all;

        List<Playlist> out = new ArrayList<>();
        for (Playlist p : all) {
            if (p == null || p.name == null) continue;
            if (p.name.toLowerCase(Locale.ROOT).contains(q)) out.add(p);
        }
        return out;
    }

    /**
     * Zero-based index of the last page; an empty list gives 0. With 23 matches and pages of 10:
     * 22 / 10 = 2, so pages 0..2.
     */
    private int computeMaxPage() {
        int total = filteredPlaylists().size();
        return Math.max(0, (total - 1) / Math.max(1, pageSize()));
    }

    /**
     * Clamps the page field before slicing, so a shrunken list never shows an empty page. The
     * cards are laid out row-major from the grid origin.
     */
    private List<CardPlacement> visibleCards() {
        List<Playlist> all = filteredPlaylists();
        int maxPage = Math.max(0, (all.size() - 1) / Math.max(1, pageSize()));
        if (this.page > maxPage) this.page = maxPage;

        int from = this.page * pageSize();
        int to = Math.min(all.size(), from + pageSize());
        int cols = columns();
        List<CardPlacement> out = new ArrayList<>();

        for (int i = from; i < to; i++) {
            int idx = i - from;
            int col = idx % cols;
            int row = idx / cols;
            // Each column and row steps by the card size plus the gap; index 7 with 5 columns
            // lands in column 2, row 1.
            int x = this.gridX + col * (this.cardW + this.cardGap);
            int y = this.gridY + row * (this.cardH + this.cardGap);
            out.add(new CardPlacement(all.get(i), x, y));
        }
        return out;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the whole window before the widgets draw on top of it.
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0000000);

        super.method_25394(graphics, mouseX, mouseY, partialTick);

        graphics.method_27534(this.field_22793, class_2561.method_43471("musicinterface.playlists.title"), this.field_22789 / 2, this.panelY + s(8), 0xFFFFFF);

        // Cards are drawn after the widgets, so they appear over anything behind the grid.
        List<CardPlacement> cards = visibleCards();
        for (CardPlacement card : cards) {
            renderCard(graphics, card, mouseX, mouseY);
        }

        int maxPage = computeMaxPage();
        graphics.method_51439(this.field_22793, class_2561.method_43469("musicinterface.playlists.selected", selectedName()), this.panelX + s(14), this.infoY, 0xFFFFFF, false);
        // Page numbers are shown one-based, e.g. "1 / 3" for page 0 of maxPage 2.
        graphics.method_51439(this.field_22793, class_2561.method_43469("musicinterface.playlists.page", this.page + 1, maxPage + 1), this.panelX + this.panelW - s(92), this.infoY, 0xC8D0E0, false);

        // The tooltip is drawn last so it overlays every card. It uses the same add-button box as
        // renderCard and the click handler, and stops at the first hit.
        for (CardPlacement card : cards) {
            int addX = card.x + this.cardW - 26;
            int addY = card.y + this.cardH - 22;
            if (inside(mouseX, mouseY, addX, addY, 18, 18)) {
                graphics.method_51438(this.field_22793, class_2561.method_43471("musicinterface.tooltip.playlist_add_current_track"), mouseX, mouseY);
                break;
            }
        }
    }

    /**
     * Falls back to the "none" text both when nothing is selected and when the id no longer
     * resolves.
     */
    private String selectedName() {
        if (this.selectedPlaylistId == null) return class_2561.method_43471("musicinterface.common.none").getString();
        Playlist p = this.playlists.byId(this.selectedPlaylistId);
        return p == null ? class_2561.method_43471("musicinterface.common.none").getString() : p.name;
    }

    private void renderCard(class_332 graphics, CardPlacement card, int mouseX, int mouseY) {
        Playlist p = card.playlist;
        int x = card.x;
        int y = card.y;
        boolean selected = p.id.equals(this.selectedPlaylistId);
        boolean over = inside(mouseX, mouseY, x, y, this.cardW, this.cardH);
        // Selected takes priority over hover, and hover over the default background.
        int bg = selected ? 0xE02C3B52 : over ? 0xCC1E2633 : 0xB0171D28;
        graphics.method_25294(x, y, x + this.cardW, y + this.cardH, bg);

        // Half the card width minus 24, clamped to 30..38: a 112-wide card gives 44, clamped to
        // 38; an 88-wide card gives 32. The 2x2 block is then 2 * tile + 4 wide and centred.
        int tile = Math.max(30, Math.min(38, (this.cardW - 24) / 2));
        int coverGap = 4;
        int coverBlockW = tile * 2 + coverGap;
        int coverBlockH = tile * 2 + coverGap;
        int coverX = x + (this.cardW - coverBlockW) / 2;
        int coverY = y + 6;

        // 2x2 grid of the first four track covers
        for (int i = 0; i < 4; i++) {
            // i % 2 picks the column and i / 2 the row, so slots 0,1 form the top row and 2,3 the
            // bottom.
            int tx = coverX + (i % 2) * (tile + coverGap);
            int ty = coverY + (i / 2) * (tile + coverGap);
            class_2960 cover = coverForSlot(p, i);
            graphics.method_25290(cover, tx, ty, 0.0F, 0.0F, tile, tile, tile, tile);
        }

        // The title goes below the covers but no lower than 34 px above the card bottom, keeping
        // it clear of the control row.
        int titleY = Math.min(coverY + coverBlockH + 12, y + this.cardH - 34);
        drawScrollingTextScaled(graphics, p.name, x + 6, titleY, this.cardW - 12, 0xFFFFFF, 1.0f);

        // The control row sits 22 px above the card bottom, with 18x18 play on the left, add on
        // the right and the track count centred. These offsets are repeated in the click handler
        // and the tooltip check and must stay in step.
        int controlY = y + this.cardH - 22;
        int playX = x + 8;
        int addX = x + this.cardW - 26;
        boolean overPlay = inside(mouseX, mouseY, playX, controlY, 18, 18);
        boolean overAdd = inside(mouseX, mouseY, addX, controlY, 18, 18);

        graphics.method_25290(overPlay ? BTN_PLAY_H : BTN_PLAY, playX, controlY, 0.0F, 0.0F, 18, 18, 18, 18);
        graphics.method_25290(overAdd ? BTN_ADD_H : BTN_ADD, addX, controlY, 0.0F, 0.0F, 18, 18, 18, 18);

        String count = class_2561.method_43469("musicinterface.playlists.track_count", p.trackIds.size()).getString();
        int countW = this.field_22793.method_1727(count);
        int cx = x + (this.cardW - countW) / 2;
        graphics.method_51433(this.field_22793, count, cx, controlY + 5, 0xE8EFFA, false);
    }

    /**
     * Clips to a box maxWidth wide and one scaled font line high, then scales the pose and draws.
     * Each push is paired with a pop, and each clip start with its end, so later drawing is
     * unaffected.
     */
    private void drawScrollingTextScaled(class_332 graphics, String text, int x, int y, int maxWidth, int color, float scale) {
        if (text == null) text = "";
        int textWUnscaled = this.field_22793.method_1727(text);
        int maxWUnscaled = Math.max(1, (int) (maxWidth / scale));
        graphics.method_44379(x, y, x + maxWidth, y + Math.max(1, Math.round(this.field_22793.field_2000 * scale)));
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22905(scale, scale, 1.0F);

        // Positions are divided by scale because the pose is scaled, so they land at the intended
        // screen pixels.
        int drawX = (int) (x / scale);
        int drawY = (int) (y / scale);
        if (textWUnscaled <= maxWUnscaled) {
            graphics.method_51433(this.field_22793, text, drawX, drawY, color, false);
        } else {
            // Ping-pong scroll for text wider than the available space
            int travel = Math.max(1, textWUnscaled - maxWUnscaled);
            // The text moves 1 px every 70 ms through a cycle of twice the overflow. For a 150 px
            // title in a 100 px box, travel is 50 and cycle 100: shift rises 0..50, then falls
            // back as cycle - px, so one round trip takes 7 seconds.
            int cycle = travel * 2;
            int px = (int)((System.currentTimeMillis() / 70L) % cycle);
            int shift = px <= travel ? px : cycle - px;
            graphics.method_51433(this.field_22793, text, drawX - shift, drawY, color, false);
        }

        graphics.method_51448().method_22909();
        graphics.method_44380();
    }

    private class_2960 coverForSlot(Playlist playlist, int index) {
        // Only the first four track ids are used for the covers; out-of-range slots get the
        // fallback.
        if (playlist == null || index < 0 || index >= playlist.trackIds.size()) return FALLBACK_COVER;
        TrackData t = this.data.byId(playlist.trackIds.get(index));
        if (t == null || t.cover() == null) return FALLBACK_COVER;
        return t.cover();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Widgets get the click first; only button 0 is handled for cards.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        if (button != 0) return false;

        // Rebuilding the cards here keeps the hit boxes equal to what was just drawn. Play and add
        // are tested before the card body because both lie inside the card.
        for (CardPlacement card : visibleCards()) {
            int x = card.x;
            int y = card.y;
            int controlY = y + this.cardH - 22;
            int playX = x + 8;
            int addX = x + this.cardW - 26;

            if (inside(mouseX, mouseY, playX, controlY, 18, 18)) {
                this.scheduler.playPlaylistNow(card.playlist.id, false);
                // Playing also selects the card, so the info line shows the playlist being played.
                this.selectedPlaylistId = card.playlist.id;
                return true;
            }

            if (inside(mouseX, mouseY, addX, controlY, 18, 18)) {
                // Selected first, because the toggle's refresh() carries the selection over.
                this.selectedPlaylistId = card.playlist.id;
                toggleCurrentTrackInPlaylist(card.playlist);
                return true;
            }

            if (inside(mouseX, mouseY, x, y, this.cardW, this.cardH)) {
                // The first click on a card selects it, and a second click on the already selected
                // card opens its track list.
                if (card.playlist.id.equals(this.selectedPlaylistId)) {
                    this.mc.method_1507(new PlaylistTracksScreen(this, this.playlists, this.data, this.scheduler, card.playlist.id));
                } else {
                    this.selectedPlaylistId = card.playlist.id;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a client and a current track, or it only sends a message. It removes the track if the
     * playlist has it and adds it otherwise, then rebuilds the screen so the count updates.
     */
    private void toggleCurrentTrackInPlaylist(Playlist playlist) {
        MusicInterfaceClient client = MusicInterfaceClient.get();
        if (client == null || client.player.currentTrack() == null) {
            if (this.mc.field_1724 != null) this.mc.field_1724.method_7353(class_2561.method_43471("musicinterface.playlists.play_track_first"), false);
            return;
        }
        String trackId = client.player.currentTrack().id();
        if (this.playlists.containsTrack(playlist.id, trackId)) {
            this.playlists.removeTrack(playlist.id, trackId);
            if (this.mc.field_1724 != null) this.mc.field_1724.method_7353(class_2561.method_43469("musicinterface.playlists.removed_from", playlist.name), false);
        } else {
            this.playlists.addTrack(playlist.id, trackId);
            if (this.mc.field_1724 != null) this.mc.field_1724.method_7353(class_2561.method_43469("musicinterface.playlists.added_to", playlist.name), false);
        }
        refresh();
    }

    /**
     * The edges are inclusive, so an 18-wide box accepts 19 pixel positions, from x to x + 18.
     */
    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    /**
     * Opens a new instance that carries the parent, selection, page and live search text. The new
     * screen recomputes its layout, and its page is clamped again when the cards are built.
     */
    private void refresh() {
        String search = this.searchBox == null ? "" : this.searchBox.method_1882();
        this.mc.method_1507(new PlaylistsScreen(this.parent, this.playlists, this.data, this.scheduler, this.selectedPlaylistId, this.page, search));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * A playlist with the top-left pixel of its card on the current page.
     */
    private record CardPlacement(Playlist playlist, int x, int y) {}
}
