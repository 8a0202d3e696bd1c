package net.eldabex.musicinterface.mixin;

import net.eldabex.musicinterface.client.MusicInterfaceClient;
import net.eldabex.musicinterface.client.gui.TexturedIconButton;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_7919;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects a small icon button into the pause menu that opens the music interface.
 * Mirrors the {@link TitleScreenMixin} approach.
 */
@Mixin(class_433.class)
public abstract class PauseScreenMixin extends class_437 {

    /**
     * Identifiers live in the "musicinterface" namespace, so the textures must sit under that
     * namespace's textures/gui/controls folder.
     */
    private static final class_2960 OPEN_GUI_ICON = class_2960.method_60655("musicinterface", "textures/gui/controls/open_gui.png");
    private static final class_2960 OPEN_GUI_ICON_HOVER = class_2960.method_60655("musicinterface", "textures/gui/controls/open_gui_hover.png");

    protected PauseScreenMixin(class_2561 title) {
        super(title);
    }

    /**
     * Injecting at TAIL runs after the menu has built its own widgets, so the icon is added on top
     * of them on every re-init, including resizes.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void musicinterface$addPauseMenuButton(CallbackInfo ci) {
        // A 20 by 20 button at 5,5 in the top-left corner, with normal and hover textures and both
        // texture sizes zero, so the texture takes the button's size.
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
                    // The client instance may not exist yet, so a click does nothing rather than
                    // throwing.
                    MusicInterfaceClient client = MusicInterfaceClient.get();
                    if (client != null) {
                        client.openGui();
                    }
                }
        );
        // The tooltip text comes from a translation key, so it needs an entry in the language
        // files.
        openGuiButton.method_47400(class_7919.method_47407(class_2561.method_43471("musicinterface.tooltip.open_music_player")));
        this.method_37063(openGuiButton);
    }
}
