package net.eldabex.musicinterface.client.toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.eldabex.musicinterface.client.config.MusicInterfaceConfig;
import net.eldabex.musicinterface.client.config.ToastAnimation;
import net.eldabex.musicinterface.client.data.TrackData;
import net.minecraft.class_1011;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_368;
import net.minecraft.class_374;

/**
 * Toast showing the currently playing track with its cover, title and
 * optional author and album lines.
 */
public final class NowPlayingToast implements class_368 {
    private static final class_2960 FALLBACK_COVER =
            class_2960.method_60655("musicinterface", "textures/gui/fallback_cover.png");

    private static final int DEFAULT_OUTER_BORDER = 0xFF8A7434;
    private static final int INNER_BORDER = 0xFF090D12;
    private static final int BACKGROUND = 0xEE18202B;
    private static final int TOAST_MARGIN = 8;

    private static final int TITLE_COLOR = 0xFFE1C36A;
    private static final int AUTHOR_COLOR = 0xFFF2F5F8;
    private static final int ALBUM_COLOR = 0xFFBFC9D6;

    private static final int PADDING = 6;
    private static final int COVER_SIZE = 32;
    private static final int TEXT_GAP = 8;
    private static final int LINE_GAP = 2;

    private static final int MIN_WIDTH = 160;
    private static final int MAX_WIDTH = 280;

    /** Milliseconds used per horizontal scroll step for marquee text. */
    private static final long SCROLL_STEP_MS = 92L;
    /** Steps the marquee holds at each end before reversing. */
    private static final int SCROLL_HOLD_STEPS = 10;

    /**
     * Cache of derived border colors per cover resource.
     *
     * <p>Extracting the dominant color requires reading image pixels, so caching
     * avoids repeated work when the same cover is reused across several toasts.
     */
    private static final Map<class_2960, Integer> BORDER_COLOR_CACHE = new HashMap<>();

    private final TrackData track;
    private final MusicInterfaceConfig cfg;
    private final List<ToastLine> lines;
    private final int outerBorderColor;
    private final int coverFrameColor;

    /**
     * Time the toast stays fully shown before the exit animation starts.
     */
    private final long showForMs = 4000L;

    public NowPlayingToast(TrackData track, MusicInterfaceConfig cfg) {
        this.track = track;
        this.cfg = cfg;
        this.lines = buildLines(track, cfg);
        this.outerBorderColor = resolveAccentColor(track.cover());
        this.coverFrameColor = darken(outerBorderColor, 0.55f);
    }

    @Override
    public class_368.class_369 method_1986(class_332 g, class_374 tc, long timeMs) {
        int w = this.method_29049();
        int h = this.method_29050();

        /*
         * Entry and exit progress, each normalized to the 0..1 range.
         */
        float inT = cfg.toastAnimInMs <= 0 ? 1.0f
                : class_3532.method_15363((float) timeMs / cfg.toastAnimInMs, 0.0f, 1.0f);

        float outT = 0.0f;
        if (timeMs > showForMs) {
            outT = cfg.toastAnimOutMs <= 0 ? 1.0f
                    : class_3532.method_15363((float) (timeMs - showForMs) / cfg.toastAnimOutMs, 0.0f, 1.0f);
        }

        int xOff = computePositionOffsetX(w);
        int yOff = computePositionOffsetY(h);

        float alpha = 1.0f;

        if (cfg.toastAnimation == ToastAnimation.SLIDE) {
            // Slide distance is the entry remainder plus exit progress; at rest both terms are
            // zero and the offset is zero.
            float slide = (1.0f - inT) + outT;
            // Shifting by width plus margin moves the toast entirely past its right edge at the
            // ends of the animation.
            xOff += (int) (slide * (w + TOAST_MARGIN));
        } else if (cfg.toastAnimation == ToastAnimation.FADE) {
            // FADE multiplies entry and exit progress, so alpha rises from 0 and falls back to 0
            // as outT reaches 1.
            alpha = class_3532.method_15363((inT * (1.0f - outT)), 0.0f, 1.0f);
        }

        g.method_51448().method_22903();
        g.method_51448().method_46416(xOff, yOff, 0.0f);

        g.method_51422(1.0f, 1.0f, 1.0f, alpha);

        drawToastFrame(g, w, h);
        drawCover(g);
        drawText(g, tc.method_1995().field_1772, w, h, timeMs);

        // The shader color is reset before popping so later draws are not tinted by this toast's
        // alpha.
        g.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
        g.method_51448().method_22909();

        // Hiding is reported only once the exit animation has run its full length past showForMs.
        if (timeMs > showForMs + cfg.toastAnimOutMs) {
            return class_368.class_369.field_2209;
        }
        return class_368.class_369.field_2210;
    }

