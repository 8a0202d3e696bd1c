/*
 * Shows a list of TrackData in one of two layouts, rows of cover cards or one compact line per
 * track, and turns left clicks into calls on the owning MusicPlayerScreen. setTracks groups the
 * tracks into RowEntry objects, and that grouping stays fixed until setTracks runs again. Each
 * RowEntry draws itself through renderCard or renderListRow, reading the outer listMode flag and
 * the size helpers on every frame. method_25402 works out the clicked row from the mouse y and the
 * scroll offset, then repeats the render layout arithmetic to hit-test buttons. Overflowing card
 * text scrolls by a clock-driven offset from computeSharedScrollShift.
 */
package net.eldabex.musicinterface.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.eldabex.musicinterface.client.data.TrackData;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4280;

final class TrackGridWidget extends class_4280<TrackGridWidget.RowEntry> {
    /**
     * Drawn whenever a track has a null cover, in both list rows and cards.
     */
    private static final class_2960 FALLBACK_COVER =
        class_2960.method_60655("musicinterface", "textures/gui/fallback_cover.png");
    /**
     * Textures come in pairs, normal and hover, and the play and favorite pairs also switch on the
     * track's playing or favorite state.
     */
    private static final class_2960 BTN_PLAY =
        class_2960.method_60655("musicinterface", "textures/gui/controls/play.png");
    private static final class_2960 BTN_PLAY_H =
        class_2960.method_60655("musicinterface", "textures/gui/controls/play_hover.png");
    private static final class_2960 BTN_PLAY_OFF =
        class_2960.method_60655("musicinterface", "textures/gui/controls/play_off.png");
    private static final class_2960 BTN_PLAY_OFF_H =
        class_2960.method_60655("musicinterface", "textures/gui/controls/play_off_hover.png");
    private static final class_2960 BTN_FAV_ON =
        class_2960.method_60655("musicinterface", "textures/gui/controls/fav_on.png");
    private static final class_2960 BTN_FAV_ON_H =
        class_2960.method_60655("musicinterface", "textures/gui/controls/fav_on_hover.png");
    private static final class_2960 BTN_FAV_OFF =
        class_2960.method_60655("musicinterface", "textures/gui/controls/fav_off.png");
    private static final class_2960 BTN_FAV_OFF_H =
        class_2960.method_60655("musicinterface", "textures/gui/controls/fav_off_hover.png");
    private static final class_2960 BTN_ADD =
        class_2960.method_60655("musicinterface", "textures/gui/controls/playlist_add.png");
    private static final class_2960 BTN_ADD_H =
        class_2960.method_60655("musicinterface", "textures/gui/controls/playlist_add_hover.png");

    /**
     * Bounds for the card width. The card height is that width plus CARD_H_EXTRA, so it runs from
     * 114 to 134.
     */
    private static final int MIN_CARD_W = 72;
    private static final int MAX_CARD_W = 92;
    private static final int CARD_H_EXTRA = 42;
    private static final int GAP = 3;
    private static final int LIST_ROW_H = 20;
    private static final int ACTION_BTN_SIZE = 18;
    private static final int STATE_DOT_SIZE = 4;
    private static final int STATE_DOT_OFFSET_X = 6;
    private static final int STATE_DOT_OFFSET_Y = 2;
    private static final int STATE_DOT_HITBOX_PAD = 4;

    /**
     * Each 92 ms tick moves scrolling text by one unscaled font unit. SCROLL_HOLD_STEPS pauses 10
     * ticks, or 920 ms, at the far end.
     */
    private static final long SCROLL_STEP_MS = 92L;
    private static final int SCROLL_HOLD_STEPS = 10;

    /**
     * gridColumns tries counts from 7 down to 5 and takes the first one whose cards reach
     * MIN_CARD_W.
     */
    private static final int MIN_GRID_COLS = 5;
    private static final int MAX_GRID_COLS = 7;

    private final MusicPlayerScreen screen;
    private final boolean showEnabledToggle;
    private boolean listMode = false;

    TrackGridWidget(MusicPlayerScreen screen, int x, int y, int w, int h, boolean listMode) {
        this(screen, x, y, w, h, listMode, true);
    }

