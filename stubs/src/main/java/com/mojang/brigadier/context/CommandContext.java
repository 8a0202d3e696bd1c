package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for Mojang's Brigadier command library, written from the mod's calls and the host's
 * needs; not part of the mod.
 */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = new HashMap<>(arguments);
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // Primitive classes always fail here; Brigadier swaps them for wrappers first.
        if (!clazz.isInstance(value))
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + clazz);
        return clazz.cast(value);
    }

    /** A copy holding one more parsed argument. */
    public CommandContext<S> with(String name, Object value) {
        CommandContext<S> copy = new CommandContext<>(source, arguments);
        copy.arguments.put(name, value);
        return copy;
    }
}
