/*
 * Adds a 20 by 20 icon button at 5,5 when the screen's init finishes. The button swaps to a hover
 * texture, and pressing it opens the music interface through the client instance. The injection
 * runs on every init, so a new button is built each time the screen initializes, after the
 * screen's own widgets.
 */
package net.eldabex.musicinterface.mixin;

import net.eldabex.musicinterface.client.MusicInterfaceClient;
import net.eldabex.musicinterface.client.gui.TexturedIconButton;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_7919;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Title screen variant of the pause menu button; the two copies should be kept in step.
 */
@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {

    private static final class_2960 OPEN_GUI_ICON = class_2960.method_60655("musicinterface", "textures/gui/controls/open_gui.png");
    private static final class_2960 OPEN_GUI_ICON_HOVER = class_2960.method_60655("musicinterface", "textures/gui/controls/open_gui_hover.png");

    protected TitleScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void musicinterface$addMainMenuButton(CallbackInfo ci) {
        // The arguments match the pause-menu button exactly, so both screens show the same icon in
        // the same place.
        TexturedIconButton openGuiButton = new TexturedIconButton(
                5,
                5,
                20,
                20,
                OPEN_GUI_ICON,
                OPEN_GUI_ICON_HOVER,
                0,
                0,
                () -> {
                    MusicInterfaceClient client = MusicInterfaceClient.get();
                    // With no client instance, a press does nothing instead of failing.
                    if (client != null) {
                        client.openGui();
                    }
                }
        );
        openGuiButton.method_47400(class_7919.method_47407(class_2561.method_43471("musicinterface.tooltip.open_music_player")));
        this.method_37063(openGuiButton);
    }
}