    /**
     * The entry height is fixed here: 22 in list mode, or 137 for grid rows. 137 fits the largest
     * card (92 + 42 = 134) plus a 3-pixel GAP.
     */
    TrackGridWidget(MusicPlayerScreen screen, int x, int y, int w, int h, boolean listMode, boolean showEnabledToggle) {
        super(class_310.method_1551(), w, h, y, listMode ? LIST_ROW_H + 2 : CARD_H_EXTRA + 95);
        this.listMode = listMode;
        this.screen = screen;
        this.showEnabledToggle = showEnabledToggle;
        this.method_46421(x);
    }

    /**
     * Changes only how existing rows draw and hit-test. The row height from the constructor and
     * the row grouping from setTracks stay the same until the caller rebuilds them.
     */
    void setListMode(boolean v) { this.listMode = v; }

    /**
     * A null list counts as empty. A null element makes List.of or List.copyOf throw. In grid
     * mode, 13 tracks at 6 columns become rows of 6, 6 and 1.
     */
    void setTracks(List<TrackData> tracks) {
        this.method_25339();
        if (tracks == null) tracks = List.of();
        if (listMode) {
            for (TrackData t : tracks) this.method_25321(new RowEntry(List.of(t)));
            return;
        }
        int cols = gridColumns();
        List<TrackData> row = new ArrayList<>(cols);
        for (TrackData t : tracks) {
            row.add(t);
            if (row.size() == cols) {
                // Copied because row is cleared and reused for the next group.
                this.method_25321(new RowEntry(List.copyOf(row)));
                row.clear();
            }
        }
        if (!row.isEmpty()) this.method_25321(new RowEntry(List.copyOf(row)));
    }

    @Override
    public int method_25322() {
        // Row width for layout is field_22758 minus 12. gridColumns, cardWidth and the list-mode
        // click test all use it.
        return this.field_22758 - 12;
    }

    @Override
    protected int method_25329() {
        return this.method_46426() + this.field_22758 - 6;
    }

    @Override
    protected boolean method_25332(int index) {
        // Returns false for every index.
        return false;
    }

    @Override
    protected void method_44398(class_332 context, int y, int entryWidth, int entryHeight, int borderColor, int fillColor) {
    }

    /**
     * Example: a row width of 488 gives (488 - 18) / 7 = 67 for 7 columns, which is too narrow,
     * and (488 - 15) / 6 = 78 for 6, so 6 is chosen. If even 5 columns fall below 72, 5 is
     * returned anyway.
     */
    private int gridColumns() {
        int rowWidth = method_25322();
        for (int cols = MAX_GRID_COLS; cols >= MIN_GRID_COLS; cols--) {
            int candidate = (rowWidth - ((cols - 1) * GAP)) / cols;
            if (candidate >= MIN_CARD_W) return cols;
        }
        return MIN_GRID_COLS;
    }

    /**
     * Uses the same division as gridColumns, then clamps to 72..92. A row width of 488 gives 78.
     */
    private int cardWidth() {
        int cols = gridColumns();
        int candidate = (method_25322() - ((cols - 1) * GAP)) / cols;
        return Math.max(MIN_CARD_W, Math.min(MAX_CARD_W, candidate));
    }

    private int cardHeight() {
        return cardWidth() + CARD_H_EXTRA;
    }

    /**
     * Never below 52. A 78-wide card gets a 62-pixel cover, which leaves 8 pixels on each side.
     */
    private int coverSize() {
        return Math.max(52, cardWidth() - 16);
    }

    /**
     * Returns a ping-pong offset from the wall clock, so every card computes the same phase. With
     * maxTravel 20 the cycle is 60 ticks: steps 0-20 move forward, 21-30 hold at 20, 31-50 move
     * back to 0, and 51-59 hold at 0.
     */
    private int computeSharedScrollShift(int maxTravel) {
        if (maxTravel <= 0) return 0;
        // Two equal halves, one for travel out plus hold and one for travel back plus hold at
        // zero.
        int cycleSteps = (maxTravel + SCROLL_HOLD_STEPS) + (maxTravel + SCROLL_HOLD_STEPS);
        int step = (int) ((System.currentTimeMillis() / SCROLL_STEP_MS) % cycleSteps);

        if (step <= maxTravel) return step;
        if (step <= maxTravel + SCROLL_HOLD_STEPS) return maxTravel;

        int backStart = maxTravel + SCROLL_HOLD_STEPS;
        if (step <= backStart + maxTravel) {
            return maxTravel - (step - backStart);
        }
        return 0;
    }

