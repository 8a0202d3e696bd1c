package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7157;

/**
 * Stand-in for Minecraft's integrated MinecraftServer, written from the mod's calls; not part of
 * the mod. Work handed to execute runs on the server's tick, in order.
 */
public class MinecraftServer {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<class_3222> players = new CopyOnWriteArrayList<>();
    private final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();

    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157(), class_2170.class_5364.INTEGRATED);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One server tick: the queued work. */
    public void tick() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
    }

    public List<class_3222> getPlayers() {
        return players;
    }

    public CommandDispatcher<class_2168> getCommandManager() {
        return commands;
    }

    /** A player joins; the client end says which payload channels it listens on. */
    public class_3222 connect(String name, int permissionLevel, class_3244.Client client) {
        class_3222 player = new class_3222(this, name, permissionLevel, client);
        players.add(player);
        return player;
    }

    public void disconnect(class_3222 player) {
        if (players.remove(player)) ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.networkHandler, this);
    }

    /** The server console: no entity behind it, every permission. */
    public class_2168 getCommandSource() {
        return new class_2168(this, null, 4, text -> System.out.println("[server] " + text.getString()));
    }

    /** Runs a command line; a syntax error goes back to the source with the place it was found. */
    public int runCommand(class_2168 source, String command) {
        try {
            return commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) source.method_9213(class_2561.method_43470(context(e.getInput(), e.getCursor())));
            return 0;
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
            return 0;
        }
    }

    /** The ten characters before the error, the rest of the line, and the marker. */
    public static String context(String input, int cursor) {
        int at = Math.min(input.length(), cursor);
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + input.substring(at) + "<--[HERE]";
    }
}
