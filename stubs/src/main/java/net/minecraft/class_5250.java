package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Minecraft's MutableText (intermediary class_5250), written from the mod's calls;
 * not part of the mod. A literal, or a translation key with arguments filled in for "%s" and
 * "%1$s"; a key with no string shows as the key.
 */
public final class class_5250 implements class_2561 {
    /** The language table (en_us), replaced on every resource reload. */
    public static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** MutableText.formatted: the console shows no styles, so the text stays as it is. */
    public class_5250 method_27695(class_124... formattings) {
        return this;
    }

    @Override
    public String getString() {
        if (literal != null) return literal;
        String format = LANGUAGE.getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '%' && i + 1 < format.length()) {
                char d = format.charAt(i + 1);
                if (d == '%' || d == 's') {
                    out.append(d == '%' ? "%" : arg(next++));
                    i++;
                    continue;
                }
                int j = i + 1;
                while (j < format.length() && Character.isDigit(format.charAt(j))) j++;
                if (j > i + 1 && format.startsWith("$s", j)) {
                    out.append(arg(Integer.parseInt(format.substring(i + 1, j)) - 1));
                    i = j + 1;
                    continue;
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    private String arg(int index) {
        if (index < 0 || index >= args.length) return "";
        Object arg = args[index];
        return arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
    }

    @Override
    public String toString() {
        return getString();
    }
}
