package net.minecraft;

/**
 * Stand-in for Minecraft's Identifier (intermediary class_2960), written from the mod's calls; not
 * part of the mod. A namespace holds [a-z0-9_.-], a path [a-z0-9_.-/]; no namespace means
 * "minecraft".
 */
public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Identifier.of(namespace, path); throws on characters an identifier may not hold. */
    public static class_2960 method_60655(String namespace, String path) {
        // The game throws InvalidIdentifierException here instead.
        if (!valid(namespace, false) || !valid(path, true))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        return new class_2960(namespace, path);
    }

    /** Identifier.tryParse: null for a string that is not a valid identifier. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = colon < 0 ? id : id.substring(colon + 1);
        return valid(namespace, false) && valid(path, true) ? new class_2960(namespace, path) : null;
    }

    private static boolean valid(String s, boolean path) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/';
            if (!ok) return false;
        }
        return true;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
