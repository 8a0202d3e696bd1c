/*
 * Shows a one-field dialog that either creates a playlist or renames an existing one, the mode
 * fixed at construction by whether a playlist id was given. The box's text reaches the
 * PlaylistManager through submit, which both the button and the Enter keys call. On success
 * control returns to the parent screen. On failure the dialog stays open and a failure message is
 * sent when mc.field_1724 exists.
 */
package net.eldabex.musicinterface.client.gui;

import net.eldabex.musicinterface.client.playlist.Playlist;
import net.eldabex.musicinterface.client.playlist.PlaylistManager;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public final class PlaylistNameScreen extends class_437 {
    private final class_310 mc = class_310.method_1551();
    private final class_437 parent;
    private final PlaylistManager playlists;
    private final String playlistId;
    private final boolean createMode;
    private class_342 nameBox;

    public PlaylistNameScreen(class_437 parent, PlaylistManager playlists) {
        // A null id selects create mode, which leaves the box empty and uses the create keys
        // throughout.
        this(parent, playlists, null);
    }

    public PlaylistNameScreen(class_437 parent, PlaylistManager playlists, String playlistId) {
        // The title key is chosen from the raw id because createMode cannot be assigned before the
        // super call.
        super(class_2561.method_43471(playlistId == null ? "musicinterface.playlist_name.screen.create" : "musicinterface.playlist_name.screen.rename"));
        this.parent = parent;
        this.playlists = playlists;
        this.playlistId = playlistId;
        this.createMode = playlistId == null;
    }

    @Override
    protected void method_25426() {
        // The panel is at most 420 wide with 20 px side margins and a fixed height of 108. An
        // 800x600 window puts it at (190, 246), the box at y=286 and the submit button at (520,
        // 318), ending 10 px inside the panel's right edge.
        int panelW = Math.min(420, this.field_22789 - 40);
        int panelH = 108;
        int panelX = (this.field_22789 - panelW) / 2;
        int panelY = (this.field_22790 - panelH) / 2;

        this.method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.back"),
                        b -> this.mc.method_1507(this.parent))
                .method_46434(panelX + 10, panelY + 10, 60, 20)
                .method_46431());

        this.nameBox = new class_342(this.field_22793, panelX + 10, panelY + 40, panelW - 20, 20,
                class_2561.method_43471("musicinterface.playlist_name.field"));
        // The text is capped through method_1880(40), the same value the assign screen uses for
        // its name box.
        this.nameBox.method_1880(40);
        this.nameBox.method_47404(class_2561.method_43471(this.createMode
                ? "musicinterface.playlist_name.create_hint"
                : "musicinterface.playlist_name.rename_hint")
                .method_27695(class_124.field_1080, class_124.field_1056));
        // In rename mode the box starts with the current name. If byId finds no playlist the box
        // stays empty, and submit still calls renamePlaylist with the id.
        if (!this.createMode) {
            Playlist playlist = this.playlists.byId(this.playlistId);
            if (playlist != null) {
                this.nameBox.method_1852(playlist.name);
            }
        }
        this.method_37063(this.nameBox);
        this.method_48265(this.nameBox);

        this.method_37063(class_4185.method_46430(class_2561.method_43471(this.createMode ? "musicinterface.common.create" : "musicinterface.common.rename"), b -> this.submit())
                .method_46434(panelX + panelW - 90, panelY + 72, 80, 20)
                .method_46431());
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Both the main and keypad Enter keys submit and are reported as handled, so they never
        // reach super; every other key goes to the default handling.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            this.submit();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Success is decided by the manager: a non-null created playlist in create mode, or
     * renamePlaylist returning true in rename mode, where a non-null id is also required.
     */
    private void submit() {
        boolean success;
        if (this.createMode) {
            Playlist created = this.playlists.createPlaylist(this.nameBox.method_1882());
            success = created != null;
        } else {
            success = this.playlistId != null && this.playlists.renamePlaylist(this.playlistId, this.nameBox.method_1882());
        }
        // Only success closes the dialog; on failure the typed name stays in the box, and no
        // message is sent when mc.field_1724 is null.
        if (success) {
            this.mc.method_1507(this.parent);
        } else if (this.mc.field_1724 != null) {
            this.mc.field_1724.method_7353(class_2561.method_43471(this.createMode
                    ? "musicinterface.playlist_name.create_failed"
                    : "musicinterface.playlist_name.rename_failed"), false);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The title sits 42 px above the window's vertical centre; for a 600-high window that is
        // y=258, 12 px below the panel top.
        graphics.method_27534(this.field_22793, class_2561.method_43471(this.createMode
                        ? "musicinterface.playlist_name.title.create"
                        : "musicinterface.playlist_name.title.rename"),
                this.field_22789 / 2, this.field_22790 / 2 - 42, 0xFFFFFF);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
