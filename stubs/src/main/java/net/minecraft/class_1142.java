package net.minecraft;

import java.util.Random;

/**
 * Stand-in for Minecraft's MusicTracker (intermediary class_1142), written from the mod's calls; not
 * part of the mod. Vanilla music: the menu track outside a world, the game track in one, each after
 * a random pause; stopping it holds the next one back at least five seconds.
 */
public class class_1142 {
    private static final class_2960 MENU = class_2960.method_60655("minecraft", "music.menu");
    private static final class_2960 GAME = class_2960.method_60655("minecraft", "music.game");

    private final class_310 client;
    private final Random random = new Random();
    private class_1113 current;
    private int ticksUntilNext = 100;

    public class_1142(class_310 client) {
        this.client = client;
    }

    public void tick() {
        boolean inWorld = client.field_1687 != null;
        // Only menu or game music is chosen here, unlike the game, which also picks creative,
        // underwater, End and biome music.
        class_2960 wanted = inWorld ? GAME : MENU;
        if (current != null && (!current.getId().equals(wanted) || !client.method_1483().method_4877(current))) {
            client.method_1483().stop(current);
            current = null;
            ticksUntilNext = delay(inWorld);
        }
        if (current == null && ticksUntilNext-- <= 0) {
            current = new class_1102(class_3414.method_47908(wanted), class_3419.field_15253, class_1113.method_43221()) {
            };
            client.method_1483().method_4873(current);
            ticksUntilNext = delay(inWorld);
        }
    }

    private int delay(boolean inWorld) {
        return inWorld ? 12000 + random.nextInt(12001) : 20 + random.nextInt(581);
    }

    /** stop */
    public void method_4859() {
        if (current != null) {
            client.method_1483().stop(current);
            current = null;
        }
        ticksUntilNext = Math.max(ticksUntilNext, 100);
    }
}
