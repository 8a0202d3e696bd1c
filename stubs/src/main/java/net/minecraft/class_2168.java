package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's ServerCommandSource (intermediary class_2168), written from the mod's
 * calls; not part of the mod.
 */
public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;
    private final Consumer<class_2561> output;

    public class_2168(MinecraftServer server, class_1297 entity, int level, Consumer<class_2561> output) {
        this.server = server;
        this.entity = entity;
        this.level = level;
        this.output = output;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** getEntity: null for the server console. */
    public class_1297 method_9228() {
        return entity;
    }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored here; the game also tells operators when true.
        output.accept(feedback.get());
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        output.accept(message);
    }
}
