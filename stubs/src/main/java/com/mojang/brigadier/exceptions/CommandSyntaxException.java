package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/*
 * Stand-in for Mojang's Brigadier command library, written from the mod's calls and the host's
 * needs; not part of the mod.
 */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        // Unlike Brigadier, getMessage omits the cursor position.
        super(message.getString(), null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    /** The command line the error was found in, or null. */
    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
