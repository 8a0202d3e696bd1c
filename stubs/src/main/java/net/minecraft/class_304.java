package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Minecraft's KeyBinding (intermediary class_304), written from the mod's calls; not
 * part of the mod. Each press of its key, with no screen open, is counted until read.
 */
public class class_304 {
    private static final List<class_304> REGISTERED = new CopyOnWriteArrayList<>();

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        // The translation key and category are ignored here.
        this.code = code;
    }

    public static void register(class_304 key) {
        REGISTERED.add(key);
    }

    /** A key press reaches every registered binding on that key; true when one took it. */
    public static boolean press(int code) {
        boolean bound = false;
        for (class_304 key : REGISTERED) {
            if (key.code == code) {
                key.timesPressed++;
                bound = true;
            }
        }
        return bound;
    }

    /** wasPressed: takes one counted press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
