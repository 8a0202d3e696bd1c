package net.minecraft;

import java.util.Random;

/**
 * Stand-in for Minecraft's Random (intermediary class_5819); not part of the mod.
 */
public final class class_5819 {
    private final Random random = new Random();

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
