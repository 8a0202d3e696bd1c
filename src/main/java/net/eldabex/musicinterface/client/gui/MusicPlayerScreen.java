/*
 * Builds the main music-player screen: a sidebar of view and action buttons, a search box, a
 * TrackGridWidget that shows either real tracks or synthetic album/author entries, a row of
 * playback icon buttons, and a now-playing panel. The View value, selectedAlbum/selectedAuthor,
 * the two sort modes and the search text together decide which list refreshGrid builds from
 * MusicDataManager and hands to the grid. Every tick, method_25393 compares the query, track
 * count, a view hash and the favorites hash with cached values and rebuilds the grid only when one
 * differs. Both that tick and method_25394 also refresh button textures, tooltips and sidebar
 * visibility. The grid calls back into the package-private methods such as onPlayTrack and
 * onToggleFavorite, which route playback through MusicScheduler and record playlistContextTrack;
 * entries whose ids start with "album|" or "author|" are kept out of favorites, enable toggles and
 * playable collections.
 */
package net.eldabex.musicinterface.client.gui;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.eldabex.musicinterface.client.MusicInterfaceClientRuntime;
import net.eldabex.musicinterface.client.config.DisabledTracksStore;
import net.eldabex.musicinterface.client.config.FavoriteTracksStore;
import net.eldabex.musicinterface.client.config.MusicInterfaceConfig;
import net.eldabex.musicinterface.client.data.MusicDataManager;
import net.eldabex.musicinterface.client.data.TrackData;
import net.eldabex.musicinterface.client.pack.TemplatePackGenerator;
import net.eldabex.musicinterface.client.player.MusicHistory;
import net.eldabex.musicinterface.client.player.MusicPlayer;
import net.eldabex.musicinterface.client.player.MusicScheduler;
import net.eldabex.musicinterface.client.playlist.PlaylistManager;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

/**
 * Layout is specified on a fixed 908x602 design canvas and scaled by uiScale through sx(), except
 * for the icon buttons, whose sizes stay in raw pixels.
 */
public final class MusicPlayerScreen extends class_437 {
    /**
     * Every control texture comes as a normal and a _hover pair, and the two are always passed
     * together to TexturedIconButton.
     */
    private static final class_2960 BTN_PREV = class_2960.method_60655("musicinterface", "textures/gui/controls/prev.png");
    private static final class_2960 BTN_PREV_H = class_2960.method_60655("musicinterface", "textures/gui/controls/prev_hover.png");

    private static final class_2960 BTN_PLAY = class_2960.method_60655("musicinterface", "textures/gui/controls/play.png");
    private static final class_2960 BTN_PLAY_H = class_2960.method_60655("musicinterface", "textures/gui/controls/play_hover.png");
    /**
     * The play button shows this off pair while player.currentTrack() is null and the plain play
     * pair while a track is set; updatePlayControlVisualState swaps between them.
     */
    private static final class_2960 BTN_PLAY_OFF = class_2960.method_60655("musicinterface", "textures/gui/controls/play_off.png");
    private static final class_2960 BTN_PLAY_OFF_H = class_2960.method_60655("musicinterface", "textures/gui/controls/play_off_hover.png");

    private static final class_2960 BTN_NEXT = class_2960.method_60655("musicinterface", "textures/gui/controls/next.png");
    private static final class_2960 BTN_NEXT_H = class_2960.method_60655("musicinterface", "textures/gui/controls/next_hover.png");

    /**
     * The loop button cycles through three texture pairs, one for each scheduler loop mode: off,
     * on (PLAYLIST) and on_solo (TRACK).
     */
    private static final class_2960 BTN_LOOP_OFF = class_2960.method_60655("musicinterface", "textures/gui/controls/loop_off.png");
    private static final class_2960 BTN_LOOP_OFF_H = class_2960.method_60655("musicinterface", "textures/gui/controls/loop_off_hover.png");
    private static final class_2960 BTN_LOOP_ON = class_2960.method_60655("musicinterface", "textures/gui/controls/loop_on.png");
    private static final class_2960 BTN_LOOP_ON_H = class_2960.method_60655("musicinterface", "textures/gui/controls/loop_on_hover.png");
    private static final class_2960 BTN_LOOP_ON_SOLO = class_2960.method_60655("musicinterface", "textures/gui/controls/loop_on_solo.png");
    private static final class_2960 BTN_LOOP_ON_SOLO_H = class_2960.method_60655("musicinterface", "textures/gui/controls/loop_on_solo_hover.png");

    private static final class_2960 BTN_PLAYLIST_ADD = class_2960.method_60655("musicinterface", "textures/gui/controls/playlist_add.png");
    private static final class_2960 BTN_PLAYLIST_ADD_H = class_2960.method_60655("musicinterface", "textures/gui/controls/playlist_add_hover.png");
    /**
     * Filled or empty favorite icon, chosen by whether favoriteTargetTrack() is in the favorites
     * store.
     */
    private static final class_2960 BTN_FAV_ON = class_2960.method_60655("musicinterface", "textures/gui/controls/fav_on.png");
    private static final class_2960 BTN_FAV_ON_H = class_2960.method_60655("musicinterface", "textures/gui/controls/fav_on_hover.png");
    private static final class_2960 BTN_FAV_OFF = class_2960.method_60655("musicinterface", "textures/gui/controls/fav_off.png");
    private static final class_2960 BTN_FAV_OFF_H = class_2960.method_60655("musicinterface", "textures/gui/controls/fav_off_hover.png");
    private static final class_2960 BTN_STOP = class_2960.method_60655("musicinterface", "textures/gui/controls/stop.png");
    private static final class_2960 BTN_STOP_H = class_2960.method_60655("musicinterface", "textures/gui/controls/stop_hover.png");
    private static final class_2960 BTN_TEMPLATE = class_2960.method_60655("musicinterface", "textures/gui/controls/demo.png");
    private static final class_2960 BTN_TEMPLATE_H = class_2960.method_60655("musicinterface", "textures/gui/controls/demo_hover.png");
    private static final class_2960 BTN_SETTINGS = class_2960.method_60655("musicinterface", "textures/gui/controls/setting.png");
    private static final class_2960 BTN_SETTINGS_H = class_2960.method_60655("musicinterface", "textures/gui/controls/setting_hover.png");
    private static final class_2960 CLOSE_ICON = class_2960.method_60655("musicinterface", "textures/gui/controls/close.png");
    private static final class_2960 CLOSE_ICON_H = class_2960.method_60655("musicinterface", "textures/gui/controls/close_hover.png");

    /**
     * Reference size of the panel before scaling; recalcPanel shrinks it to fit the window.
     */
    private static final int DESIGN_W = 908;
    private static final int DESIGN_H = 602;

    /**
     * Upper bound on uiScale, so even on a large window the panel is at most round(908*0.78)=708
     * by round(602*0.78)=470.
     */
    private static final float MAX_UI_SCALE = 0.78f;
    /**
     * Icon buttons use these unscaled sizes, while the panel around them shrinks with uiScale.
     */
    private static final int CONTROL_ICON_SIZE = 18;
    private static final int CONTROL_ICON_TEX_SIZE = 18;
    private static final int TEMPLATE_BUTTON_W = 40;
    private static final int TEMPLATE_BUTTON_H = 18;
    private static final int TEMPLATE_BUTTON_TEX_W = 40;
    private static final int TEMPLATE_BUTTON_TEX_H = 18;
    private static final int CLOSE_BUTTON_SIZE = 18;

