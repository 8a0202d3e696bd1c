package net.minecraft;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

/**
 * Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634); not part of the mod.
 * The local client's end of its connection to the integrated server, in-process.
 */
public class class_634 implements class_3244.Client {
    private final class_310 client;
    private class_3222 serverPlayer;

    public class_634(class_310 client) {
        this.client = client;
    }

    public void connected(class_3222 serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public class_3222 serverPlayer() {
        return serverPlayer;
    }

    @Override
    public boolean canReceive(class_2960 channel) {
        return ClientPlayNetworking.hasReceiver(channel);
    }

    @Override
    public void receive(class_2960 channel, class_2540 buf) {
        ClientPlayNetworking.receive(channel, buf);
    }

    @Override
    public void onMessage(class_2561 message, boolean overlay) {
        client.execute(() -> {
            if (client.field_1724 != null) client.field_1724.method_7353(message, overlay);
        });
    }

    public void sendToServer(class_2960 channel, class_2540 buf) {
        ServerPlayNetworking.receive(serverPlayer, channel, buf);
    }

    /** A chat command for the server, run on its thread as this player. */
    public void sendCommand(String command) {
        // Queued as a task for the server's next tick; Minecraft instead sends a command packet.
        serverPlayer.server.execute(() -> serverPlayer.server.runCommand(serverPlayer.getCommandSource(), command));
    }
}