    /**
     * Both edges are inclusive, so a box at x 10 with width 18 accepts x from 10 to 28.
     */
    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my <= y + h && my >= y;
    }

    /**
     * Holds one track in list mode, or up to gridColumns() tracks in grid mode.
     */
    final class RowEntry extends class_4280.class_4281<RowEntry> {
        private final List<TrackData> tracks;

        RowEntry(List<TrackData> tracks) {
            this.tracks = tracks;
        }

        @Override
        public void method_25343(class_332 g, int index, int y, int x, int rowWidth, int rowHeight,
                           int mouseX, int mouseY, boolean hovered, float partialTick) {
            // In list mode only the first track is drawn, which matches setTracks building
            // single-track rows for that mode.
            if (listMode) {
                renderListRow(g, tracks.get(0), x, y, rowWidth, mouseX, mouseY);
                return;
            }

            int cardW = cardWidth();
            for (int i = 0; i < tracks.size(); i++) {
                // Cards step by cardW + GAP. With cardW 78 they start at x, x+81 and x+162.
                // method_25402 uses the same spacing.
                int cx = x + i * (cardW + GAP);
                renderCard(g, tracks.get(i), cx, y, mouseX, mouseY);
            }
        }

        private void renderListRow(class_332 g, TrackData track,
                                   int x, int y, int rowWidth, int mouseX, int mouseY) {
            int rowH = LIST_ROW_H;
            boolean over = inside(mouseX, mouseY, x, y, rowWidth, rowH);
            boolean collectionCard = isCollectionCard(track);
            int bg = over ? 0xAA1F1F1F : 0xAA141414;
            g.method_25294(x, y, x + rowWidth, y + rowH, bg);

            int playX = x + 2;
            int addX = playX + ACTION_BTN_SIZE + 2;
            // Collection rows have no buttons, so their cover moves to the left edge. Otherwise
            // the cover sits after play (x+2) and add (x+22), at x+42.
            int coverX = collectionCard ? (x + 2) : (addX + ACTION_BTN_SIZE + 4);
            int coverY = y + 2;
            int textX = coverX + 20;

            if (!collectionCard) {
                boolean overPlay = inside(mouseX, mouseY, playX, y + 1, ACTION_BTN_SIZE, ACTION_BTN_SIZE);
                boolean overAdd = inside(mouseX, mouseY, addX, y + 1, ACTION_BTN_SIZE, ACTION_BTN_SIZE);

                boolean trackPlaying = screen.isTrackPlaying(track);

                class_2960 playTexture = trackPlaying ? BTN_PLAY : BTN_PLAY_OFF;
                class_2960 playHoverTexture = trackPlaying ? BTN_PLAY_H : BTN_PLAY_OFF_H;

                g.method_25290(overPlay ? playHoverTexture : playTexture, playX, y + 1, 0.0F, 0.0F, ACTION_BTN_SIZE, ACTION_BTN_SIZE, ACTION_BTN_SIZE, ACTION_BTN_SIZE);
                g.method_25290(overAdd ? BTN_ADD_H : BTN_ADD, addX, y + 1, 0.0F, 0.0F, ACTION_BTN_SIZE, ACTION_BTN_SIZE, ACTION_BTN_SIZE, ACTION_BTN_SIZE);
            }

            class_2960 cover = track.cover() != null ? track.cover() : FALLBACK_COVER;
            g.method_25290(cover, coverX, coverY, 0.0F, 0.0F, 16, 16, 16, 16);

            // Null title, author or album parts become empty, so " - " separators can still appear
            // with nothing between them.
            String line = (track.title() == null ? "" : track.title()) + " - " + (track.author() == null ? "" : track.author()) + " - " + (track.album() == null ? "" : track.album());
            // Collection rows get 60 characters because they have no buttons. Other rows get 52.
            int maxChars = collectionCard ? 60 : 52;
            g.method_51433(class_310.method_1551().field_1772, trim(line, maxChars), textX, y + 6, 0xFFFFFF, false);

            if (showEnabledToggle && screen.shouldShowTrackEnabledToggle()) {
                // The 4x4 dot sits 6 pixels from the right edge: green when the track is enabled,
                // red when it is not. method_25402 tests a padded square around this same spot.
                int dx = x + rowWidth - STATE_DOT_OFFSET_X;
                int dy = y + STATE_DOT_OFFSET_Y;
                int col = track.enabled() ? 0xFF33CC55 : 0xFFCC3355;
                g.method_25294(dx, dy, dx + STATE_DOT_SIZE, dy + STATE_DOT_SIZE, col);
            }
        }

        private void renderCard(class_332 g, TrackData track,
                                int x, int y, int mouseX, int mouseY) {
            int cardW = cardWidth();
            int cardH = cardHeight();
            int cover = coverSize();
            // The hover test covers the whole card, which also picks the card background.
            boolean over = inside(mouseX, mouseY, x, y, cardW, cardH);
            boolean collectionCard = isCollectionCard(track);

            int bg = over ? 0xCC1E2633 : 0xB0171D28;
            g.method_25294(x, y, x + cardW, y + cardH, bg);

            class_2960 coverTex = track.cover() != null ? track.cover() : FALLBACK_COVER;
            int coverX = x + (cardW - cover) / 2;
            int coverY = y + 6;
            g.method_25290(coverTex, coverX, coverY, 0.0F, 0.0F, cover, cover, cover, cover);

            if (showEnabledToggle && screen.shouldShowTrackEnabledToggle()) {
                int dx = x + cardW - STATE_DOT_OFFSET_X;
                int dy = y + STATE_DOT_OFFSET_Y;
                int col = track.enabled() ? 0xFF33CC55 : 0xFFCC3355;
                g.method_25294(dx, dy, dx + STATE_DOT_SIZE, dy + STATE_DOT_SIZE, col);
            }

            float titleScale = 0.90f;
            float metaScale = 0.78f;

            int textX = x + 6;
            // For a 62-pixel cover, the title starts at y + 73 and the author line starts 11
            // pixels lower.
            int titleY = coverY + cover + 5;

            int maxW = cardW - 12;

            // Title and author share one offset so they scroll in step. Each line still clamps it
            // to its own travel inside drawScrollingTextScaled.
            int sharedShift = computeCardSharedShift(track, maxW, titleScale, metaScale);
            drawScrollingTextScaled(g, track.title(), textX, titleY, maxW, 0xFFFFFF, titleScale, sharedShift);
            drawScrollingTextScaled(g, track.author(), textX, titleY + 11, maxW, 0xBFC9D6, metaScale, sharedShift);

            // With cardH 120 the footer starts at y + 96, so the 18-pixel buttons end 6 pixels
            // above the card bottom.
            int footerY = y + cardH - 24;
            // Collection cards show a centered translated label and return before drawing any
            // buttons, since their clicks only open the entry.
            if (collectionCard) {
                String open = class_2561.method_43471("musicinterface.track_grid.open").getString();
                int openW = class_310.method_1551().field_1772.method_1727(open);
                g.method_51433(class_310.method_1551().field_1772, open, x + (cardW - openW) / 2, footerY + 5, 0xE8EFFA, false);
                return;
            }

            int playX = x + 4;
            // Play sits at the left, favorite is centered and add is at the right. method_25402
            // repeats these offsets.
            int favX = x + (cardW - ACTION_BTN_SIZE) / 2;
            int addX = x + cardW - ACTION_BTN_SIZE - 4;

            boolean overPlay = inside(mouseX, mouseY, playX, footerY, ACTION_BTN_SIZE, ACTION_BTN_SIZE);
            boolean overFav = inside(mouseX, mouseY, favX, footerY, ACTION_BTN_SIZE, ACTION_BTN_SIZE);
            boolean overAdd = inside(mouseX, mouseY, addX, footerY, ACTION_BTN_SIZE, ACTION_BTN_SIZE);

            boolean trackPlaying = screen.isTrackPlaying(track);
            boolean favorite = screen.isTrackFavorite(track);

            class_2960 playTexture = trackPlaying ? BTN_PLAY : BTN_PLAY_OFF;
            class_2960 playHoverTexture = trackPlaying ? BTN_PLAY_H : BTN_PLAY_OFF_H;
            class_2960 favTexture = favorite ? BTN_FAV_ON : BTN_FAV_OFF;
            class_2960 favHoverTexture = favorite ? BTN_FAV_ON_H : BTN_FAV_OFF_H;

            g.method_25290(overPlay ? playHoverTexture : playTexture, playX, footerY, 0.0F, 0.0F, ACTION_BTN_SIZE, ACTION_BTN_SIZE, ACTION_BTN_SIZE, ACTION_BTN_SIZE);
            g.method_25290(overFav ? favHoverTexture : favTexture, favX, footerY, 0.0F, 0.0F, ACTION_BTN_SIZE, ACTION_BTN_SIZE, ACTION_BTN_SIZE, ACTION_BTN_SIZE);
            g.method_25290(overAdd ? BTN_ADD_H : BTN_ADD, addX, footerY, 0.0F, 0.0F, ACTION_BTN_SIZE, ACTION_BTN_SIZE, ACTION_BTN_SIZE, ACTION_BTN_SIZE);
        }

        /**
         * The longer of the two overflows drives the clock cycle, so both lines finish one full
         * pass together.
         */
        private int computeCardSharedShift(TrackData track, int maxWidth, float titleScale, float metaScale) {
            int titleTravel = computeTravel(track.title(), maxWidth, titleScale);
            int authorTravel = computeTravel(track.author(), maxWidth, metaScale);
            return computeSharedScrollShift(Math.max(titleTravel, authorTravel));
        }

        /**
         * Gives the overflow in unscaled font units. Example: maxWidth 66 at scale 0.9 allows 73
         * units, so a 100-unit title has a travel of 27, and 0 means it fits.
         */
        private int computeTravel(String text, int maxWidth, float scale) {
            class_327 font = class_310.method_1551().field_1772;
            String safeText = text == null ? "" : text;
            int textWUnscaled = font.method_1727(safeText);
            int maxWUnscaled = Math.max(1, (int) (maxWidth / scale));
            return Math.max(0, textWUnscaled - maxWUnscaled);
        }

        private boolean isCollectionCard(TrackData track) {
            // Ids starting with "album|" or "author|" mark entries that open rather than play. A
            // null track or id counts as an ordinary track.
            return track != null && track.id() != null && (track.id().startsWith("album|") || track.id().startsWith("author|"));
        }

        /**
         * Keeps max - 1 characters and appends "...". A 70-character line at max 52 becomes 51
         * characters plus "..." (54 in total).
         */
        private String trim(String s, int max) {
            if (s == null) return "";
            if (s.length() <= max) return s;
            return s.substring(0, Math.max(0, max - 1)) + "...";
        }

        private void drawScrollingTextScaled(class_332 g, String text, int x, int y,
                                             int maxWidth, int color, float scale, int sharedShift) {
            class_327 font = class_310.method_1551().field_1772;
            String safeText = text == null ? "" : text;
            int textWUnscaled = font.method_1727(safeText);
            int maxWUnscaled = Math.max(1, (int) (maxWidth / scale));

            // The clip height is the 9-unit line height scaled and rounded: 8 at 0.9, 7 at 0.78,
            // never below 1.
            int scBottom = y + Math.max(1, Math.round(9 * scale));
            // Clipping uses screen coordinates and is set up before the scale, so text cut at
            // maxWidth is measured in real pixels. method_44380 at the end pairs with it.
            g.method_44379(x, y, x + maxWidth, scBottom);
            g.method_51448().method_22903();
            g.method_51448().method_22905(scale, scale, 1.0F);

            // Coordinates are divided by the scale because drawing happens under
            // method_22905(scale). Truncation can shift text by up to one pixel.
            int drawX = (int) (x / scale);
            int drawY = (int) (y / scale);

            if (textWUnscaled <= maxWUnscaled) {
                g.method_51433(font, safeText, drawX, drawY, color, false);
            } else {
                int travel = Math.max(1, textWUnscaled - maxWUnscaled);
                // The shared shift can exceed this line's own travel, so it is capped here. That
                // stops the shorter line at its end while the longer one keeps moving.
                int shift = Math.min(sharedShift, travel);
                g.method_51433(font, safeText, drawX - shift, drawY, color, false);
            }

            // Restores the pose before closing the clip, the reverse of the setup order.
            g.method_51448().method_22909();
            g.method_44380();
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Only button 0 is handled. Every other button returns false.
            if (button != 0) return false;

            // Entry-based scrolling check: determine row by mouse y and scroll amount
            int rowLeft = TrackGridWidget.this.method_25342();
            int rowTop = TrackGridWidget.this.method_46427();
            // The row is recomputed from coordinates, so the result does not depend on which entry
            // received the call. Example: top 40, scroll 150 and mouse y 100 give relY 210, which
            // is row 1 at a height of 137, and a rowY of 27.
            int relY = (int) mouseY - rowTop + (int) TrackGridWidget.this.method_25341();
            int rowIndex = relY / TrackGridWidget.this.field_22741;
            if (rowIndex < 0 || rowIndex >= TrackGridWidget.this.method_25396().size()) return false;

            int rowY = rowTop + rowIndex * TrackGridWidget.this.field_22741 - (int) TrackGridWidget.this.method_25341();
            RowEntry row = TrackGridWidget.this.method_25396().get(rowIndex);

            if (listMode) {
                if (row.tracks.isEmpty()) return false;
                TrackData t = row.tracks.get(0);
                int rowWidth = method_25322();
                int rowH = LIST_ROW_H;

                // The layout must match renderListRow, or clicks will miss the drawn buttons and
                // dot.
                int stateX = rowLeft + rowWidth - STATE_DOT_OFFSET_X;
                int stateY = rowY + STATE_DOT_OFFSET_Y;
                boolean collectionCard = isCollectionCard(t);
                int playX = rowLeft + 2;
                int addX = playX + ACTION_BTN_SIZE + 2;

                // The dot is checked first because it lies inside the whole-row area tested last.
                // Its hit square is 12 pixels wide, from 4 before the dot to 8 after.
                if (showEnabledToggle && screen.shouldShowTrackEnabledToggle() && inside(mouseX, mouseY, stateX - STATE_DOT_HITBOX_PAD, stateY - STATE_DOT_HITBOX_PAD, STATE_DOT_SIZE + (STATE_DOT_HITBOX_PAD * 2), STATE_DOT_SIZE + (STATE_DOT_HITBOX_PAD * 2))) {
                    screen.onToggleTrack(t, !t.enabled());
                    return true;
                }

                if (!collectionCard && inside(mouseX, mouseY, playX, rowY + 1, ACTION_BTN_SIZE, ACTION_BTN_SIZE)) {
                    screen.onPlayTrack(t);
                    return true;
                }
                if (!collectionCard && inside(mouseX, mouseY, addX, rowY + 1, ACTION_BTN_SIZE, ACTION_BTN_SIZE)) {
                    screen.onAddTrackToPlaylist(t);
                    return true;
                }
                // A click on the row outside any button opens collection entries and plays
                // ordinary tracks.
                if (inside(mouseX, mouseY, rowLeft, rowY, rowWidth, rowH)) {
                    if (collectionCard) screen.onOpenEntry(t);
                    else screen.onPlayTrack(t);
                    return true;
                }
                return false;
            }

            int cardW = cardWidth();
            int cardH = cardHeight();
            for (int i = 0; i < row.tracks.size(); i++) {
                TrackData t = row.tracks.get(i);
                int cardX = rowLeft + i * (cardW + GAP);
                int cardY = rowY;
                // Only the card under the pointer is handled. Clicks in the GAP between cards fall
                // through to return false.
                if (!inside(mouseX, mouseY, cardX, cardY, cardW, cardH)) continue;
                // Collection cards open on any click, before the dot and button tests, so their
                // enabled state cannot be toggled from a card.
                if (isCollectionCard(t)) {
                    screen.onOpenEntry(t);
                    return true;
                }

                int footerY = cardY + cardH - 24;
                int playX = cardX + 4;
                int favX = cardX + (cardW - ACTION_BTN_SIZE) / 2;
                int addX = cardX + cardW - ACTION_BTN_SIZE - 4;

                int stateX = cardX + cardW - STATE_DOT_OFFSET_X;
                int stateY = cardY + STATE_DOT_OFFSET_Y;
                if (showEnabledToggle && screen.shouldShowTrackEnabledToggle() && inside(mouseX, mouseY, stateX - STATE_DOT_HITBOX_PAD, stateY - STATE_DOT_HITBOX_PAD, STATE_DOT_SIZE + (STATE_DOT_HITBOX_PAD * 2), STATE_DOT_SIZE + (STATE_DOT_HITBOX_PAD * 2))) {
                    screen.onToggleTrack(t, !t.enabled());
                    return true;
                }

                if (inside(mouseX, mouseY, playX, footerY, ACTION_BTN_SIZE, ACTION_BTN_SIZE)) {
                    screen.onPlayTrack(t);
                    return true;
                }
                if (inside(mouseX, mouseY, favX, footerY, ACTION_BTN_SIZE, ACTION_BTN_SIZE)) {
                    screen.onToggleFavorite(t);
                    return true;
                }
                if (inside(mouseX, mouseY, addX, footerY, ACTION_BTN_SIZE, ACTION_BTN_SIZE)) {
                    screen.onAddTrackToPlaylist(t);
                    return true;
                }
                // A click elsewhere on a track card opens the entry instead of playing it.
                screen.onOpenEntry(t);
                return true;
            }
            return false;
        }

        @Override
        public class_2561 method_37006() {
            // Every row returns the same translation key, whatever tracks it holds.
            return class_2561.method_43471("musicinterface.track_grid.row");
        }
    }
}