    private static final float NOW_PLAYING_SCROLL_SPEED = 0.75f;
    /**
     * Spacing between the two copies of a scrolling line, passed through sx(); at uiScale 0.78 it
     * becomes round(14.04)=14.
     */
    private static final int NOW_PLAYING_SCROLL_GAP = 18;
    private static final int NOW_PLAYING_COVER_SIZE = 36;
    private static final int NOW_PLAYING_INFO_GAP = 10;
    private static final int NOW_PLAYING_SECTION_GAP = 5;

    /**
     * Client instance used to switch screens, read the player and world fields, and send chat or
     * overlay messages.
     */
    private final class_310 mc = class_310.method_1551();

    private final MusicDataManager data;
    private final MusicInterfaceConfig config;
    private final DisabledTracksStore disabled;
    private final FavoriteTracksStore favorites;

    private final MusicPlayer player;
    private final MusicScheduler scheduler;
    private final MusicHistory history;
    private final PlaylistManager playlists;

    /**
     * Both are created in method_25426; refreshGrid dereferences grid without a null check, so it
     * must not run before init has built the grid.
     */
    private TrackGridWidget grid;
    private class_342 search;

    /**
     * Panel rectangle computed by recalcPanel from the window size and uiScale.
     */
    private int panelX, panelY, panelW, panelH;
    /**
     * These defaults are overwritten with scaled values at the start of method_25426.
     */
    private int headerH = 56, footerH = 74;
    /**
     * Change-detection cache for method_25393. lastTrackCount starts at -1, which can never equal
     * a list size, so the first tick always rebuilds the grid and fills the cache.
     */
    private String lastQuery = "";
    private int lastTrackCount = -1;
    private int lastViewHash = 0;
    private long lastFavoritesHash = Long.MIN_VALUE;

    /**
     * Origin and usable width of the now-playing block to the right of the control cluster, set
     * during init and read by renderNowPlaying.
     */
    private int nowX, nowY, nowMaxW;

    /**
     * Kept as fields so the update*VisualState methods can retarget textures and tooltips later;
     * each updater returns early while its field is still null.
     */
    private TexturedIconButton playControlButton;
    private TexturedIconButton loopControlButton;
    private TexturedIconButton favoriteControlButton;
    private TexturedIconButton templateButton;
    private class_4185 homeSortButton;
    private class_4185 collectionPlayButton;
    private class_4185 collectionShuffleButton;
    private class_4185 favoritesSortButton;

    /**
     * The last track the user played, favorited, opened or chose to add to a playlist. It is the
     * fallback target for the favorite and add-to-playlist controls when nothing is playing.
     */
    private TrackData playlistContextTrack;

    /**
     * ALBUMS and AUTHORS list synthetic group entries, and selecting one switches to ALBUM_DETAIL
     * or AUTHOR_DETAIL with selectedAlbum or selectedAuthor set.
     */
    private enum View { HOME, FAVORITES, ALBUMS, AUTHORS, ALBUM_DETAIL, AUTHOR_DETAIL }
    private enum HomeSortMode { DEFAULT, ALPHABETICAL }
    private enum FavoritesSortMode { ALPHABETICAL, RECENT }
    private View view = View.HOME;
    private String selectedAlbum = "";
    private String selectedAuthor = "";
    private HomeSortMode homeSortMode = HomeSortMode.DEFAULT;
    private FavoritesSortMode favoritesSortMode = FavoritesSortMode.RECENT;
    /**
     * Passed to TrackGridWidget at construction. Changing it therefore means building a new screen
     * (see copyWithListMode), not updating the existing grid.
     */
    private boolean listMode = false;

    private float uiScale = 1.0f;

    /**
     * Loads the persisted list mode and the two sort modes from config, so the screen opens the
     * way it was last left.
     */
    public MusicPlayerScreen(MusicDataManager data,
                             MusicInterfaceConfig config,
                             DisabledTracksStore disabled,
                             FavoriteTracksStore favorites,
                             MusicPlayer player,
                             MusicScheduler scheduler,
                             MusicHistory history,
                             PlaylistManager playlists) {
        super(class_2561.method_43471("musicinterface.player.screen.title"));
        this.data = data;
        this.config = config;
        this.disabled = disabled;
        this.favorites = favorites;
        this.player = player;
        this.scheduler = scheduler;
        this.history = history;
        this.playlists = playlists;
        this.listMode = config.playerListMode;
        this.homeSortMode = configHomeSortMode();
        this.favoritesSortMode = configFavoritesSortMode();
    }

    /**
     * Runs the main constructor first, which reads listMode from config, and then overrides it.
     * copyWithListMode relies on this to open the new screen in the toggled mode.
     */
    public MusicPlayerScreen(MusicDataManager data,
                             MusicInterfaceConfig config,
                             DisabledTracksStore disabled,
                             FavoriteTracksStore favorites,
                             MusicPlayer player,
                             MusicScheduler scheduler,
                             MusicHistory history,
                             PlaylistManager playlists,
                             boolean listMode) {
        this(data, config, disabled, favorites, player, scheduler, history, playlists);
        this.listMode = listMode;
    }

