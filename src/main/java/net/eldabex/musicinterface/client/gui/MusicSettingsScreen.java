/*
 * Settings screen with three tabs, each shown by a separate instance fixed to one Category. Every
 * button that changes a value writes into the shared MusicInterfaceConfig. applyAndRefresh then
 * calls sanitizeAndSave, trims MusicHistory if asked, and notifies MusicScheduler. It then opens a
 * fresh instance on the same tab, so every label is rebuilt from the new values. Rows are laid out
 * top-down, each add*Row method returning the y for the next row, and switching tab reuses the
 * same rebuild through reopen without saving.
 */
package net.eldabex.musicinterface.client.gui;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.eldabex.musicinterface.client.config.MusicInterfaceConfig;
import net.eldabex.musicinterface.client.config.ToastAnimation;
import net.eldabex.musicinterface.client.config.ToastPosition;
import net.eldabex.musicinterface.client.data.TrackData;
import net.eldabex.musicinterface.client.player.MusicHistory;
import net.eldabex.musicinterface.client.player.MusicScheduler;
import net.eldabex.musicinterface.client.toast.NowPlayingToast;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class MusicSettingsScreen extends class_437 {
    private final class_310 mc = class_310.method_1551();
    private final class_437 parent;

    private final MusicInterfaceConfig config;
    private final MusicHistory history;
    private final MusicScheduler scheduler;
    /**
     * Never changes in an instance; picking another tab builds a new screen instead.
     */
    private final Category selectedCategory;

    /**
     * Kept in fields because the render override places the title relative to panelY.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    /**
     * Tabs appear in declaration order because method_25426 iterates values(); key is the tab's
     * translation key.
     */
    private enum Category {
        GENERAL("musicinterface.settings.category.general"),
        PLAYBACK("musicinterface.settings.category.playback"),
        TOAST("musicinterface.settings.category.toast");

        private final String key;

        Category(String key) {
            this.key = key;
        }
    }

    /**
     * The public entry always opens on GENERAL.
     */
    public MusicSettingsScreen(class_437 parent, MusicInterfaceConfig config, MusicHistory history, MusicScheduler scheduler) {
        this(parent, config, history, scheduler, Category.GENERAL);
    }

    private MusicSettingsScreen(class_437 parent, MusicInterfaceConfig config, MusicHistory history, MusicScheduler scheduler, Category selectedCategory) {
        super(class_2561.method_43471("musicinterface.settings.screen.title"));
        this.parent = parent;
        this.config = config;
        this.history = history;
        this.scheduler = scheduler;
        this.selectedCategory = selectedCategory;
    }

    @Override
    protected void method_25426() {
        // The panel is capped at 700 by 430 with a 16-pixel margin; a 640 by 360 window gives 608
        // by 328 at (16, 16).
        panelW = Math.min(700, this.field_22789 - 32);
        panelH = Math.min(430, this.field_22790 - 32);
        panelX = (this.field_22789 - panelW) / 2;
        panelY = (this.field_22790 - panelH) / 2;

        method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.back"), b -> mc.method_1507(parent))
                .method_46434(panelX + 16, panelY + 14, 70, 20)
                .method_46431());

        // After resetToDefaults, history is trimmed and the scheduler notified, then the screen is
        // rebuilt on the current tab so labels show the defaults.
        method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.settings.reset_defaults"), b -> {
                    config.resetToDefaults();
                    history.trimToConfig();
                    scheduler.onConfigChanged();
                    reopen(selectedCategory);
                })
                .method_46434(panelX + panelW - 126, panelY + 14, 110, 20)
                .method_46431());

        // Tabs are 110 wide with 8-pixel gaps, so the third starts at panelX + 252.
        int tabY = panelY + 46;
        int tabX = panelX + 16;
        int tabW = 110;
        int tabGap = 8;
        for (Category category : Category.values()) {
            class_4185 tabButton = class_4185.method_46430(class_2561.method_43471(category.key), b -> reopen(category))
                    .method_46434(tabX, tabY, tabW, 20)
                    .method_46431();
            // field_22763 is cleared only on the current tab's button, the same flag that makes
            // the stepper's value label read-only.
            tabButton.field_22763 = category != selectedCategory;
            method_37063(tabButton);
            tabX += tabW + tabGap;
        }

        // labelW is rowW - 60 so minus, label and plus fill the row with 6-pixel gaps: 24 + 6 +
        // labelW + 6 + 24 = rowW.
        int rowX = panelX + 24;
        int rowY = panelY + 78;
        int rowW = panelW - 48;
        int labelW = rowW - 60;
        int minusW = 24;
        int plusW = 24;

        // Each case threads rowY through its rows, and the last row's returned y is not used.
        switch (selectedCategory) {
            case GENERAL -> {
                rowY = addToggleRow(rowX, rowY, rowW, "musicinterface.settings.enable_custom_music", config.customMusicEnabled, enabled -> config.customMusicEnabled = enabled);
                rowY = addToggleRow(rowX, rowY, rowW, "musicinterface.settings.allow_vanilla_ingame", config.vanillaMusicEnabled, enabled -> config.vanillaMusicEnabled = enabled);
                rowY = addToggleRow(rowX, rowY, rowW, "musicinterface.settings.allow_vanilla_menu", config.allowMenuMusic, enabled -> config.allowMenuMusic = enabled);
                rowY = addToggleRow(rowX, rowY, rowW, "musicinterface.settings.hide_disabled_tracks", config.hideDisabledTracks, enabled -> config.hideDisabledTracks = enabled);
                // The only stepper that passes true, so MusicHistory.trimToConfig runs right after
                // the new size is saved; the size never goes below 0.
                addStepperRow(rowX, rowY, labelW, minusW, plusW, "musicinterface.settings.history_size", String.valueOf(config.historySize), 1, delta -> config.historySize = Math.max(0, config.historySize + delta), true);
            }
            case PLAYBACK -> {
                // Custom weight moves in steps of 5 within 0 to 100, with config.vanillaWeight()
                // shown beside it; crossfade moves by 1 within 0 to 10 seconds.
                rowY = addStepperRow(rowX, rowY, labelW, minusW, plusW, "musicinterface.settings.custom_vanilla_weight", class_2561.method_43469("musicinterface.settings.weight_value", config.customWeight, config.vanillaWeight()).getString(), 5, delta -> config.customWeight = clamp(config.customWeight + delta, 0, 100), false);
                rowY = addStepperRow(rowX, rowY, labelW, minusW, plusW, "musicinterface.settings.crossfade_duration", class_2561.method_43469("musicinterface.settings.seconds_value", config.crossfadeSeconds).getString(), 1, delta -> config.crossfadeSeconds = clamp(config.crossfadeSeconds + delta, 0, 10), false);
                // Minimum and maximum delay are each only floored at 0 here, independently of each
                // other.
                rowY = addStepperRow(rowX, rowY, labelW, minusW, plusW, "musicinterface.settings.min_delay_before_next_track", class_2561.method_43469("musicinterface.settings.seconds_value", config.delayMinSeconds).getString(), 5, delta -> config.delayMinSeconds = Math.max(0, config.delayMinSeconds + delta), false);
                rowY = addStepperRow(rowX, rowY, labelW, minusW, plusW, "musicinterface.settings.max_delay_before_next_track", class_2561.method_43469("musicinterface.settings.seconds_value", config.delayMaxSeconds).getString(), 5, delta -> config.delayMaxSeconds = Math.max(0, config.delayMaxSeconds + delta), false);
                addStepperRow(rowX, rowY, labelW, minusW, plusW, "musicinterface.settings.world_join_silence", class_2561.method_43469("musicinterface.settings.seconds_value", config.worldJoinSilenceSeconds).getString(), 1, delta -> config.worldJoinSilenceSeconds = Math.max(0, config.worldJoinSilenceSeconds + delta), false);
            }
            case TOAST -> {
                rowY = addToggleRow(rowX, rowY, rowW, "musicinterface.settings.toast_enabled", config.toastEnabled, enabled -> config.toastEnabled = enabled);
                rowY = addToggleRow(rowX, rowY, rowW, "musicinterface.settings.toast_show_author", config.toastShowAuthor, enabled -> config.toastShowAuthor = enabled);
                rowY = addToggleRow(rowX, rowY, rowW, "musicinterface.settings.toast_show_album", config.toastShowAlbum, enabled -> config.toastShowAlbum = enabled);
                // addCycleRow only runs the action, so each cycle action sets the next value and
                // calls applyAndRefresh itself.
                rowY = addCycleRow(rowX, rowY, rowW, "musicinterface.settings.toast_position", class_2561.method_43471(positionKey(config.toastPosition)).getString(), () -> {
                    config.toastPosition = nextPosition(config.toastPosition);
                    applyAndRefresh(false);
                });
                rowY = addCycleRow(rowX, rowY, rowW, "musicinterface.settings.toast_animation", class_2561.method_43471(animationKey(config.toastAnimation)).getString(), () -> {
                    config.toastAnimation = nextAnimation(config.toastAnimation);
                    applyAndRefresh(false);
                });
                // Toast in and out durations step by 50 ms and never go below 0.
                rowY = addStepperRow(rowX, rowY, labelW, minusW, plusW, "musicinterface.settings.toast_in", class_2561.method_43469("musicinterface.settings.milliseconds_value", config.toastAnimInMs).getString(), 50, delta -> config.toastAnimInMs = Math.max(0, config.toastAnimInMs + delta), false);
                rowY = addStepperRow(rowX, rowY, labelW, minusW, plusW, "musicinterface.settings.toast_out", class_2561.method_43469("musicinterface.settings.milliseconds_value", config.toastAnimOutMs).getString(), 50, delta -> config.toastAnimOutMs = Math.max(0, config.toastAnimOutMs + delta), false);
                addPreviewRow(rowX, rowY, rowW);
            }
        }
    }

    /**
     * The new instance shares config, history and scheduler with this one; only the tab differs.
     */
    private void reopen(Category category) {
        mc.method_1507(new MusicSettingsScreen(parent, config, history, scheduler, category));
    }

    /**
     * Clicking stores the negation of value captured when the button was built, which stays
     * current because every change rebuilds the screen.
     */
    private int addToggleRow(int x, int y, int width, String labelKey, boolean value, Consumer<Boolean> setter) {
        method_37063(class_4185.method_46430(class_2561.method_43469(labelKey + ".value", value ? class_2561.method_43471("musicinterface.common.on") : class_2561.method_43471("musicinterface.common.off")), b -> {
                    setter.accept(!value);
                    applyAndRefresh(false);
                })
                .method_46434(x, y, width, 20)
                .method_46431());
        // Rows are 20 high with a 6-pixel gap, hence the step of 26.
        return y + 26;
    }

    private int addCycleRow(int x, int y, int width, String labelKey, String value, Runnable action) {
        method_37063(class_4185.method_46430(class_2561.method_43469(labelKey + ".value", value), b -> action.run())
                .method_46434(x, y, width, 20)
                .method_46431());
        return y + 26;
    }

    private int addPreviewRow(int x, int y, int width) {
        // Shows a toast only and changes no setting, so the screen is not rebuilt.
        method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.settings.play_test_toast"), b -> playTestToast())
                .method_46434(x, y, width, 20)
                .method_46431());
        return y + 26;
    }

    /**
     * adjuster receives -step or +step and does its own clamping; trimHistoryAfter is passed on to
     * applyAndRefresh.
     */
    private int addStepperRow(int x, int y, int labelW, int minusW, int plusW, String labelKey, String value, int step, IntConsumer adjuster, boolean trimHistoryAfter) {
        method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.decrease"), b -> {
                    adjuster.accept(-step);
                    applyAndRefresh(trimHistoryAfter);
                })
                .method_46434(x, y, minusW, 20)
                .method_46431());

        // Read-only label showing the current value
        class_4185 valueButton = class_4185.method_46430(class_2561.method_43469(labelKey + ".value", value), b -> {
                })
                .method_46434(x + minusW + 6, y, labelW, 20)
                .method_46431();
        valueButton.field_22763 = false;
        method_37063(valueButton);

        method_37063(class_4185.method_46430(class_2561.method_43471("musicinterface.common.increase"), b -> {
                    // The plus button sits 12 pixels past the label start offset, leaving a
                    // 6-pixel gap after the label.
                    adjuster.accept(step);
                    applyAndRefresh(trimHistoryAfter);
                })
                .method_46434(x + minusW + 12 + labelW, y, plusW, 20)
                .method_46431());
        return y + 26;
    }

    /**
     * sanitizeAndSave runs first so history trimming and the scheduler see the stored values, and
     * reopen comes last so the new screen reads them.
     */
    private void applyAndRefresh(boolean trimHistoryAfter) {
        config.sanitizeAndSave();
        if (trimHistoryAfter) {
            history.trimToConfig();
        }
        scheduler.onConfigChanged();
        reopen(selectedCategory);
    }

    private static String animationKey(ToastAnimation animation) {
        return switch (animation) {
            case SLIDE -> "musicinterface.settings.toast_animation.slide";
            case FADE -> "musicinterface.settings.toast_animation.fade";
            // NONE is labelled with the classic key.
            case NONE -> "musicinterface.settings.toast_animation.classic";
        };
    }

    /**
     * Cycles SLIDE, FADE, NONE, then back to SLIDE; both switches are exhaustive, so a new
     * ToastAnimation constant needs a case in each to compile.
     */
    private static ToastAnimation nextAnimation(ToastAnimation animation) {
        return switch (animation) {
            case SLIDE -> ToastAnimation.FADE;
            case FADE -> ToastAnimation.NONE;
            case NONE -> ToastAnimation.SLIDE;
        };
    }

    private static String positionKey(ToastPosition position) {
        return switch (position) {
            case TOP_RIGHT -> "musicinterface.settings.toast_position.top_right";
            case BOTTOM_RIGHT -> "musicinterface.settings.toast_position.bottom_right";
        };
    }

    /**
     * Flips between the two positions.
     */
    private static ToastPosition nextPosition(ToastPosition position) {
        return switch (position) {
            case TOP_RIGHT -> ToastPosition.BOTTOM_RIGHT;
            case BOTTOM_RIGHT -> ToastPosition.TOP_RIGHT;
        };
    }

    private void playTestToast() {
        // The toast gets a throwaway TrackData with null sound and cover and a fixed "0:42"
        // duration, plus the live config, so the preview follows the current toast settings.
        mc.method_1566().method_1999(new NowPlayingToast(
                new TrackData(
                        "__test_toast__",
                        class_2561.method_43471("musicinterface.settings.test_toast.track").getString(),
                        class_2561.method_43471("musicinterface.settings.test_toast.author").getString(),
                        class_2561.method_43471("musicinterface.settings.test_toast.album").getString(),
                        null,
                        null,
                        "0:42",
                        true,
                        1
                ),
                config
        ));
    }

    private static int clamp(int value, int min, int max) {
        // Both bounds are inclusive, so clamp(103, 0, 100) gives 100 and clamp(-5, 0, 10) gives 0.
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The title is drawn after super, centred on the window and 20 pixels below the panel top.
        graphics.method_27534(this.field_22793, class_2561.method_43471("musicinterface.settings.title"), this.field_22789 / 2, panelY + 20, 0xFFFFFF);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
