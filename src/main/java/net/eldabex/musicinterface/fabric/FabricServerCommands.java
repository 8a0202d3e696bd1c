/*
 * Registers the server-side music commands whenever Fabric fires its command registration event.
 * Two command trees are registered, /musicinterface and /musicgui, both behind the same requires
 * check with level 2. Play first checks the id with ServerMusicCommandHelper and then sends
 * through FabricNetworking to each target. Stop sends to each target in the same way. Both count
 * the players reached and collect the names of players whose client lacks the channel, then pass
 * both to sendDispatchResult. List and search only read track ids through the helper and print
 * them. Each command returns a count it computed, and 0 when it refuses or finds nothing.
 */
package net.eldabex.musicinterface.fabric;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.eldabex.musicinterface.command.ServerMusicCommandHelper;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class FabricServerCommands {
    private FabricServerCommands() {
    }

    public static void init() {
        // Both trees are added on each dispatcher the callback supplies, whatever the environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(root());
            dispatcher.register(guiAlias());
        });
    }

    /**
     * Builds the /musicinterface tree: with no argument it opens the GUI for the caller, and play,
     * stop, list and search are its subcommands.
     */
    private static LiteralArgumentBuilder<class_2168> root() {
        return class_2170.method_9247("musicinterface")
            .requires(source -> source.method_9259(2))
            .executes(ctx -> {
                class_1297 entity = ctx.getSource().method_9228();
                // Only a player source gets the GUI; a console or other non-player source returns
                // 0 and gets no message.
                if (entity instanceof class_3222 player) {
                    FabricNetworking.sendOpenGui(player);
                    return 1;
                }
                return 0;
            })
            .then(class_2170.method_9247("play")
                .then(class_2170.method_9244("id", StringArgumentType.word())
                    .suggests(ServerMusicCommandHelper::suggestTrackIds)
                    .then(class_2170.method_9244("targets", class_2186.method_9308())
                        .executes(ctx -> {
                            String id = StringArgumentType.getString(ctx, "id");
                            Collection<class_3222> targets = class_2186.method_9312(ctx, "targets");
                            // The id is checked before any target is contacted, so an unknown id
                            // sends nothing, replies with an error that may include suggestions,
                            // and returns 0.
                            if (!ServerMusicCommandHelper.trackExists(ctx.getSource(), id)) {
                                ctx.getSource().method_9213(class_2561.method_43470(unknownTrackMessage(ctx.getSource(), id)));
                                return 0;
                            }

                            // For example, with three targets where one client lacks the channel,
                            // sent ends at 2 and one name is listed as skipped.
                            int sent = 0;
                            List<String> unsupported = new ArrayList<>();
                            for (class_3222 p : targets) {
                                if (FabricNetworking.sendPlayTrack(p, id))
                                    sent++;
                                else
                                    unsupported.add(p.method_7334().getName());
                            }

                            sendDispatchResult(ctx.getSource(), "play '" + id + "'", sent, unsupported);
                            // The command result is the number of players actually sent the
                            // request, not the number targeted.
                            return sent;
                        }))))
            .then(class_2170.method_9247("stop")
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                    .executes(ctx -> stopTargets(ctx, false))
                    .then(class_2170.method_9247("fade")
                        .executes(ctx -> stopTargets(ctx, true)))))
            .then(class_2170.method_9247("list")
                .executes(ctx -> {
                    // An empty result is reported as an error and returns 0 instead of printing an
                    // empty list.
                    List<String> ids = new ArrayList<>(ServerMusicCommandHelper.availableTrackIds(ctx.getSource()));
                    if (ids.isEmpty()) {
                        ctx.getSource().method_9213(class_2561.method_43470("No track IDs found in music_data.json."));
                        return 0;
                    }

                    ctx.getSource().method_9226(
                        () -> class_2561.method_43470("Available track IDs (" + ids.size() + "): " + String.join(", ", ids)),
                        false
                    );
                    return ids.size();
                }))
            .then(class_2170.method_9247("search")
                .then(class_2170.method_9244("query", StringArgumentType.greedyString())
                    .executes(ctx -> {
                        // greedyString takes the rest of the input, spaces included, as the query.
                        String query = StringArgumentType.getString(ctx, "query");
                        // Zero matches yields an error message and a result of 0; otherwise the
                        // result is the number of matches.
                        List<String> matches = ServerMusicCommandHelper.searchTrackIds(ctx.getSource(), query);

                        if (matches.isEmpty()) {
                            ctx.getSource().method_9213(class_2561.method_43470("No track IDs matched '" + query + "'."));
                            return 0;
                        }

                        ctx.getSource().method_9226(
                            () -> class_2561.method_43470("Track IDs matching '" + query + "' (" + matches.size() + "): " + String.join(", ", matches)),
                            false
                        );
                        return matches.size();
                    })));
    }

    /**
     * Same behaviour as running /musicinterface with no arguments, under a shorter name and the
     * same requires check.
     */
    private static LiteralArgumentBuilder<class_2168> guiAlias() {
        return class_2170.method_9247("musicgui")
            .requires(source -> source.method_9259(2))
            .executes(ctx -> {
                class_1297 entity = ctx.getSource().method_9228();
                if (entity instanceof class_3222 player) {
                    FabricNetworking.sendOpenGui(player);
                    return 1;
                }
                return 0;
            });
    }

    /**
     * Shared by "stop <targets>" with fade false and "stop <targets> fade" with fade true, so both
     * report the same way.
     */
    private static int stopTargets(CommandContext<class_2168> ctx, boolean fade) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(ctx, "targets");
        int sent = 0;
        List<String> unsupported = new ArrayList<>();
        for (class_3222 player : targets) {
            if (FabricNetworking.sendStopTrack(player, fade))
                sent++;
            else
                unsupported.add(player.method_7334().getName());
        }

        // The action label tells the caller which stop variant was dispatched.
        sendDispatchResult(ctx.getSource(), fade ? "stop with fade" : "stop", sent, unsupported);
        return sent;
    }

    /**
     * The success line is always sent, even when sent is 0; the error listing skipped players is
     * added only when that list is non-empty.
     */
    private static void sendDispatchResult(class_2168 source, String action, int sent, List<String> unsupported) {
        source.method_9226(() -> class_2561.method_43470("Sent " + action + " request to " + sent + " player(s)."), false);
        if (!unsupported.isEmpty()) {
            source.method_9213(class_2561.method_43470(
                "Skipped " + unsupported.size() + " player(s) without Music Interface support: " + String.join(", ", unsupported)
            ));
        }
    }

    private static String unknownTrackMessage(class_2168 source, String id) {
        // Asks for at most 5 near ids; with none, the message points to the list and search
        // subcommands instead.
        List<String> suggestions = ServerMusicCommandHelper.closestTrackIds(source, id, 5);
        if (suggestions.isEmpty())
            return "Unknown track id: " + id + ". Use /musicinterface list or /musicinterface search <text>.";
        return "Unknown track id: " + id + ". Did you mean: " + String.join(", ", suggestions) + "?";
    }
}
