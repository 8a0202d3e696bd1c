/*
 * Shows the tracks recorded in MusicHistory in a TrackGridWidget, with a back button that returns
 * to the parent. method_25426 centres a panel sized to the window, places the back button and grid
 * inside it, and fills the grid once from history.list(). The render override dims the window,
 * draws the widgets, then the title on top.
 */
package net.eldabex.musicinterface.client.gui;

import net.eldabex.musicinterface.client.config.DisabledTracksStore;
import net.eldabex.musicinterface.client.config.MusicInterfaceConfig;
import net.eldabex.musicinterface.client.data.MusicDataManager;
import net.eldabex.musicinterface.client.player.MusicHistory;
import net.eldabex.musicinterface.client.player.MusicPlayer;
import net.eldabex.musicinterface.client.player.MusicScheduler;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class MusicHistoryScreen extends class_437 {
    private final class_437 parent;
    private final class_310 mc = class_310.method_1551();

    private final MusicDataManager data;
    private final MusicInterfaceConfig config;
    private final DisabledTracksStore disabled;
    private final MusicPlayer player;
    private final MusicScheduler scheduler;
    private final MusicHistory history;

    /**
     * Assigned in method_25426 and replaced each time it runs.
     */
    private TrackGridWidget grid;

    public MusicHistoryScreen(class_437 parent,
                              MusicDataManager data,
                              MusicInterfaceConfig config,
                              DisabledTracksStore disabled,
                              MusicPlayer player,
                              MusicScheduler scheduler,
                              MusicHistory history) {
        super(class_2561.method_43471("musicinterface.history.screen.title"));
        this.parent = parent;
        this.data = data;
        this.config = config;
        this.disabled = disabled;
        this.player = player;
        this.scheduler = scheduler;
        this.history = history;
    }

    @Override
    protected void method_25426() {
        // The panel is at most 980 by 520, otherwise keeping a 20-pixel margin on each side; a
        // window 854 wide gives panelW 814 and panelX 20.
        int panelW = Math.min(980, this.field_22789 - 40);
        int panelH = Math.min(520, this.field_22790 - 40);
        int panelX = (this.field_22789 - panelW) / 2;
        int panelY = (this.field_22790 - panelH) / 2;

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.back"), b -> mc.method_1507(parent))
                .method_46434(panelX + 10, panelY + 8, 60, 18).method_46431());

        // parent is cast to MusicPlayerScreen, so this screen must be opened from one; the two
        // booleans go to TrackGridWidget as given.
        this.grid = new TrackGridWidget(
                (MusicPlayerScreen) parent,
                panelX + 10,
                panelY + 36,
                panelW - 20,
                panelH - 50,
                true,
                false
        );
        // The grid is filled only after registration and only here, so tracks played while this
        // screen is open don't appear until method_25426 runs again.
        this.method_37063(this.grid);

        // Initial populate from the history
        this.grid.setTracks(history.list());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The 0xAA000000 fill dims everything before super draws the widgets, and the title comes
        // last so nothing covers it.
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(field_22793, class_2561.method_43471("musicinterface.history.title"), this.field_22789 / 2, 16, 0xFFFFFF);
    }

    @Override
    public boolean method_25421() { return false; }
}
