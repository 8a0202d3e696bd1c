/*
 * Drives a headless client. tick runs queued tasks, updates the pause state, ticks the screen,
 * music, sounds and toasts, then fires END_CLIENT_TICK. joinWorld and leaveWorld start and stop an
 * in-process server and set or clear the world, player, handler and command fields together.
 * Screens are reported as console text.
 */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's MinecraftClient (intermediary class_310), written from the mod's calls;
 * not part of the mod. Work handed to execute runs at the start of the next client tick, in order.
 */
public class class_310 {
    private static volatile class_310 instance;

    /** runDirectory */
    public final File field_1697;
    /** world */
    public volatile class_638 field_1687;
    /** player */
    public volatile class_746 field_1724;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();

    private final String username;
    private final class_1041 window;
    private final class_3300.Packs resourceManager = new class_3300.Packs();
    private final class_1144 soundManager = new class_1144(resourceManager);
    private final class_1060 textureManager = new class_1060();
    private final class_1142 musicTracker = new class_1142(this);
    private final class_374 toastManager = new class_374(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile class_437 screen;
    private volatile class_634 networkHandler;
    private volatile MinecraftServer server;
    private CommandDispatcher<FabricClientCommandSource> clientCommands;
    private boolean paused;
    private volatile boolean running = true;

    public class_310(File runDirectory, String username, int width, int height) {
        this.field_1697 = runDirectory;
        this.username = username;
        this.window = new class_1041(width, height);
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** getResourceManager */
    public class_3300 method_1478() {
        return resourceManager;
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** isPaused: a pausing screen is open in singleplayer. */
    public boolean method_1493() {
        class_437 open = screen;
        return server != null && open != null && open.method_25421();
    }

    /** getTextureManager */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** getMusicTracker */
    public class_1142 method_1538() {
        return musicTracker;
    }

    /** getNetworkHandler: null outside a world. */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** getToastManager */
    public class_374 method_1566() {
        return toastManager;
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    public class_437 currentScreen() {
        return screen;
    }

    public MinecraftServer server() {
        return server;
    }

    public CommandDispatcher<FabricClientCommandSource> clientCommands() {
        return clientCommands;
    }

    public boolean isRunning() {
        return running;
    }

    public void scheduleStop() {
        running = false;
    }

    /** setScreen: with none and no world, the title screen; the opened screen is printed. */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) screen = new class_442();
        this.screen = screen;
        if (screen == null) {
            System.out.println("[screen] none");
            return;
        }
        screen.init(this, window.getScaledWidth(), window.method_4502());
        printScreen(-1, -1);
    }

    /** The open screen's class, title, shown widgets and the text of one frame of it. */
    public void printScreen(int mouseX, int mouseY) {
        class_437 open = screen;
        if (open == null) return;
        class_332 frame = new class_332();
        open.method_25394(frame, mouseX, mouseY, 0.0F);
        StringBuilder out = new StringBuilder("[screen] " + open.getClass().getName() + " \"" + open.getTitle().getString() + "\"");
        for (String widget : open.describeWidgets()) out.append("\n[screen]   ").append(widget);
        out.append("\n[screen]   text: ").append(String.join(" | ", frame.texts()));
        System.out.println(out);
    }

    /** Loads the packs again, then the language, the sounds and every reload listener. */
    public void reloadResources() {
        resourceManager.load(field_1697.toPath());
        Map<String, String> language = new java.util.HashMap<>();
        java.util.TreeSet<String> namespaces = resourceManager.namespaces();
        for (String namespace : namespaces) {
            // Only en_us files are read, whatever language is chosen, while the game loads the
            // chosen language over en_us.
            for (class_3298 resource : resourceManager.method_14489(class_2960.method_60655(namespace, "lang/en_us.json"))) {
                try (InputStreamReader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet())
                        language.put(entry.getKey(), entry.getValue().getAsString());
                } catch (Exception e) {
                    System.out.println("[resources] bad language file in " + resource.getPackName() + ": " + e);
                }
            }
        }
        class_5250.LANGUAGE.clear();
        class_5250.LANGUAGE.putAll(language);
        soundManager.reload(namespaces);
        textureManager.clear();
        // Only listeners that are class_4013 instances run here, one after another on this thread;
        // any other registered listener is skipped, whereas the game applies every one.
        for (IdentifiableResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14188).listeners())
            if (listener instanceof class_4013 reloader) reloader.method_14491(resourceManager);
        System.out.println("[resources] loaded " + resourceManager.packs().stream().map(class_3300.Pack::name).toList());
    }

    /** Starts the integrated server and connects this player to it as an operator. */
    public void joinWorld() {
        if (server != null) return;
        MinecraftServer started = new MinecraftServer();
        class_634 handler = new class_634(this);
        handler.connected(started.connect(username, 4, handler));
        server = started;
        field_1687 = new class_638();
        field_1724 = new class_746(username);
        networkHandler = handler;
        clientCommands = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, new class_7157());
        method_1507(null);
    }

    /** Save and quit: the player disconnects, the server stops, the title screen opens. */
    public void leaveWorld() {
        MinecraftServer stopping = server;
        if (stopping == null) return;
        stopping.disconnect(networkHandler.serverPlayer());
        server = null;
        networkHandler = null;
        clientCommands = null;
        field_1724 = null;
        field_1687 = null;
        method_1507(null);
    }

    /** One client tick: queued work, pause state, screen, music, sounds, toasts, then END_CLIENT_TICK. */
    public void tick() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        boolean nowPaused = method_1493();
        if (nowPaused != paused) {
            paused = nowPaused;
            if (paused) soundManager.pauseAll();
            else soundManager.method_4880();
        }
        if (screen != null) screen.method_25393();
        musicTracker.tick();
        soundManager.tick(paused);
        toastManager.draw(new class_332());
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
