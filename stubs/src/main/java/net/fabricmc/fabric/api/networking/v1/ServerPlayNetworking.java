package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Fabric API's ServerPlayNetworking: payloads between the server and each player's client, written from the mod's calls; not part of the mod.
 */
public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    /** True only when the player's client listens on that channel. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return player.networkHandler.client.canReceive(type.comp_2242());
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_2960 channel = payload.method_56479().comp_2242();
        class_2540 buf = PayloadTypeRegistry.playS2C().encode(payload);
        if (canSend(player, payload.method_56479())) player.networkHandler.client.receive(channel, buf);
    }

    /** A payload from a player's client arrives; it is decoded and handed to its receiver. */
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(channel);
        if (handler == null) return;
        class_8710 payload = PayloadTypeRegistry.playC2S().decode(channel, buf);
        handler.receive(payload, new Context() {
            @Override
            public class_3222 player() {
                return player;
            }

            @Override
            public MinecraftServer server() {
                return player.server;
            }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();

        MinecraftServer server();
    }
}