    /** Width is measured from the longest rendered line so the toast adapts to text. */
    @Override public int method_29049() {
        class_327 font = class_310.method_1551().field_1772;
        int maxTextWidth = 0;
        for (ToastLine line : lines) {
            maxTextWidth = Math.max(maxTextWidth, font.method_1727(line.text));
        }
        // Example: 6 + 32 + 8 + 180 + 6 = 232 pixels, within the 160..280 clamp; longer text
        // scrolls instead of widening further.
        int contentWidth = PADDING + COVER_SIZE + TEXT_GAP + maxTextWidth + PADDING;
        return class_3532.method_15340(contentWidth, MIN_WIDTH, MAX_WIDTH);
    }

    /** Height grows with the number of visible text lines, but never below 44 pixels. */
    @Override public int method_29050() {
        class_327 font = class_310.method_1551().field_1772;
        // At least one line is counted, so text height is never computed from zero rows.
        int lineCount = Math.max(1, lines.size());
        int textHeight = lineCount * font.field_2000 + (lineCount - 1) * LINE_GAP;
        // Example with three lines of height 9: 27 + 4 = 31, plus 12 padding = 43, so the 44 floor
        // applies.
        return Math.max(44, PADDING + textHeight + PADDING);
    }

    /**
     * Horizontal offset for the configured position.
     *
     * <p>Both supported corner positions are right-aligned variants, so no
     * horizontal shift is needed.
     */
    private int computePositionOffsetX(int width) {
        return switch (cfg.toastPosition) {
            case TOP_RIGHT, BOTTOM_RIGHT -> 0;
        };
    }

    /** Top-right stays in place; bottom-right moves down to 40 pixels above the screen's bottom edge. */
    private int computePositionOffsetY(int height) {
        int screenHeight = class_310.method_1551().method_22683().method_4502();
        return switch (cfg.toastPosition) {
            case TOP_RIGHT -> 0;
            // Clamped at zero so a screen shorter than the toast plus 40 keeps the toast at the
            // top rather than off screen.
            case BOTTOM_RIGHT -> Math.max(0, screenHeight - height - 40);
        };
    }

    /**
     * Draws the layered toast frame: an outer border, inner border and dark
     * background, plus a framed box behind the cover.
     */
    private void drawToastFrame(class_332 g, int w, int h) {
        g.method_25294(0, 0, w, h, outerBorderColor);
        g.method_25294(1, 1, w - 1, h - 1, INNER_BORDER);
        g.method_25294(2, 2, w - 2, h - 2, BACKGROUND);

        int coverBoxX = 5;
        // One pixel above the cover's own Y, so the 34-pixel box frames the 32-pixel cover with a
        // 1-pixel border.
        int coverBoxY = (h - COVER_SIZE) / 2 - 1;
        g.method_25294(coverBoxX, coverBoxY, coverBoxX + COVER_SIZE + 2, coverBoxY + COVER_SIZE + 2, coverFrameColor);
        g.method_25294(coverBoxX + 1, coverBoxY + 1, coverBoxX + COVER_SIZE + 1, coverBoxY + COVER_SIZE + 1, 0xFF0E141C);
    }

    /**
     * Draws the track cover, or the fallback cover when the track has none.
     *
     * <p>Texture filtering is turned off on the cover first; any failure there
     * is ignored so the cover is still drawn.
     */
    private void drawCover(class_332 g) {
        class_2960 cover = track.cover() != null ? track.cover() : FALLBACK_COVER;
        try {
            // Turns off blur and mipmaps so pixel-art covers stay sharp when drawn at 32 pixels.
            class_310.method_1551().method_1531().method_4619(cover).method_4527(false, false);
        } catch (Throwable ignored) {
            // Keep the draw path defensive against invalid texture bindings.
        }

        int h = this.method_29050();
        int coverX = PADDING;
        int coverY = (h - COVER_SIZE) / 2;
        g.method_25290(cover, coverX, coverY, 0.0f, 0.0f, COVER_SIZE, COVER_SIZE, COVER_SIZE, COVER_SIZE);
    }

