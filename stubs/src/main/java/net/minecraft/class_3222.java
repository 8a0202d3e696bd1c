package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222), written from the mod's
 * calls; not part of the mod. Messages go to the player's client through its connection.
 */
public class class_3222 extends class_1657 {
    public final MinecraftServer server;
    public final class_3244 networkHandler;
    /**
     * Fixed here; Minecraft takes it from the server's operators.
     */
    private final int permissionLevel;

    public class_3222(MinecraftServer server, String name, int permissionLevel, class_3244.Client client) {
        super(name);
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.networkHandler = new class_3244(this, client);
    }

    /** The source a command this player types runs with. */
    public class_2168 getCommandSource() {
        return new class_2168(server, this, permissionLevel, text -> method_7353(text, false));
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        networkHandler.client.onMessage(message, overlay);
    }
}
