package net.eldabex.musicinterface.command;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.eldabex.musicinterface.net.ServerTrackRegistry;
import net.minecraft.class_2168;

/**
 * Track id lookups for the server commands, all over the ids the clients reported.
 */
public final class ServerMusicCommandHelper {
    private ServerMusicCommandHelper() {
    }

    /**
     * Suggestion provider for the play command's id argument: the ids that start with what has been
     * typed, ignoring case.
     */
    public static CompletableFuture<Suggestions> suggestTrackIds(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        // The typed text is already lowercased, so each id is lowercased too, but the id is
        // suggested in its own case.
        String typed = builder.getRemainingLowerCase();
        for (String id : availableTrackIds(context.getSource())) {
            if (id.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(id);
        }
        return builder.buildFuture();
    }

    public static boolean trackExists(class_2168 source, String id) {
        // Exact, case-sensitive match, unlike suggestions, search and closest ids, which ignore
        // case.
        return availableTrackIds(source).contains(id);
    }

    /**
     * Sorted; the source player's own ids, or every player's when it has reported none.
     */
    public static Set<String> availableTrackIds(class_2168 source) {
        return ServerTrackRegistry.availableTrackIds(source);
    }

    /**
     * The ids that contain the query, ignoring case, in sorted order.
     */
    public static List<String> searchTrackIds(class_2168 source, String query) {
        // A blank query becomes "", which every id contains, so it lists every id.
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        for (String id : availableTrackIds(source)) {
            if (id.toLowerCase(Locale.ROOT).contains(q)) out.add(id);
        }
        return out;
    }

    /**
     * Up to limit ids that are likely typos of the given one: within an edit distance of a third of
     * its length (at least 2), nearest first. For example "exmple_track" finds "example_track".
     */
    public static List<String> closestTrackIds(class_2168 source, String id, int limit) {
        String wanted = id.toLowerCase(Locale.ROOT);
        // For "exmple_track" (12 chars) the limit is 4. A 3-char id still allows 2.
        int maxDistance = Math.max(2, wanted.length() / 3);
        List<String> close = new ArrayList<>();
        for (String candidate : availableTrackIds(source)) {
            if (editDistance(wanted, candidate.toLowerCase(Locale.ROOT)) <= maxDistance) close.add(candidate);
        }
        // List.sort is stable, so ids at equal distance keep the order of availableTrackIds.
        close.sort(Comparator.comparingInt((String c) -> editDistance(wanted, c.toLowerCase(Locale.ROOT))));
        // A negative limit gives an empty list rather than an exception.
        return close.size() > limit ? close.subList(0, Math.max(0, limit)) : close;
    }

    /**
     * Levenshtein distance: the fewest single-character inserts, deletes and replacements.
     */
    private static int editDistance(String a, String b) {
        // Two rolling rows instead of the full table, so memory grows only with b's length.
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        // First row: the empty prefix of a becomes b's first j chars in j inserts.
        for (int j = 0; j <= b.length(); j++) previous[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int replace = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(replace, Math.min(previous[j], current[j - 1]) + 1);
            }
            // After the swap, previous holds the row just filled, which is why the result is read
            // from it.
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
