package net.eldabex.musicinterface.client.data;

import net.minecraft.class_2960;

/** Immutable track definition loaded from music_data.json. */
public record TrackData(
        String id,
        String title,
        String author,
        String album,
        class_2960 sound,
        class_2960 cover,   // may be null
        String duration,
        boolean enabled,
        int weight
) {}
