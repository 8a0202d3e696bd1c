package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Map;
import java.util.TreeSet;

/*
 * Stand-in for Mojang's Brigadier command library, written from the mod's calls and the host's
 * needs; not part of the mod.
 */
public class CommandDispatcher<S> {
    public static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    public static final String INCORRECT_ARGUMENT = "Incorrect argument for command";

    private final CommandNode<S> root = new LiteralCommandNode<>("", null, source -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /**
     * Parses the whole line down the tree (a node the source may not use is not there) and runs
     * the command of the node it ends on.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(root, new StringReader(input), new CommandContext<>(source, Map.of()), source);
        if (parse.error != null) throw parse.error;
        if (parse.node.getCommand() == null)
            throw new CommandSyntaxException(new LiteralMessage(UNKNOWN_COMMAND), input, input.length());
        // Runs the one command and returns its value; Brigadier's execute also follows redirects
        // and forks.
        return parse.node.getCommand().run(parse.context);
    }

    private Parse<S> parse(CommandNode<S> node, StringReader reader, CommandContext<S> context, S source) {
        CommandSyntaxException argumentError = null;
        Parse<S> failure = null;
        // Children are tried in registration order and the first full parse wins; Brigadier
        // instead tries only a literal whose name matches the next word, if any.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader);
            CommandContext<S> parsed;
            try {
                parsed = child.parse(r, context);
                if (r.canRead() && r.peek() != ' ')
                    throw new CommandSyntaxException(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"), r.getString(), r.getCursor());
            } catch (CommandSyntaxException e) {
                if (child instanceof ArgumentCommandNode && argumentError == null) argumentError = e;
                continue;
            }
            if (!r.canRead()) return new Parse<>(child, parsed, null);
            r.skip();
            Parse<S> deeper = parse(child, r, parsed, source);
            if (deeper.error == null) return deeper;
            if (failure == null) failure = deeper;
        }
        if (failure != null) return failure;
        if (argumentError != null) return new Parse<>(node, context, argumentError);
        String message = node == root ? UNKNOWN_COMMAND : INCORRECT_ARGUMENT;
        return new Parse<>(node, context, new CommandSyntaxException(new LiteralMessage(message), reader.getString(), reader.getCursor()));
    }

    /** Completions for the last, partly typed word of the line, sorted. */
    public Suggestions getCompletionSuggestions(String input, S source) {
        TreeSet<String> out = new TreeSet<>();
        StringReader reader = new StringReader(input);
        complete(root, reader, new CommandContext<>(source, Map.of()), source, out);
        // Brigadier takes parse results and returns a future of suggestions with text ranges; this
        // stub takes the raw line and returns bare sorted strings.
        return new Suggestions(java.util.List.copyOf(out));
    }

    private void complete(CommandNode<S> node, StringReader reader, CommandContext<S> context, S source, TreeSet<String> out) {
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader);
            CommandContext<S> parsed;
            try {
                parsed = child.parse(r, context);
            } catch (CommandSyntaxException e) {
                parsed = null;
            }
            try {
                if (parsed != null && r.canRead() && r.peek() == ' ') {
                    r.skip();
                    complete(child, r, parsed, source, out);
                } else if (parsed == null || !r.canRead()) {
                    out.addAll(child.listSuggestions(context, new SuggestionsBuilder(reader.getString(), reader.getCursor())).join().getList());
                }
            } catch (CommandSyntaxException ignored) {
            }
        }
    }

    private record Parse<S>(CommandNode<S> node, CommandContext<S> context, CommandSyntaxException error) {
    }
}
