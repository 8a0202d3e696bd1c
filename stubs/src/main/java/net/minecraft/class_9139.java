package net.minecraft;

/**
 * Stand-in for Minecraft's PacketCodec (intermediary class_9139), written from the mod's calls; not
 * part of the mod.
 */
public interface class_9139<B, V> extends class_9141<B, V>, class_9142<B, V> {
    /** PacketCodec.unit: writes nothing and reads back the one value it was made with. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return value;
            }

            @Override
            public void encode(B buf, V other) {
                if (!other.equals(value))
                    throw new IllegalStateException("Can't encode '" + other + "', expected '" + value + "'");
            }
        };
    }

    /** PacketCodec.ofStatic: joins an encoder and a decoder. */
    static <B, V> class_9139<B, V> method_56437(class_9142<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return decoder.decode(buf);
            }

            @Override
            public void encode(B buf, V value) {
                encoder.encode(buf, value);
            }
        };
    }
}