    /**
     * Builds the whole layout. recalcPanel must run first because every sx() call below depends on
     * the uiScale it sets, and the header/footer heights feed into the grid geometry.
     */
    @Override
    protected void method_25426() {
        recalcPanel();
        headerH = sx(55);
        footerH = sx(90);

        int pad = sx(10);
        int headerY = panelY + sx(40);
        // Example at uiScale 0.78: sx(100)=78, which clampInt raises to the 80 minimum.
        int leftW = clampInt(sx(100), 80, 200);
        int leftX = panelX + pad;
        int leftY = panelY + headerH + sx(55);
        int rightAreaX = panelX + pad + leftW + sx(10);

        // At uiScale 0.78, sx(21)=round(16.38)=16, which is raised to 17; sx(8)=6 stays within
        // 4..10.
        int btnH = clampInt(sx(21), 17, 30);
        int btnGap = clampInt(sx(8), 4, 10);
        int searchH = sx(25);
        // rowCy is the vertical center of the search row. The Home button, close, template and
        // gear icons are all centered on it.
        int rowCy = headerY + searchH / 2;
        int navH = clampInt(btnH - 2, 16, 28);
        int navY = rowCy - navH / 2;

        // Home sits on the header row beside the search box. The remaining nav buttons stack
        // downward from leftY with a stride of btnH+btnGap, indexed 0..4.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.player.nav.home"), b -> {
            view = View.HOME;
            refreshGrid();
        }).method_46434(leftX, navY, leftW, navH).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.player.nav.favorites"), b -> {
            view = View.FAVORITES;
            refreshGrid();
        }).method_46434(leftX, leftY + (btnH + btnGap) * 0, leftW, btnH).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.player.nav.albums"), b -> {
            view = View.ALBUMS;
            refreshGrid();
        }).method_46434(leftX, leftY + (btnH + btnGap) * 1, leftW, btnH).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.player.nav.authors"), b -> {
            view = View.AUTHORS;
            refreshGrid();
        }).method_46434(leftX, leftY + (btnH + btnGap) * 2, leftW, btnH).method_46431());

        // Playlists and history open separate screens and pass this screen as their parent, so the
        // user can return to it.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.player.nav.playlists"), b -> {
            mc.method_1507(new PlaylistsScreen(this, playlists, data, scheduler));
        }).method_46434(leftX, leftY + (btnH + btnGap) * 3, leftW, btnH).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.player.nav.history"), b -> {
            mc.method_1507(new MusicHistoryScreen(this, data, config, disabled, player, scheduler, history));
        }).method_46434(leftX, leftY + (btnH + btnGap) * 4, leftW, btnH).method_46431());

        int sectionSpacing = sx(20);
        int viewButtonY = leftY + (btnH + btnGap) * 5 + sectionSpacing;
        // The label reflects the current mode, and pressing it replaces this screen with a copy in
        // the opposite mode. The grid cannot change mode in place.
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471(listMode ? "musicinterface.player.view.list" : "musicinterface.player.view.grid"),
                        b -> mc.method_1507(copyWithListMode(!listMode))
                )
                .method_46434(leftX, viewButtonY, leftW, btnH)
                .method_46431());

        int secondarySectionY = viewButtonY + btnH + sectionSpacing;
        // Flips between DEFAULT and ALPHABETICAL, persists the choice, relabels the button
        // immediately and rebuilds the grid. Visibility is left to updateSidebarButtons.
        homeSortButton = this.method_37063(class_4185.method_46430(homeSortLabel(), b -> {
                    homeSortMode = homeSortMode == HomeSortMode.DEFAULT ? HomeSortMode.ALPHABETICAL : HomeSortMode.DEFAULT;
                    savePlayerPreferences();
                    b.method_25355(homeSortLabel());
                    refreshGrid();
                })
                .method_46434(leftX, secondarySectionY, leftW, btnH)
                .method_46431());

        int tertiarySectionY = secondarySectionY + btnH + sectionSpacing;
        // Play and shuffle share one handler and differ only in the shuffle flag. They are shown
        // only in the favorites and detail views.
        collectionPlayButton = this.method_37063(class_4185.method_46430(sidebarPlayLabel(), b -> onSidebarPlayPressed(false))
                .method_46434(leftX, tertiarySectionY, leftW, btnH)
                .method_46431());
        collectionShuffleButton = this.method_37063(class_4185.method_46430(sidebarShuffleLabel(), b -> onSidebarPlayPressed(true))
                .method_46434(leftX, tertiarySectionY + btnH + btnGap, leftW, btnH)
                .method_46431());
        // Sits below the shuffle button and toggles between RECENT and ALPHABETICAL in the same
        // way as the home sort button.
        favoritesSortButton = this.method_37063(class_4185.method_46430(favoritesSortLabel(), b -> {
                    favoritesSortMode = favoritesSortMode == FavoritesSortMode.RECENT ? FavoritesSortMode.ALPHABETICAL : FavoritesSortMode.RECENT;
                    savePlayerPreferences();
                    b.method_25355(favoritesSortLabel());
                    refreshGrid();
                })
                .method_46434(leftX, tertiarySectionY + (btnH + btnGap) * 2, leftW, btnH)
                .method_46431());

        // The grid fills the area right of the sidebar, between the header and the footer. gridW
        // is the panel width minus the sidebar offset and the right padding.
        int gridX = panelX + pad + leftW + sx(10);
        int gridY = panelY + headerH + sx(20);
        int gridW = panelW - (gridX - panelX) - pad;
        int gridH = (panelH - headerH - footerH) - sx(30);

        this.grid = new TrackGridWidget(this, gridX, gridY, gridW, gridH, listMode);
        this.method_37063(grid);

        // Seven icons with six gaps give a cluster width of 7*18+6*8=174 px; the now-playing block
        // starts after it.
        int btnSize = CONTROL_ICON_SIZE, gap = 8;
        int clusterW = (btnSize * 7) + (gap * 6);
        int controlsBaselineX = gridX + 4;
        int controlsY = gridY + gridH + 12;
        // Centers the icons on the larger of the icon size and the field_22793.field_2000 value,
        // measured from controlsY.
        int controlsCy = controlsY + (Math.max(btnSize, this.field_22793.field_2000) / 2);
        int btnY = controlsCy - (btnSize / 2);

        // One button does two things: it stops the player when a track is set and otherwise starts
        // a random track. The texture and tooltip are corrected each tick to match.
        playControlButton = new TexturedIconButton(
                controlsBaselineX + (btnSize + gap) * 0, btnY,
                btnSize, btnSize,
                BTN_PLAY_OFF, BTN_PLAY_OFF_H,
                CONTROL_ICON_TEX_SIZE, CONTROL_ICON_TEX_SIZE,
                () -> {
                    if (blockControlsDuringBattle()) {
                        return;
                    }
                    if (player.currentTrack() != null) {
                        player.stop();
                    } else {
                        scheduler.playRandomNow();
                    }
                }
        );
        this.method_37063(playControlButton);

        TexturedIconButton stopBtn = new TexturedIconButton(
                controlsBaselineX + (btnSize + gap) * 1, btnY,
                btnSize, btnSize,
                BTN_STOP, BTN_STOP_H,
                CONTROL_ICON_TEX_SIZE, CONTROL_ICON_TEX_SIZE,
                () -> {
                    if (blockControlsDuringBattle()) {
                        return;
                    }
                    scheduler.stopAndDisableAutoplay();
                }
        );
        stopBtn.method_47400(tooltip("musicinterface.tooltip.stop_music"));
        this.method_37063(stopBtn);

        // Plays the entry at index 1 of history.list() and skips index 0. It does nothing when the
        // history has fewer than two entries.
        TexturedIconButton prevBtn = new TexturedIconButton(
                controlsBaselineX + (btnSize + gap) * 2, btnY,
                btnSize, btnSize,
                BTN_PREV, BTN_PREV_H,
                CONTROL_ICON_TEX_SIZE, CONTROL_ICON_TEX_SIZE,
                () -> {
                    if (blockControlsDuringBattle()) {
                        return;
                    }
                    var hist = history.list();
                    if (hist.size() >= 2) {
                        scheduler.playCustom(hist.get(1));
                    }
                }
        );
        prevBtn.method_47400(tooltip("musicinterface.tooltip.previous_track"));
        this.method_37063(prevBtn);

        TexturedIconButton nextBtn = new TexturedIconButton(
                controlsBaselineX + (btnSize + gap) * 3, btnY,
                btnSize, btnSize,
                BTN_NEXT, BTN_NEXT_H,
                CONTROL_ICON_TEX_SIZE, CONTROL_ICON_TEX_SIZE,
                () -> {
                    if (blockControlsDuringBattle()) {
                        return;
                    }
                    scheduler.skipNow();
                }
        );
        nextBtn.method_47400(tooltip("musicinterface.tooltip.next_track"));
        this.method_37063(nextBtn);

        // The visual state is updated right after cycling, so the icon changes in the same frame
        // rather than on the next tick.
        loopControlButton = new TexturedIconButton(
                controlsBaselineX + (btnSize + gap) * 4, btnY,
                btnSize, btnSize,
                BTN_LOOP_OFF, BTN_LOOP_OFF_H,
                CONTROL_ICON_TEX_SIZE, CONTROL_ICON_TEX_SIZE,
                () -> {
                    if (blockControlsDuringBattle()) {
                        return;
                    }
                    scheduler.cycleLoopMode();
                    updateLoopControlVisualState();
                }
        );
        this.method_37063(loopControlButton);

        // Targets the current track if one is playing, otherwise playlistContextTrack. If both are
        // null, onAddTrackToPlaylist reports that no track is selected.
        TexturedIconButton addBtn = new TexturedIconButton(
                controlsBaselineX + (btnSize + gap) * 5, btnY,
                btnSize, btnSize,
                BTN_PLAYLIST_ADD, BTN_PLAYLIST_ADD_H,
                CONTROL_ICON_TEX_SIZE, CONTROL_ICON_TEX_SIZE,
                () -> {
                    if (blockControlsDuringBattle()) {
                        return;
                    }
                    TrackData target = player.currentTrack() != null ? player.currentTrack() : playlistContextTrack;
                    onAddTrackToPlaylist(target);
                }
        );
        addBtn.method_47400(tooltip("musicinterface.tooltip.add_to_playlist"));
        this.method_37063(addBtn);

        // Uses the same target rule as the add button through favoriteTargetTrack(); whether the
        // button is enabled is set in updateFavoriteControlVisualState.
        favoriteControlButton = new TexturedIconButton(
                controlsBaselineX + (btnSize + gap) * 6, btnY,
                btnSize, btnSize,
                BTN_FAV_OFF, BTN_FAV_OFF_H,
                CONTROL_ICON_TEX_SIZE, CONTROL_ICON_TEX_SIZE,
                () -> onToggleFavorite(favoriteTargetTrack())
        );
        this.method_37063(favoriteControlButton);

        // Sets initial textures and tooltips so the first frame is correct before any tick.
        // templateButton is still null here, so its tooltip is set again after it is created.
        updatePlayControlVisualState();
        updateLoopControlVisualState();
        updateFavoriteControlVisualState();
        updateTemplateButtonTooltip();

        // The now-playing block starts 12 px past the control cluster, and its width is whatever
        // remains of the grid width.
        nowX = controlsBaselineX + clusterW + 12;
        nowY = controlsY + 1;
        nowMaxW = gridW - (nowX - gridX);

        // Runs before the search field exists; currentQueryNormalized treats a null search as "",
        // so the first build is unfiltered.
        refreshGrid();
        updateSidebarButtons();

        int templateW = TEMPLATE_BUTTON_W;
        int templateH = TEMPLATE_BUTTON_H;
        int closeW = CLOSE_BUTTON_SIZE;
        int gearW = 18;
        int gapSmall = 6;

        // The header's right edge is laid out from right to left: close at the grid's right edge,
        // then template, then gear, each 6 px apart and centered on rowCy.
        int closeX = gridX + gridW - closeW;
        int closeY = rowCy - closeW / 2;
        int templateX = closeX - gapSmall - templateW;
        int templateY = rowCy - templateH / 2;
        int gearX = templateX - gapSmall - gearW;
        int gearY = rowCy - gearW / 2;

        // The search box stretches from the right column's left edge to 6 px before the gear icon,
        // with a minimum width of 60.
        int searchW = Math.max(60, gearX - 6 - rightAreaX);

        search = new class_342(this.field_22793, rightAreaX, headerY, searchW, searchH,
                class_2561.method_43471("musicinterface.player.search"));
        search.method_1880(60);
        search.method_47404(
                class_2561.method_43471("musicinterface.player.search_hint")
                        .method_27695(class_124.field_1080, class_124.field_1056)
        );
        this.method_37063(search);

        TexturedIconButton gear = new TexturedIconButton(
                gearX, gearY,
                gearW, gearW,
                BTN_SETTINGS, BTN_SETTINGS_H,
                gearW, gearW,
                () -> mc.method_1507(new MusicSettingsScreen(this, config, history, scheduler))
        );
        gear.method_47400(tooltip("musicinterface.tooltip.settings"));
        this.method_37063(gear);

        templateButton = new TexturedIconButton(
                templateX, templateY,
                templateW, templateH,
                BTN_TEMPLATE, BTN_TEMPLATE_H,
                TEMPLATE_BUTTON_TEX_W, TEMPLATE_BUTTON_TEX_H,
                this::onTemplateButtonPress
        );
        // Repeated here because the earlier call returned early while templateButton was still
        // null.
        updateTemplateButtonTooltip();
        this.method_37063(templateButton);

        TexturedIconButton closeBtn = new TexturedIconButton(
                closeX, closeY,
                closeW, closeW,
                CLOSE_ICON, CLOSE_ICON_H,
                CONTROL_ICON_TEX_SIZE, CONTROL_ICON_TEX_SIZE,
                this::method_25419
        );
        closeBtn.method_47400(tooltip("musicinterface.tooltip.close"));
        this.method_37063(closeBtn);
    }

    /**
     * Returns true, and shows the player a battle message when field_1724 is set, while
     * MusicInterfaceClientRuntime reports a battle suspension. Playback handlers return
     * immediately when it is true.
     */
    private boolean blockControlsDuringBattle() {
        if (!MusicInterfaceClientRuntime.isBattleSuspended()) {
            return false;
        }
        if (mc.field_1724 != null) {
            mc.field_1724.method_7353(class_2561.method_43471("musicinterface.player.controls_disabled_battle"), true);
        }
        return true;
    }

    /**
     * Scales a design-space pixel value by uiScale and rounds it, e.g. sx(55) at 0.78 =
     * round(42.9) = 43.
     */
    private int sx(int px) {
        return Math.round(px * uiScale);
    }

    /**
     * If min exceeds max, min wins, because the outer Math.max is applied last.
     */
    private static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Null or whitespace-only values become "", and anything else is trimmed. Album and author
     * grouping and matching use it, so "Foo " and "Foo" count as the same key.
     */
    private static String normKey(String value) {
        return isBlank(value) ? "" : value.trim();
    }

    /**
     * Folds every field that shapes the grid contents into one int, so method_25393 can detect
     * view or sort changes with a single comparison.
     */
    private int viewHash() {
        return ((view.name() + "|" + selectedAlbum + "|" + selectedAuthor + "|" + homeSortMode.name() + "|" + favoritesSortMode.name()).hashCode());
    }

    /**
     * Updates and persists listMode on this screen before building the replacement, then copies
     * view, selection, sort modes and context track. The search text is not copied, so the new
     * screen starts with an empty query.
     */
    private MusicPlayerScreen copyWithListMode(boolean newListMode) {
        listMode = newListMode;
        savePlayerPreferences();
        MusicPlayerScreen next = new MusicPlayerScreen(data, config, disabled, favorites, player, scheduler, history, playlists, newListMode);
        next.view = view;
        next.selectedAlbum = selectedAlbum;
        next.selectedAuthor = selectedAuthor;
        next.homeSortMode = homeSortMode;
        next.favoritesSortMode = favoritesSortMode;
        next.playlistContextTrack = playlistContextTrack;
        return next;
    }

    /**
     * Any stored value other than "alphabetical" (ignoring case), including null, falls back to
     * DEFAULT.
     */
    private HomeSortMode configHomeSortMode() {
        return "alphabetical".equalsIgnoreCase(config.playerHomeSortMode) ? HomeSortMode.ALPHABETICAL : HomeSortMode.DEFAULT;
    }

    /**
     * As with the home mode, anything other than "alphabetical", including null, means RECENT.
     */
    private FavoritesSortMode configFavoritesSortMode() {
        return "alphabetical".equalsIgnoreCase(config.playerFavoritesSortMode) ? FavoritesSortMode.ALPHABETICAL : FavoritesSortMode.RECENT;
    }

    /**
     * Writes all three preferences at once, so a change to any one of them also persists the
     * current state of the other two.
     */
    private void savePlayerPreferences() {
        config.playerListMode = listMode;
        config.playerHomeSortMode = homeSortMode == HomeSortMode.ALPHABETICAL ? "alphabetical" : "default";
        config.playerFavoritesSortMode = favoritesSortMode == FavoritesSortMode.ALPHABETICAL ? "alphabetical" : "recent";
        config.sanitizeAndSave();
    }

    private class_2561 homeSortLabel() {
        return class_2561.method_43471(homeSortMode == HomeSortMode.DEFAULT
                ? "musicinterface.player.home.sort_default"
                : "musicinterface.player.home.sort_az");
    }

    private class_2561 favoritesSortLabel() {
        return class_2561.method_43471(favoritesSortMode == FavoritesSortMode.RECENT
                ? "musicinterface.player.favorites.sort_recent"
                : "musicinterface.player.favorites.sort_az");
    }

    /**
     * A track is hidden only when hideDisabledTracks is on and its id is in the disabled store; a
     * null track is never visible.
     */
    private boolean isTrackVisible(TrackData track) {
        if (track == null) {
            return false;
        }
        return !config.hideDisabledTracks || !disabled.isDisabled(track.id());
    }

    /**
     * Returns a copy whose enabled flag is read from the disabled store instead of the source
     * track. This keeps the grid's toggle state in line with the store after onToggleTrack.
     */
    private TrackData toDisplayTrack(TrackData track) {
        if (track == null || !isTrackVisible(track)) {
            return null;
        }
        boolean enabled = !disabled.isDisabled(track.id());
        return new TrackData(
                track.id(),
                track.title(),
                track.author(),
                track.album(),
                track.sound(),
                track.cover(),
                track.duration(),
                enabled,
                track.weight()
        );
    }

    /**
     * q must already be trimmed and lowercased (see currentQueryNormalized), and an empty q
     * matches everything. Concatenation turns a null field into the text "null" inside the
     * searched string.
     */
    private boolean matchesQuery(TrackData track, String q) {
        if (track == null) {
            return false;
        }
        if (q.isEmpty()) {
            return true;
        }
        String hay = (track.title() + " " + track.author() + " " + track.album() + " " + track.id()).toLowerCase(Locale.ROOT);
        return hay.contains(q);
    }

    /**
     * Walks favorites newest-first and skips ids missing from the data manager, tracks that do not
     * match the query, and hidden tracks. RECENT keeps that order; ALPHABETICAL sorts by title,
     * then author, case-insensitively, with null treated as "".
     */
    private List<TrackData> currentFavoriteTracks(String q) {
        List<TrackData> out = new ArrayList<>();
        List<String> ids = favorites.idsByMostRecent();
        if (favoritesSortMode == FavoritesSortMode.RECENT) {
            for (String id : ids) {
                TrackData track = data.byId(id);
                if (track == null || !matchesQuery(track, q)) {
                    continue;
                }
                TrackData display = toDisplayTrack(track);
                if (display != null) {
                    out.add(display);
                }
            }
            return out;
        }
        List<TrackData> alphabetical = new ArrayList<>();
        for (String id : ids) {
            TrackData track = data.byId(id);
            if (track == null || !matchesQuery(track, q)) {
                continue;
            }
            TrackData display = toDisplayTrack(track);
            if (display != null) {
                alphabetical.add(display);
            }
        }
        alphabetical.sort(Comparator
                .comparing((TrackData t) -> t.title() == null ? "" : t.title(), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(t -> t.author() == null ? "" : t.author(), String.CASE_INSENSITIVE_ORDER));
        return alphabetical;
    }

    /**
     * Returns "" until the search field exists or while its text is null; otherwise returns the
     * trimmed, lowercased text.
     */
    private String currentQueryNormalized() {
        return search == null || search.method_1882() == null ? "" : search.method_1882().trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The list the sidebar Play/Shuffle and onPlayTrack act on. ALBUMS and AUTHORS return an empty
     * list because those views show group entries, not playable tracks.
     */
    private List<TrackData> currentPlayableCollection() {
        String q = currentQueryNormalized();
        List<TrackData> all = data == null || data.tracks() == null ? List.of() : data.tracks();
        return switch (view) {
            case HOME -> buildHomeTracks(all, q);
            case FAVORITES -> currentFavoriteTracks(q);
            case ALBUM_DETAIL -> buildAlbumDetailTracks(all, q);
            case AUTHOR_DETAIL -> buildAuthorDetailTracks(all, q);
            default -> List.of();
        };
    }

    /**
     * Identifies the current collection to the scheduler, e.g. "album:Caves" for the album detail
     * of "Caves"; views without a collection return "".
     */
    private String currentCollectionSourceKey() {
        return switch (view) {
            case HOME -> "home";
            case FAVORITES -> "favorites_view";
            case ALBUM_DETAIL -> "album:" + normKey(selectedAlbum);
            case AUTHOR_DETAIL -> "author:" + normKey(selectedAuthor);
            default -> "";
        };
    }

    /**
     * Keeps the first occurrence of each real track id, in order, and drops null entries, null ids
     * and synthetic group ids. The contains check makes this quadratic in the list size.
     */
    private List<String> collectionIds(List<TrackData> tracks) {
        List<String> ids = new ArrayList<>(tracks.size());
        for (TrackData track : tracks) {
            if (track == null || track.id() == null || track.id().startsWith("album|") || track.id().startsWith("author|")) {
                continue;
            }
            if (!ids.contains(track.id())) {
                ids.add(track.id());
            }
        }
        return ids;
    }

    /**
     * DEFAULT keeps the order of data.tracks(); ALPHABETICAL sorts by title, then author,
     * case-insensitively.
     */
    private List<TrackData> buildHomeTracks(List<TrackData> all, String q) {
        List<TrackData> out = new ArrayList<>();
        for (TrackData track : all) {
            if (track == null || !matchesQuery(track, q)) {
                continue;
            }
            TrackData display = toDisplayTrack(track);
            if (display != null) {
                out.add(display);
            }
        }
        if (homeSortMode == HomeSortMode.ALPHABETICAL) {
            out.sort(Comparator
                    .comparing((TrackData t) -> t.title() == null ? "" : t.title(), String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(t -> t.author() == null ? "" : t.author(), String.CASE_INSENSITIVE_ORDER));
        }
        return out;
    }

    /**
     * Matches on the normalized album name against selectedAlbum and sorts only by title. Titles
     * that compare equal keep their data order, because List.sort is stable.
     */
    private List<TrackData> buildAlbumDetailTracks(List<TrackData> all, String q) {
        String album = normKey(selectedAlbum);
        List<TrackData> out = new ArrayList<>();
        for (TrackData track : all) {
            if (track == null || !normKey(track.album()).equals(album) || !matchesQuery(track, q)) {
                continue;
            }
            TrackData display = toDisplayTrack(track);
            if (display != null) {
                out.add(display);
            }
        }
        out.sort(Comparator.comparing(t -> t.title() == null ? "" : t.title(), String.CASE_INSENSITIVE_ORDER));
        return out;
    }

    private List<TrackData> buildAuthorDetailTracks(List<TrackData> all, String q) {
        String author = normKey(selectedAuthor);
        List<TrackData> out = new ArrayList<>();
        for (TrackData track : all) {
            if (track == null || !normKey(track.author()).equals(author) || !matchesQuery(track, q)) {
                continue;
            }
            TrackData display = toDisplayTrack(track);
            if (display != null) {
                out.add(display);
            }
        }
        out.sort(Comparator.comparing(t -> t.title() == null ? "" : t.title(), String.CASE_INSENSITIVE_ORDER));
        return out;
    }

    /**
     * The set* methods below build the list for one view and hand it to the grid; refreshGrid
     * picks which one runs.
     */
    private void setTracksHome(List<TrackData> all, String q) {
        grid.setTracks(buildHomeTracks(all, q));
    }

    private void setFavorites(String q) {
        grid.setTracks(currentFavoriteTracks(q));
    }

    /**
     * Groups non-blank albums and lists only those with at least two tracks, sorted
     * case-insensitively. The search query and the disabled filter are not applied here, so counts
     * include hidden tracks.
     */
    private void setAlbums(List<TrackData> all) {
        List<TrackData> out = new ArrayList<>();

        Map<String, List<TrackData>> byAlbum = new HashMap<>();
        for (TrackData t : all) {
            if (t == null) continue;
            String a = normKey(t.album());
            if (isBlank(a)) continue;
            byAlbum.computeIfAbsent(a, k -> new ArrayList<>()).add(t);
        }

        List<String> keys = new ArrayList<>();
        for (var entry : byAlbum.entrySet()) {
            if (entry.getValue().size() >= 2) {
                keys.add(entry.getKey());
            }
        }
        keys.sort(String.CASE_INSENSITIVE_ORDER);

        for (String a : keys) {
            List<TrackData> v = byAlbum.get(a);
            // The group's cover comes from its first track in data order.
            TrackData c = v.get(0);

            // Synthetic entry: the id is "album|" plus the name, the title carries the name that
            // onPlayTrack/onOpenEntry copy into selectedAlbum, and the author slot holds the
            // translated track count text.
            out.add(new TrackData(
                    "album|" + a,
                    a,
                    class_2561.method_43469("musicinterface.common.track_count", v.size()).getString(),
                    a,
                    null,
                    c.cover(),
                    "",
                    true,
                    1
            ));
        }

        grid.setTracks(out);
    }

    /**
     * Same grouping as setAlbums, keyed on normalized author: only authors with two or more tracks
     * appear, and the album slot of each entry is left empty.
     */
    private void setAuthors(List<TrackData> all) {
        List<TrackData> out = new ArrayList<>();

        Map<String, List<TrackData>> byAuthor = new HashMap<>();
        for (TrackData t : all) {
            if (t == null) continue;
            String a = normKey(t.author());
            if (isBlank(a)) continue;
            byAuthor.computeIfAbsent(a, k -> new ArrayList<>()).add(t);
        }

        List<String> keys = new ArrayList<>();
        for (var entry : byAuthor.entrySet()) {
            if (entry.getValue().size() >= 2) {
                keys.add(entry.getKey());
            }
        }
        keys.sort(String.CASE_INSENSITIVE_ORDER);

        for (String a : keys) {
            List<TrackData> v = byAuthor.get(a);
            TrackData c = v.get(0);

            // The "author|" prefix is how onPlayTrack, onOpenEntry and the favorite/toggle guards
            // recognise the entry as an author group.
            out.add(new TrackData(
                    "author|" + a,
                    a,
                    class_2561.method_43469("musicinterface.common.track_count", v.size()).getString(),
                    "",
                    null,
                    c.cover(),
                    "",
                    true,
                    1
            ));
        }

        grid.setTracks(out);
    }

    private void setAlbumDetail(List<TrackData> all, String q) {
        grid.setTracks(buildAlbumDetailTracks(all, q));
    }

    private void setAuthorDetail(List<TrackData> all, String q) {
        grid.setTracks(buildAuthorDetailTracks(all, q));
    }

    /**
     * Rebuilds the grid for the current view from fresh data. It leaves the method_25393 cache
     * alone, so a later tick may rebuild again if the cached values differ.
     */
    public void refreshGrid() {
        String q = currentQueryNormalized();
        List<TrackData> all = data == null || data.tracks() == null ? List.of() : data.tracks();

        if (view == View.HOME) {
            setTracksHome(all, q);
            return;
        }
        if (view == View.FAVORITES) {
            setFavorites(q);
            return;
        }
        if (view == View.ALBUMS) {
            setAlbums(all);
            return;
        }
        if (view == View.AUTHORS) {
            setAuthors(all);
            return;
        }
        if (view == View.ALBUM_DETAIL) {
            setAlbumDetail(all, q);
            return;
        }
        if (view == View.AUTHOR_DETAIL) {
            setAuthorDetail(all, q);
        }
    }

    /**
     * Refreshes control states, then rebuilds the grid only when the query, track count, view hash
     * or favorites hash differs from the cache. This also picks up favorites changed on other
     * screens.
     */
    @Override
    public void method_25393() {
        super.method_25393();
        updatePlayControlVisualState();
        updateLoopControlVisualState();
        updateFavoriteControlVisualState();
        updateTemplateButtonTooltip();
        updateSidebarButtons();

        String q = currentQueryNormalized();
        int c = data == null || data.tracks() == null ? 0 : data.tracks().size();
        int vh = viewHash();
        long favoritesHash = favorites.snapshotHash();

        if (!q.equals(lastQuery) || c != lastTrackCount || vh != lastViewHash || favoritesHash != lastFavoritesHash) {
            lastQuery = q;
            lastTrackCount = c;
            lastViewHash = vh;
            lastFavoritesHash = favoritesHash;
            refreshGrid();
        }
    }

    /**
     * Because the play button both stops and starts, its texture and tooltip depend only on
     * whether the player has a current track.
     */
    private void updatePlayControlVisualState() {
        if (playControlButton == null) {
            return;
        }

        boolean playing = player.currentTrack() != null;
        if (playing) {
            playControlButton.setTextures(BTN_PLAY, BTN_PLAY_H);
            playControlButton.method_47400(tooltip("musicinterface.tooltip.stop_current_track"));
        } else {
            playControlButton.setTextures(BTN_PLAY_OFF, BTN_PLAY_OFF_H);
            playControlButton.method_47400(tooltip("musicinterface.tooltip.play_random_track"));
        }
    }

    /**
     * Sets field_22763 to true only for a target with a real, non-synthetic id. With no track
     * playing and no context track it is false.
     */
    private void updateFavoriteControlVisualState() {
        if (favoriteControlButton == null) {
            return;
        }

        TrackData target = favoriteTargetTrack();
        boolean favorite = isTrackFavorite(target);
        favoriteControlButton.setTextures(
                favorite ? BTN_FAV_ON : BTN_FAV_OFF,
                favorite ? BTN_FAV_ON_H : BTN_FAV_OFF_H
        );
        favoriteControlButton.field_22763 = target != null && target.id() != null && !target.id().startsWith("album|") && !target.id().startsWith("author|");
        favoriteControlButton.method_47400(tooltip(favorite
                ? "musicinterface.tooltip.remove_from_favorites"
                : "musicinterface.tooltip.add_to_favorites"));
    }

    /**
     * Reads the mode from the scheduler on each call, so a change made elsewhere is reflected on
     * the next tick or frame.
     */
    private void updateLoopControlVisualState() {
        if (loopControlButton == null) {
            return;
        }

        switch (scheduler.loopMode()) {
            case OFF -> {
                loopControlButton.setTextures(BTN_LOOP_OFF, BTN_LOOP_OFF_H);
                loopControlButton.method_47400(tooltip("musicinterface.tooltip.loop_mode_off"));
            }
            case PLAYLIST -> {
                loopControlButton.setTextures(BTN_LOOP_ON, BTN_LOOP_ON_H);
                loopControlButton.method_47400(tooltip("musicinterface.tooltip.loop_mode_playlist"));
            }
            case TRACK -> {
                loopControlButton.setTextures(BTN_LOOP_ON_SOLO, BTN_LOOP_ON_SOLO_H);
                loopControlButton.method_47400(tooltip("musicinterface.tooltip.loop_mode_track"));
            }
        }
    }

    /**
     * Runs every tick and every frame. field_22764 follows the current view, and field_22763
     * requires more than one track for home sort, more than one favorite for favorites sort, and
     * at least one playable id for play/shuffle.
     */
    private void updateSidebarButtons() {
        boolean favoritesVisible = view == View.FAVORITES;
        boolean collectionVisible = favoritesVisible || view == View.ALBUM_DETAIL || view == View.AUTHOR_DETAIL;
        int favoriteCount = favorites.size();
        // Rebuilds the whole playable collection on each call just to count its distinct ids.
        int collectionCount = collectionIds(currentPlayableCollection()).size();

        if (homeSortButton != null) {
            boolean homeVisible = view == View.HOME;
            int trackCount = data == null || data.tracks() == null ? 0 : data.tracks().size();
            homeSortButton.field_22764 = homeVisible;
            homeSortButton.field_22763 = trackCount > 1;
            homeSortButton.method_25355(homeSortLabel());
        }
        if (collectionPlayButton != null) {
            collectionPlayButton.field_22764 = collectionVisible;
            collectionPlayButton.field_22763 = collectionCount > 0;
            collectionPlayButton.method_25355(sidebarPlayLabel());
        }
        if (collectionShuffleButton != null) {
            collectionShuffleButton.field_22764 = collectionVisible;
            collectionShuffleButton.field_22763 = collectionCount > 0;
            collectionShuffleButton.method_25355(sidebarShuffleLabel());
        }
        if (favoritesSortButton != null) {
            favoritesSortButton.field_22764 = favoritesVisible;
            favoritesSortButton.field_22763 = favoriteCount > 1;
            favoritesSortButton.method_25355(favoritesSortLabel());
        }
    }

    /**
     * Switches between the detailed and short template tooltips depending on method_25442(),
     * re-checked every tick and frame.
     */
    private void updateTemplateButtonTooltip() {
        if (templateButton == null) {
            return;
        }
        if (method_25442()) {
            templateButton.method_47400(tooltip("musicinterface.tooltip.template_details"));
        } else {
            templateButton.method_47400(tooltip("musicinterface.tooltip.template_short"));
        }
    }

    /**
     * Generates or updates the template pack and reports the returned path. Any Throwable is
     * caught and its message reported, so a failure never escapes the button handler.
     */
    private void onTemplateButtonPress() {
        try {
            Path path = TemplatePackGenerator.generateOrUpdateTemplatePack();
            if (mc.field_1724 != null) {
                mc.field_1724.method_7353(
                        class_2561.method_43469("musicinterface.player.template_updated", path),
                        false
                );
            }
        } catch (Throwable t) {
            if (mc.field_1724 != null) {
                mc.field_1724.method_7353(
                        class_2561.method_43469("musicinterface.player.template_error", t.getMessage()),
                        false
                );
            }
        }
    }

    /**
     * Shared target rule for the favorite and add-to-playlist controls: the playing track if there
     * is one, otherwise the last context track.
     */
    private TrackData favoriteTargetTrack() {
        return player.currentTrack() != null ? player.currentTrack() : playlistContextTrack;
    }

    /**
     * Detail views get album- or author-specific labels; every other view, in practice only
     * FAVORITES since the buttons are hidden elsewhere, gets the favorites labels.
     */
    private class_2561 sidebarPlayLabel() {
        return switch (view) {
            case ALBUM_DETAIL -> class_2561.method_43471("musicinterface.player.album.play");
            case AUTHOR_DETAIL -> class_2561.method_43471("musicinterface.player.author.play");
            default -> class_2561.method_43471("musicinterface.player.favorites.play_all");
        };
    }

    private class_2561 sidebarShuffleLabel() {
        return switch (view) {
            case ALBUM_DETAIL -> class_2561.method_43471("musicinterface.player.album.shuffle");
            case AUTHOR_DETAIL -> class_2561.method_43471("musicinterface.player.author.shuffle");
            default -> class_2561.method_43471("musicinterface.player.favorites.shuffle");
        };
    }

    /**
     * Favorites play through playFavoritesNow, and detail views through playCollectionNow with the
     * source key and the first track. An empty id list only produces a message.
     */
    private void onSidebarPlayPressed(boolean shuffle) {
        if (blockControlsDuringBattle()) {
            return;
        }
        List<TrackData> tracks = currentPlayableCollection();
        List<String> ids = collectionIds(tracks);
        if (ids.isEmpty()) {
            if (mc.field_1724 != null) {
                mc.field_1724.method_7353(class_2561.method_43471(view == View.FAVORITES ? "musicinterface.player.no_favorite_tracks" : "musicinterface.player.no_tracks_in_collection"), false);
            }
            return;
        }
        if (view == View.FAVORITES) {
            scheduler.playFavoritesNow(ids, shuffle);
        } else {
            scheduler.playCollectionNow(currentCollectionSourceKey(), ids, shuffle, tracks.get(0));
        }
        // tracks.get(0) is safe here because a non-empty id list implies at least one track.
        playlistContextTrack = tracks.get(0);
    }

    /**
     * Updates all control states before drawing, so textures and tooltips are current even between
     * ticks.
     */
    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        updatePlayControlVisualState();
        updateLoopControlVisualState();
        updateFavoriteControlVisualState();
        updateTemplateButtonTooltip();
        updateSidebarButtons();

        // With field_1687 null it draws via method_25420; otherwise it covers the screen with a
        // translucent black fill whose alpha byte is 0xA0.
        if (mc.field_1687 == null) {
            this.method_25420(g, mouseX, mouseY, partialTick);
        } else {
            g.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0000000);
        }

        super.method_25394(g, mouseX, mouseY, partialTick);

        class_2561 title = class_2561.method_43471("musicinterface.player.title");
        // Later checks override earlier ones. A detail view whose selected name is blank keeps the
        // default title.
        if (view == View.FAVORITES) {
            title = class_2561.method_43471("musicinterface.player.title.favorites");
        }
        if (view == View.ALBUM_DETAIL && !isBlank(selectedAlbum)) {
            title = class_2561.method_43469("musicinterface.player.title.album", selectedAlbum);
        }
        if (view == View.AUTHOR_DETAIL && !isBlank(selectedAuthor)) {
            title = class_2561.method_43469("musicinterface.player.title.author", selectedAuthor);
        }
        g.method_27534(this.field_22793, title, panelX + panelW / 2, panelY + sx(18), 0xFFFFFF);

        renderNowPlaying(g, player.currentTrack());
    }

    /**
     * The battle message replaces the whole block. Otherwise it draws the cover, then title,
     * author and album lines beside it, then an up-next line spanning the full width below.
     */
    private void renderNowPlaying(class_332 g, TrackData current) {
        if (MusicInterfaceClientRuntime.isBattleSuspended()) {
            g.method_51433(this.field_22793, class_2561.method_43471("musicinterface.player.battle_in_progress").getString(), nowX, nowY, 0xFFFFFF, false);
            return;
        }

        // Nothing is drawn if the layout left no width or no track is playing.
        if (nowMaxW <= 0) {
            return;
        }
        if (current == null) {
            return;
        }

        int coverSize = sx(NOW_PLAYING_COVER_SIZE);
        int gap = sx(NOW_PLAYING_INFO_GAP);
        int lineGap = sx(NOW_PLAYING_SECTION_GAP);

        int coverX = nowX;
        int coverY = nowY;
        int textX = coverX + coverSize + gap;
        // Text width is the remaining width after the cover and gap, kept at least 1 so the scroll
        // maths always has a positive width.
        int textW = Math.max(1, nowMaxW - coverSize - gap);

        // Tracks without a cover fall back to the bundled fallback texture.
        class_2960 cover = current.cover() != null
                ? current.cover()
                : class_2960.method_60655("musicinterface", "textures/gui/fallback_cover.png");
        g.method_25290(cover, coverX, coverY, 0.0F, 0.0F, coverSize, coverSize, coverSize, coverSize);

        String prefix = class_2561.method_43471("musicinterface.player.now_playing_prefix").getString();
        String songTitle = current.title() == null ? "" : current.title();
        String header = prefix + songTitle;

        int currentY = coverY;
        renderScrollingSongTitle(g, header, textX, currentY, textW, 0xFFFFFF);
        currentY += this.field_22793.field_2000 + 1;

        String author = current.author() == null ? "" : current.author();
        if (!author.isBlank()) {
            renderScrollingSongTitle(g, author, textX, currentY, textW, 0xC9D3E0);
            currentY += this.field_22793.field_2000 + 1;
        }

        String album = current.album() == null ? "" : current.album();
        if (!album.isBlank()) {
            renderScrollingSongTitle(g, album, textX, currentY, textW, 0xAAB7C8);
        }

        // The up-next line starts below whichever ends lower, the cover or the last text line,
        // plus the scaled section gap.
        currentY = Math.max(coverY + coverSize, currentY + this.field_22793.field_2000);
        currentY += lineGap;

        // Asks for up to two upcoming tracks, skips blank titles, and joins the rest with " | "
        // into one line.
        List<TrackData> upcoming = scheduler.upcomingTracks(2);
        if (!upcoming.isEmpty()) {
            List<String> nextTitles = new ArrayList<>();
            for (TrackData upcomingTrack : upcoming) {
                if (upcomingTrack == null || upcomingTrack.title() == null || upcomingTrack.title().isBlank()) {
                    continue;
                }
                nextTitles.add(upcomingTrack.title());
            }
            if (!nextTitles.isEmpty()) {
                String nextPrefix = class_2561.method_43469("musicinterface.player.up_next_prefix", String.join(" | ", nextTitles)).getString();
                renderScrollingSongTitle(g, nextPrefix, nowX, currentY, nowMaxW, 0x97A5B8);
            }
        }
    }

    /**
     * Text that fits is drawn once. Wider text scrolls left at a fixed 15 px/s, and a second copy
     * is drawn loopDistance further right so the wrap-around looks continuous.
     */
    private void renderScrollingSongTitle(class_332 g, String songTitle, int x, int y, int availableWidth, int color) {
        if (songTitle.isEmpty()) {
            return;
        }

        int titleWidth = this.field_22793.method_1727(songTitle);

        if (titleWidth <= availableWidth) {
            g.method_51433(this.field_22793, songTitle, x, y, color, false);
            return;
        }

        int gap = sx(NOW_PLAYING_SCROLL_GAP);
        int loopDistance = titleWidth + gap;

        double pixelsPerSecond = 15.0;
        // Example: titleWidth 200 and gap 14 give loopDistance 214 and a loop of 214/15*1000 ≈
        // 14267 ms; 7133 ms into the loop the offset is about 107 px.
        double loopDurationMs = (loopDistance / pixelsPerSecond) * 1000.0;

        // The phase comes from the wall clock, so the scroll continues smoothly across frames
        // without any stored state.
        double elapsed = (System.currentTimeMillis() % loopDurationMs);
        double offset = (elapsed * pixelsPerSecond) / 1000.0;

        int drawX = x - class_3532.method_15357(offset);

        g.method_51433(this.field_22793, songTitle, drawX, y, color, false);
        g.method_51433(this.field_22793, songTitle, drawX + loopDistance, y, color, false);
    }

    @Override
    public boolean method_25421() {
        // Returns false unconditionally.
        return false;
    }

    /**
     * Called by the grid's enable toggle. Synthetic group entries are ignored; otherwise the
     * disabled store is updated and the grid rebuilt so the display copies pick up the new flag.
     */
    void onToggleTrack(TrackData t, boolean enabled) {
        if (t == null) {
            return;
        }
        if (t.id() != null && (t.id().startsWith("album|") || t.id().startsWith("author|"))) {
            return;
        }
        disabled.setDisabled(t.id(), !enabled);
        refreshGrid();
    }

    /**
     * The enable toggle is offered only in the HOME view.
     */
    boolean shouldShowTrackEnabledToggle() {
        return view == View.HOME;
    }

    /**
     * Compares ids, not objects, because the grid holds display copies made by toDisplayTrack.
     */
    boolean isTrackPlaying(TrackData t) {
        return t != null
                && t.id() != null
                && player.currentTrack() != null
                && player.currentTrack().id() != null
                && t.id().equals(player.currentTrack().id());
    }

    boolean isTrackFavorite(TrackData t) {
        return t != null && t.id() != null && favorites.isFavorite(t.id());
    }

    /**
     * Ignores null and synthetic entries. Otherwise it flips the favorite, makes the track the
     * context track and refreshes both the control icon and the grid.
     */
    void onToggleFavorite(TrackData t) {
        if (t == null || t.id() == null || t.id().startsWith("album|") || t.id().startsWith("author|")) {
            return;
        }
        favorites.toggle(t.id());
        playlistContextTrack = t;
        updateFavoriteControlVisualState();
        refreshGrid();
    }

    /**
     * Group entries navigate into their detail view before any playback check, so navigation still
     * works while custom music is off or a battle is in progress.
     */
    void onPlayTrack(TrackData t) {
        if (t == null) {
            return;
        }

        if (t.id() != null && t.id().startsWith("album|")) {
            selectedAlbum = t.title();
            view = View.ALBUM_DETAIL;
            refreshGrid();
            return;
        }

        if (t.id() != null && t.id().startsWith("author|")) {
            selectedAuthor = t.title();
            view = View.AUTHOR_DETAIL;
            refreshGrid();
            return;
        }

        if (!config.customMusicEnabled) {
            if (mc.field_1724 != null) {
                mc.field_1724.method_7353(
                        class_2561.method_43471("musicinterface.player.custom_music_disabled"),
                        false
                );
            }
            return;
        }
        if (blockControlsDuringBattle()) {
            return;
        }

        // If the track belongs to the visible collection, the whole collection is queued starting
        // from it. Otherwise, for example when hidden by the query, it plays on its own via
        // playCustom.
        playlistContextTrack = t;
        List<TrackData> collection = currentPlayableCollection();
        List<String> ids = collectionIds(collection);
        if (!ids.isEmpty() && ids.contains(t.id())) {
            scheduler.playCollectionNow(currentCollectionSourceKey(), ids, false, t);
            return;
        }
        scheduler.playCustom(t);
    }

    /**
     * Checks the battle block first, then null. A valid track becomes the context track before the
     * assign screen opens, with this screen as its parent.
     */
    void onAddTrackToPlaylist(TrackData t) {
        if (blockControlsDuringBattle()) {
            return;
        }

        if (t == null) {
            if (mc.field_1724 != null) {
                mc.field_1724.method_7353(
                        class_2561.method_43471("musicinterface.player.no_track_selected"),
                        false
                );
            }
            return;
        }

        playlistContextTrack = t;
        mc.method_1507(new PlaylistAssignScreen(this, playlists, t));
    }

    /**
     * Same group navigation as onPlayTrack, but a real track is only recorded as the context
     * track, without starting playback.
     */
    void onOpenEntry(TrackData t) {
        if (t == null || t.id() == null) {
            return;
        }

        if (t.id().startsWith("album|")) {
            selectedAlbum = t.title();
            view = View.ALBUM_DETAIL;
            refreshGrid();
            return;
        }

        if (t.id().startsWith("author|")) {
            selectedAuthor = t.title();
            view = View.AUTHOR_DETAIL;
            refreshGrid();
            return;
        }

        playlistContextTrack = t;
    }

    /**
     * Example with field_22789=854 and field_22790=480: fit = min(0.9405, 0.7973) = 0.7973, and
     * uiScale = min(0.78, 0.7973) = 0.78, giving a 708x470 panel at (73, 5). Small windows scale
     * below 0.78 to fit, and the panel is centered in both axes.
     */
    private void recalcPanel() {
        float fit = Math.min(this.field_22789 / (float) DESIGN_W, this.field_22790 / (float) DESIGN_H);
        fit = Math.min(1.0f, fit);

        uiScale = Math.min(MAX_UI_SCALE, fit);

        panelW = Math.round(DESIGN_W * uiScale);
        panelH = Math.round(DESIGN_H * uiScale);

        panelX = (this.field_22789 - panelW) / 2;
        panelY = (this.field_22790 - panelH) / 2;
    }

    /**
     * Builds a tooltip from a translation key and optional arguments.
     */
    private static class_7919 tooltip(String key, Object... args) {
        return class_7919.method_47407(class_2561.method_43469(key, args));
    }
}