    /**
     * Draws the stacked text block to the right of the cover, vertically
     * centered as a block.
     */
    private void drawText(class_332 g, class_327 font, int w, int h, long timeMs) {
        int textX = PADDING + COVER_SIZE + TEXT_GAP;
        int availableTextWidth = w - textX - PADDING;

        int textHeight = lines.size() * font.field_2000 + Math.max(0, lines.size() - 1) * LINE_GAP;
        int textY = (h - textHeight) / 2;

        for (ToastLine line : lines) {
            drawScrollingLine(g, font, line, textX, textY, availableTextWidth, timeMs);
            textY += font.field_2000 + LINE_GAP;
        }
    }

    /**
     * Renders one line either statically or as a synchronized marquee.
     *
     * <p>The shift is time-based, so all scrolling lines follow the same phase.
     */
    private void drawScrollingLine(class_332 g, class_327 font, ToastLine line, int x, int y,
                                   int availableWidth, long timeMs) {
        // Nothing fits when the toast is clamped narrower than the cover column and padding.
        if (availableWidth <= 0) return;

        int textWidth = font.method_1727(line.text);
        if (textWidth <= availableWidth) {
            g.method_51433(font, line.text, x, y, line.color, false);
            return;
        }

        int travel = textWidth - availableWidth;
        int shift = computeSharedScrollShift(travel, timeMs);

        // The scissor clips the shifted text to the available column so it does not draw over the
        // frame.
        g.method_44379(x, y, x + availableWidth, y + font.field_2000);
        g.method_51433(font, line.text, x - shift, y, line.color, false);
        g.method_44380();
    }

    private static int computeSharedScrollShift(int maxTravel, long timeMs) {
        if (maxTravel <= 0) return 0;

        /*
         * Total cycle includes:
         *  1) travel to the end
         *  2) pause at the end
         *  3) travel back to the start
         *  4) pause at the start
         */
        int cycleSteps = maxTravel + SCROLL_HOLD_STEPS + maxTravel + SCROLL_HOLD_STEPS;
        // Example: travel 50 gives 120 cycle steps; at 92 ms each, a full cycle takes about 11
        // seconds.
        int step = (int) ((timeMs / SCROLL_STEP_MS) % cycleSteps);

        // Steps 0..maxTravel scroll forward one pixel per step.
        if (step <= maxTravel) {
            return step;
        }
        if (step <= maxTravel + SCROLL_HOLD_STEPS) {
            return maxTravel;
        }

        int stepAfterHold = step - maxTravel - SCROLL_HOLD_STEPS;
        if (stepAfterHold <= maxTravel) {
            return maxTravel - stepAfterHold;
        }

        // Reached only in the final hold window, which keeps the text at its start position.
        return 0;
    }

    /**
     * Builds the visible text rows respecting the user's toggles.
     *
     * <p>The title line is always present.
     */
    private static List<ToastLine> buildLines(TrackData track, MusicInterfaceConfig cfg) {
        List<ToastLine> out = new ArrayList<>();
        out.add(new ToastLine(safe(track.title()), TITLE_COLOR));

        if (cfg.toastShowAuthor && !isBlank(track.author())) {
            out.add(new ToastLine(track.author(), AUTHOR_COLOR));
        }
        if (cfg.toastShowAlbum && !isBlank(track.album())) {
            out.add(new ToastLine(track.album(), ALBUM_COLOR));
        }
        return out;
    }

