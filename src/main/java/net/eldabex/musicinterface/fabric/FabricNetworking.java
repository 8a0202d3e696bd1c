/*
 * Sets up the mod's packet channels: each payload has an id built from a NetIds value and a codec,
 * three server-to-client and one client-to-server. init registers these types with Fabric. It also
 * routes incoming track id lists into ServerTrackRegistry and clears a player's entry when they
 * disconnect. The send helpers check canSend before sending, so players whose client never
 * registered a channel are skipped rather than sent an unknown packet. The id constants are shared
 * with the client entry point, which registers its receivers against the same objects.
 */
package net.eldabex.musicinterface.fabric;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.eldabex.musicinterface.net.NetIds;
import net.eldabex.musicinterface.net.ServerTrackRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class FabricNetworking {
    public static final class_8710.class_9154<OpenGuiPayload> OPEN_GUI_PAYLOAD_ID = new class_8710.class_9154<>(NetIds.OPEN_GUI);
    public static final class_8710.class_9154<PlayTrackPayload> PLAY_TRACK_PAYLOAD_ID = new class_8710.class_9154<>(NetIds.PLAY_TRACK);
    public static final class_8710.class_9154<StopTrackPayload> STOP_TRACK_PAYLOAD_ID = new class_8710.class_9154<>(NetIds.STOP_TRACK);
    public static final class_8710.class_9154<SyncTrackIdsPayload> SYNC_TRACK_IDS_PAYLOAD_ID = new class_8710.class_9154<>(NetIds.SYNC_TRACK_IDS);

    private FabricNetworking() {
    }

    public static void init() {
        // Direction matters: play, stop and open-gui only flow to the client, while the track id
        // sync is the only payload the server accepts.
        PayloadTypeRegistry.playS2C().register(OPEN_GUI_PAYLOAD_ID, OpenGuiPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(PLAY_TRACK_PAYLOAD_ID, PlayTrackPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(STOP_TRACK_PAYLOAD_ID, StopTrackPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(SYNC_TRACK_IDS_PAYLOAD_ID, SyncTrackIdsPayload.STREAM_CODEC);

        // The update is queued on the server's executor instead of running inside the receiver
        // callback, so ServerTrackRegistry is only touched through the server's task queue.
        ServerPlayNetworking.registerGlobalReceiver(SYNC_TRACK_IDS_PAYLOAD_ID, (payload, context) ->
            context.server().execute(() -> ServerTrackRegistry.update(context.player(), payload.trackIds()))
        );
        // Without this the registry would keep the list of a player who has left.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> ServerTrackRegistry.clear(handler.field_14140));
    }

    /**
     * Unlike the two helpers below, this one reports nothing, so a caller cannot tell whether the
     * GUI request was sent.
     */
    public static void sendOpenGui(class_3222 player) {
        if (ServerPlayNetworking.canSend(player, OPEN_GUI_PAYLOAD_ID))
            ServerPlayNetworking.send(player, new OpenGuiPayload());
    }

    /**
     * Returns false without sending when the client cannot receive this payload; the command code
     * counts those players as unsupported.
     */
    public static boolean sendPlayTrack(class_3222 player, String trackId) {
        if (!ServerPlayNetworking.canSend(player, PLAY_TRACK_PAYLOAD_ID))
            return false;
        ServerPlayNetworking.send(player, new PlayTrackPayload(trackId));
        return true;
    }

    public static boolean sendStopTrack(class_3222 player, boolean fade) {
        if (!ServerPlayNetworking.canSend(player, STOP_TRACK_PAYLOAD_ID))
            return false;
        ServerPlayNetworking.send(player, new StopTrackPayload(fade));
        return true;
    }

    /**
     * The record has no fields, so its codec is built from one fixed instance and carries no data.
     */
    public record OpenGuiPayload() implements class_8710 {
        public static final class_9139<class_2540, OpenGuiPayload> STREAM_CODEC =
            class_9139.method_56431(new OpenGuiPayload());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_GUI_PAYLOAD_ID;
        }
    }

    /**
     * Writer and reader both pass 128 as the limit for the id; the two sides must keep the same
     * value.
     */
    public record PlayTrackPayload(String trackId) implements class_8710 {
        public static final class_9139<class_2540, PlayTrackPayload> STREAM_CODEC =
            class_9139.method_56437(
                (buf, payload) -> buf.method_10788(payload.trackId, 128),
                buf -> new PlayTrackPayload(buf.method_10800(128))
            );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return PLAY_TRACK_PAYLOAD_ID;
        }
    }

    /**
     * Carries a single flag telling the client whether to fade out rather than stop at once.
     */
    public record StopTrackPayload(boolean fade) implements class_8710 {
        public static final class_9139<class_2540, StopTrackPayload> STREAM_CODEC =
            class_9139.method_56437(
                (buf, payload) -> buf.method_52964(payload.fade),
                buf -> new StopTrackPayload(buf.readBoolean())
            );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return STOP_TRACK_PAYLOAD_ID;
        }
    }

    public record SyncTrackIdsPayload(List<String> trackIds) implements class_8710 {
        public static final class_9139<class_2540, SyncTrackIdsPayload> STREAM_CODEC =
            class_9139.method_56437(
                (buf, payload) -> {
                    // A null list is written as an empty one, so the count sent is 0 and the
                    // reader gets an empty list.
                    List<String> ids = payload.trackIds == null ? List.of() : payload.trackIds;
                    // The wire format is a count followed by that many ids, and the reader depends
                    // on this order.
                    buf.method_10804(ids.size());
                    // Each synced id may be up to 128 characters, the same limit as a play-track id.
                    for (String id : ids)
                        buf.method_10788(id, 128);
                },
                buf -> {
                    int size = buf.method_10816();
                    // Initial capacity is clamped to the readable bytes and to at least zero, so a
                    // claimed count of 1000000 with 50 bytes left only reserves 50 slots, and a
                    // negative count reserves 0 and reads nothing.
                    List<String> ids = new ArrayList<>(Math.max(0, Math.min(size, buf.readableBytes())));
                    for (int i = 0; i < size; i++)
                        ids.add(buf.method_10800(128));
                    return new SyncTrackIdsPayload(ids);
                }
            );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_TRACK_IDS_PAYLOAD_ID;
        }
    }
}
