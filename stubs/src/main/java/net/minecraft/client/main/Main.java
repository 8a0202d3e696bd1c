/*
 * Stands in for the game's main class with a text console: unlike the real client, which opens a
 * window and draws frames between its ticks, this one ticks the client loop at a fixed 50 ms step
 * on the main thread and ticks the integrated server on its own daemon thread. Each console line
 * is turned into a command, completion, key, click, typed text or test event, queued onto the
 * client thread.
 */
package net.minecraft.client.main;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedPostEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.PokemonBattle;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.launch.Knot;
import net.minecraft.class_2168;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's client main class, with the console that stands in for its keyboard and
 * mouse; not part of the mod. Client and integrated server tick 20 times a second on their threads.
 */
public final class Main {
    private static final long TICK_MS = 50;

    private static int mouseX = -1;
    private static int mouseY = -1;
    private static PokemonBattle battle;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        String gameDir = ".";
        String username = "Player";
        int width = 854;
        int height = 480;
        // Only these four options are read, as name-value pairs; any other name is skipped with
        // its value, and a last argument without a value is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = args[i + 1];
                case "--username" -> username = args[i + 1];
                case "--width" -> width = Integer.parseInt(args[i + 1]);
                case "--height" -> height = Integer.parseInt(args[i + 1]);
                default -> {
                }
            }
        }
        class_310 client = boot(new File(gameDir), username, width, height);

        Thread server = new Thread(() -> {
            while (true) {
                MinecraftServer running = client.server();
                if (running != null && !client.method_1493()) running.tick();
                sleep(TICK_MS);
            }
        }, "Server thread");
        server.setDaemon(true);
        server.start();

        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String start = line.stripLeading();
                    // A completion keeps its trailing space: Tab after a space asks for the next argument.
                    String input = start.startsWith("complete ") ? start : start.stripTrailing();
                    if (!input.isEmpty()) client.execute(() -> handle(client, input));
                }
            } catch (Exception e) {
                System.out.println("[console] " + e);
            }
        }, "Console");
        console.setDaemon(true);
        console.start();

        while (client.isRunning()) {
            long start = System.currentTimeMillis();
            client.tick();
            // The tick's own time is taken off the 50 ms, so a tick that runs longer is followed
            // at once by the next, with no catching up.
            sleep(TICK_MS - (System.currentTimeMillis() - start));
        }
        System.out.println("[game] stopped");
        System.exit(0);
    }

    private static void sleep(long ms) {
        try {
            if (ms > 0) Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The game up to its title screen: the main and client entry points, then the resources. */
    public static class_310 boot(File gameDir, String username, int width, int height) throws ReflectiveOperationException {
        class_310 client = new class_310(gameDir, username, width, height);
        ClassLoader loader = Main.class.getClassLoader();
        // Every main entry point runs before any client one, each on a new instance made with its
        // no-argument constructor; in the real game Fabric Loader runs these, not the game's main
        // class.
        for (String name : Knot.entrypoints("main"))
            ((ModInitializer) Class.forName(name, true, loader).getConstructor().newInstance()).onInitialize();
        for (String name : Knot.entrypoints("client"))
            ((ClientModInitializer) Class.forName(name, true, loader).getConstructor().newInstance()).onInitializeClient();
        client.reloadResources();
        client.method_1507(null);
        return client;
    }

    /** One console line, on the client thread. */
    public static void handle(class_310 client, String line) {
        String[] parts = line.split(" ", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        class_437 screen = client.currentScreen();
        try {
            if (line.startsWith("/")) command(client, line.substring(1));
            else switch (parts[0]) {
                case "complete" -> complete(client, rest.startsWith("/") ? rest.substring(1) : rest);
                case "key" -> key(client, Integer.parseInt(rest.trim()));
                case "click" -> {
                    String[] xy = rest.trim().split("\\s+");
                    mouseX = Integer.parseInt(xy[0]);
                    mouseY = Integer.parseInt(xy[1]);
                    if (screen != null) screen.method_25402(mouseX, mouseY, 0);
                }
                case "type" -> {
                    if (screen != null) for (char c : rest.toCharArray()) screen.charTyped(c, 0);
                }
                case "join" -> client.joinWorld();
                case "leave" -> client.leaveWorld();
                case "reload" -> client.reloadResources();
                case "battle" -> battle(client, rest.trim());
                case "guest" -> guest(client, rest.trim());
                case "shift" -> class_437.shiftDown = rest.trim().equals("down");
                case "quit" -> client.scheduleStop();
                default -> System.out.println("[console] unknown input: " + line);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.out.println("[console] bad input: " + line);
        }
        boolean screenInput = parts[0].equals("click") || parts[0].equals("type") || parts[0].equals("key") || parts[0].equals("shift");
        if (screenInput && screen != null && client.currentScreen() == screen) client.printScreen(mouseX, mouseY);
    }

    /**
     * A friend joining the world opened to LAN: a second player without the mod, at permission
     * level 0, who is connected on first use and then runs "/<command>" when one follows the name.
     */
    private static void guest(class_310 client, String line) {
        MinecraftServer server = client.server();
        String[] parts = line.split(" ", 2);
        if (server == null || parts[0].isEmpty()) {
            System.out.println("[console] join a world first, then guest <name> or guest <name> /<command>");
            return;
        }
        class_3222 guest = server.getPlayers().stream()
                .filter(p -> p.networkHandler.client instanceof Guest && p.method_7334().getName().equals(parts[0]))
                .findFirst().orElseGet(() -> server.connect(parts[0], 0, new Guest(parts[0])));
        if (parts.length > 1 && parts[1].startsWith("/"))
            server.execute(() -> server.runCommand(guest.getCommandSource(), parts[1].substring(1)));
    }

    /** The guest's game: it listens on no mod channel, and what it is told is printed. */
    private record Guest(String name) implements class_3244.Client {
        @Override
        public boolean canReceive(class_2960 channel) {
            return false;
        }

        @Override
        public void receive(class_2960 channel, class_2540 buf) {
        }

        @Override
        public void onMessage(class_2561 message, boolean overlay) {
            System.out.println("[chat " + name + "] " + message.getString());
        }
    }

    /** The Cobblemon stand-in posts a battle event for a battle of the local player against a wild Pokémon. */
    private static void battle(class_310 client, String kind) {
        if (client.field_1724 == null) {
            System.out.println("[console] join a world first");
            return;
        }
        if (battle == null || kind.equals("start"))
            battle = new PokemonBattle(List.of(new PlayerBattleActor(client.field_1724.method_5667()), new PokemonBattleActor(UUID.randomUUID())));
        switch (kind) {
            case "start" -> CobblemonEvents.BATTLE_STARTED_POST.post(new BattleStartedPostEvent(battle));
            case "fled" -> CobblemonEvents.BATTLE_FLED.post(new BattleFledEvent(battle));
            case "victory" -> CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(battle));
            default -> System.out.println("[console] battle start, battle fled or battle victory");
        }
    }

    /** A key goes to the open screen; with none, Escape in a world pauses, others reach the key bindings. */
    private static void key(class_310 client, int code) {
        class_437 screen = client.currentScreen();
        if (screen != null) screen.method_25404(code, 0, 0);
        else if (code == 256 && client.field_1687 != null) client.method_1507(new class_433(true));
        else class_304.press(code);
    }

    /** A client command where the client has one by that name, else the server runs it as the player. */
    private static void command(class_310 client, String command) {
        class_634 handler = client.method_1562();
        if (handler == null) {
            System.out.println("[chat] Join a world to use commands");
            return;
        }
        CommandDispatcher<FabricClientCommandSource> local = client.clientCommands();
        if (local.getRoot().getChild(command.split(" ", 2)[0]) == null) {
            handler.sendCommand(command);
            return;
        }
        try {
            local.execute(command, () -> client);
        } catch (CommandSyntaxException e) {
            System.out.println("[chat] " + e.getMessage());
            if (e.getInput() != null) System.out.println("[chat] " + MinecraftServer.context(e.getInput(), e.getCursor()));
        }
    }

    /** Completions come from the dispatcher that would run the command. */
    private static void complete(class_310 client, String partial) {
        class_634 handler = client.method_1562();
        if (handler == null) {
            System.out.println("[suggestions] (none)");
            return;
        }
        String root = partial.split(" ", 2)[0];
        CommandDispatcher<FabricClientCommandSource> local = client.clientCommands();
        if (partial.contains(" ") && local.getRoot().getChild(root) != null) {
            print(local.getCompletionSuggestions(partial, () -> client).getList());
            return;
        }
        MinecraftServer server = handler.serverPlayer().server;
        class_2168 source = handler.serverPlayer().getCommandSource();
        server.execute(() -> print(server.getCommandManager().getCompletionSuggestions(partial, source).getList()));
    }

    private static void print(List<String> suggestions) {
        System.out.println("[suggestions] " + (suggestions.isEmpty() ? "(none)" : String.join(", ", suggestions)));
    }
}
