package net.eldabex.musicinterface.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_9139;
import org.junit.jupiter.api.Test;

class FabricNetworkingTest {
    private static <T> T roundTrip(class_9139<class_2540, T> codec, T payload) {
        class_2540 buf = new class_2540();
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        assertEquals(0, buf.readableBytes(), "the decoder reads every byte the encoder wrote");
        return decoded;
    }

    @Test
    void everyPayloadComesBackFromItsCodec() {
        assertEquals(new FabricNetworking.OpenGuiPayload(), roundTrip(FabricNetworking.OpenGuiPayload.STREAM_CODEC, new FabricNetworking.OpenGuiPayload()));
        assertEquals("example_track", roundTrip(FabricNetworking.PlayTrackPayload.STREAM_CODEC, new FabricNetworking.PlayTrackPayload("example_track")).trackId());
        assertEquals(true, roundTrip(FabricNetworking.StopTrackPayload.STREAM_CODEC, new FabricNetworking.StopTrackPayload(true)).fade());
        assertEquals(false, roundTrip(FabricNetworking.StopTrackPayload.STREAM_CODEC, new FabricNetworking.StopTrackPayload(false)).fade());
        List<String> ids = List.of("battle_theme", "é_" + "x".repeat(100));
        assertEquals(ids, roundTrip(FabricNetworking.SyncTrackIdsPayload.STREAM_CODEC, new FabricNetworking.SyncTrackIdsPayload(ids)).trackIds());
    }

    @Test
    void aNullTrackListArrivesEmpty() {
        assertEquals(List.of(), roundTrip(FabricNetworking.SyncTrackIdsPayload.STREAM_CODEC, new FabricNetworking.SyncTrackIdsPayload(null)).trackIds());
    }
}
