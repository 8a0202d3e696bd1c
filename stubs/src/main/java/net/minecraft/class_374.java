package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's ToastManager (intermediary class_374), written from the mod's calls; not
 * part of the mod. Up to five toasts show at once, stacked down the top right corner; each is
 * drawn every frame until it answers HIDE. The console gets the lines a toast draws, once.
 */
public class class_374 {
    private static final int MAX_SHOWN = 5;

    private final class_310 client;
    private final List<Shown> queue = new ArrayList<>();

    public class_374(class_310 client) {
        this.client = client;
    }

    /** getClient */
    public class_310 method_1995() {
        return client;
    }

    /** add */
    public synchronized void method_1999(class_368 toast) {
        queue.add(new Shown(toast));
    }

    /** Draws one frame of the toasts. */
    public synchronized void draw(class_332 context) {
        long now = System.currentTimeMillis();
        int y = 0;
        int screenWidth = client.method_22683().getScaledWidth();
        for (Shown shown : List.copyOf(queue.subList(0, Math.min(MAX_SHOWN, queue.size())))) {
            if (shown.start < 0) shown.start = now;
            int first = context.texts().size();
            context.method_51448().method_22903();
            // Placed at once; Minecraft slides each toast in and out.
            context.method_51448().method_46416(screenWidth - shown.toast.method_29049(), y, 0);
            class_368.class_369 visibility = shown.toast.method_1986(context, this, now - shown.start);
            context.method_51448().method_22909();
            List<String> lines = context.texts().subList(first, context.texts().size());
            if (!shown.printed && !lines.isEmpty()) {
                shown.printed = true;
                System.out.println("[toast] " + String.join(" | ", lines));
            }
            if (visibility == class_368.class_369.field_2209) queue.remove(shown);
            else y += shown.toast.method_29050();
        }
    }

    private static final class Shown {
        final class_368 toast;
        long start = -1;
        boolean printed;

        Shown(class_368 toast) {
            this.toast = toast;
        }
    }
}
