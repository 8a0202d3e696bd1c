package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Stand-in for Fabric API's PayloadTypeRegistry: the codec of each play payload, per direction, written from the mod's calls; not part of the mod.
 */
public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();

    private final Map<class_2960, class_9139<? super class_2540, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {
    }

    public static PayloadTypeRegistry playS2C() {
        return S2C;
    }

    public static PayloadTypeRegistry playC2S() {
        return C2S;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_2540, T> codec) {
        if (codecs.putIfAbsent(id.comp_2242(), codec) != null)
            throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered!");
    }

    /** Writes the payload with its channel's codec. */
    @SuppressWarnings("unchecked")
    public class_2540 encode(class_8710 payload) {
        class_2960 channel = payload.method_56479().comp_2242();
        class_9139<? super class_2540, class_8710> codec = (class_9139<? super class_2540, class_8710>) codecs.get(channel);
        if (codec == null) throw new IllegalArgumentException("Payload type " + channel + " is not registered");
        class_2540 buf = new class_2540();
        codec.encode(buf, payload);
        return buf;
    }

    public class_8710 decode(class_2960 channel, class_2540 buf) {
        return codecs.get(channel).decode(buf);
    }
}
