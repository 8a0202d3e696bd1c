/*
 * Parses @a, @p, @r, @s or an unquoted name into a selector that method_9312 resolves against
 * online players.
 */
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Minecraft's EntityArgumentType (intermediary class_2186), written from the mod's
 * calls; not part of the mod. Only the players form: @a, @p, @s, @r or a player name.
 */
public final class class_2186 implements ArgumentType<class_2300> {
    private class_2186() {
    }

    /** players */
    public static class_2186 method_9308() {
        return new class_2186();
    }

    /** getPlayers: fails with the game's error when the selector finds nobody. */
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, class_2300.class).players(context.getSource());
        if (players.isEmpty()) throw new CommandSyntaxException(new LiteralMessage("No player was found"));
        return players;
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.peek() : ' ';
            if ("aprs".indexOf(kind) < 0) {
                String type = reader.getString().substring(start, Math.min(reader.getString().length(), start + 2));
                if (kind == 'e')
                    throw new CommandSyntaxException(new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"), reader.getString(), start);
                throw new CommandSyntaxException(new LiteralMessage("Unknown selector type '" + type + "'"), reader.getString(), start);
            }
            // Bracketed selector arguments are not read and stay in the reader, whereas the game
            // parses them.
            reader.skip();
            return new class_2300(kind, null);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException(new LiteralMessage("Invalid name or UUID"), reader.getString(), start);
        return new class_2300(' ', name);
    }
}
