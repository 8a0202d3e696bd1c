/*
 * Holds four channel identifiers, each in the musicinterface namespace, as constants that both
 * sides can refer to; the private constructor keeps the class from being instantiated.
 */
package net.eldabex.musicinterface.net;

import net.minecraft.class_2960;

/**
 * Custom-payload channel identifiers shared between client and server.
 */
public final class NetIds {
    private NetIds() {}

    public static final class_2960 OPEN_GUI = class_2960.method_60655("musicinterface", "open_gui");

    public static final class_2960 PLAY_TRACK = class_2960.method_60655("musicinterface", "play_track");

    public static final class_2960 STOP_TRACK = class_2960.method_60655("musicinterface", "stop_track");

    public static final class_2960 SYNC_TRACK_IDS = class_2960.method_60655("musicinterface", "sync_track_ids");
}