    /**
     * Looks up or computes the accent color derived from the current cover art.
     *
     * <p>The color is cached by resource location so that repeated toasts for the
     * same art do not keep re-reading the image.
     */
    private static int resolveAccentColor(class_2960 cover) {
        class_2960 key = cover != null ? cover : FALLBACK_COVER;
        // The cache is unbounded and unsynchronized; it assumes calls come from the render thread.
        Integer cached = BORDER_COLOR_CACHE.get(key);
        if (cached != null) return cached;

        int resolved = DEFAULT_OUTER_BORDER;
        try {
            Optional<class_3298> resource = class_310.method_1551().method_1478().method_14486(key);
            if (resource.isPresent()) {
                try (InputStream in = resource.get().method_14482();
                     class_1011 image = class_1011.method_4309(in)) {
                    resolved = computeDominantColor(image);
                }
            }
        } catch (Throwable ignored) {
        }

        BORDER_COLOR_CACHE.put(key, resolved);
        return resolved;
    }

    /**
     * Computes an accent color from the cover art.
     *
     * <p>The image is sampled on a grid, mostly transparent pixels are ignored,
     * and colorful, bright pixels weigh more before the result is brightened.
     */
    private static int computeDominantColor(class_1011 image) {
        if (image == null || image.method_4307() <= 0 || image.method_4323() <= 0) {
            return DEFAULT_OUTER_BORDER;
        }

        long sumR = 0L;
        long sumG = 0L;
        long sumB = 0L;
        long weightSum = 0L;

        // Sampling about 24 points per axis keeps cost bounded for large covers; images under 24
        // pixels use every pixel.
        int stepX = Math.max(1, image.method_4307() / 24);
        int stepY = Math.max(1, image.method_4323() / 24);

        for (int y = 0; y < image.method_4323(); y += stepY) {
            for (int x = 0; x < image.method_4307(); x += stepX) {
                int rgba = image.method_4315(x, y);

                int a = (rgba >>> 24) & 0xFF;

                // The pixel is read with red in the low byte and blue in byte 2, the reverse of
                // the ARGB layout built at the end.
                int b = (rgba >>> 16) & 0xFF;
                int g = (rgba >>> 8) & 0xFF;
                int r = rgba & 0xFF;

                /*
                 * Ignore mostly transparent pixels.
                 */
                if (a < 40) continue;

                int max = Math.max(r, Math.max(g, b));
                int min = Math.min(r, Math.min(g, b));
                int chroma = max - min;
                int brightness = max;
                // Example: alpha 255, chroma 100, brightness 200 gives 31 + 200 + 200 = 431; a
                // gray pixel weighs far less.
                int weight = Math.max(1, (a / 8) + (chroma * 2) + brightness);

                sumR += (long) r * weight;
                sumG += (long) g * weight;
                sumB += (long) b * weight;
                weightSum += weight;
            }
        }

        if (weightSum <= 0L) {
            return DEFAULT_OUTER_BORDER;
        }

        // Integer division of weighted sums keeps each channel within 0..255.
        int r = (int) (sumR / weightSum);
        int g = (int) (sumG / weightSum);
        int b = (int) (sumB / weightSum);

        /*
         * Slightly brighten the final result.
         */
        r = brighten(r);
        g = brighten(g);
        b = brighten(b);

        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Mild brightening of one color channel, clamped to 0..255. */
    private static int brighten(int value) {
        // Example: 200 becomes 216 + 14 = 230; values from about 224 upward clamp to 255.
        return class_3532.method_15340((int) (value * 1.08f) + 14, 0, 255);
    }

    /** Darker variants are reused for secondary accent borders inside the toast. */
    private static int darken(int color, float factor) {
        // The alpha byte is discarded; the result is always fully opaque.
        int r = (color >>> 16) & 0xFF;
        int g = (color >>> 8) & 0xFF;
        int b = color & 0xFF;

        r = class_3532.method_15340((int) (r * factor), 0, 255);
        g = class_3532.method_15340((int) (g * factor), 0, 255);
        b = class_3532.method_15340((int) (b * factor), 0, 255);

        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Returns a translatable fallback label when the track title is missing.
     */
    private static String safe(String text) {
        return isBlank(text) ? class_2561.method_43471("musicinterface.toast.unknown_track").getString() : text;
    }

    private static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }

    /**
     * Small immutable tuple used internally by the toast renderer.
     *
     * <p>Each line only keeps the text and color it needs to render.
     */
    private record ToastLine(String text, int color) {}
}
