/*
 * Plays one track at a time through FadingTrackSoundInstance. A replacing track cross-fades with
 * the old one, because the current instance is moved into retiringInstances and faded out instead
 * of being cut off. tick drops retiring instances that isInstanceActive reports as finished, and
 * it clears the current track when its instance ends on its own. isPlaying, playNow and both stop
 * overloads call tick first, so their state reflects finished sounds.
 */
package net.eldabex.musicinterface.client.player;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.eldabex.musicinterface.MusicInterface;
import net.eldabex.musicinterface.client.config.MusicInterfaceConfig;
import net.eldabex.musicinterface.client.data.TrackData;
import net.minecraft.class_310;
import net.minecraft.class_3419;

public final class MusicPlayer {
    private static final int STOP_FADE_OUT_MS = 700;
    /**
     * A new instance counts as active for this long, even before method_4877 reports it.
     */
    private static final long INSTANCE_START_GRACE_MS = 1500;

    private final class_310 mc = class_310.method_1551();
    private final MusicInterfaceConfig config;

    private FadingTrackSoundInstance currentInstance;
    private final List<FadingTrackSoundInstance> retiringInstances = new ArrayList<>();
    private TrackData currentTrack;
    private long startedAtMs;

    public MusicPlayer(MusicInterfaceConfig config) {
        this.config = config;
    }

    public TrackData currentTrack() {
        return currentTrack;
    }

    public boolean isPlaying() {
        tick();
        // This stays true while retiring instances are still fading out, even after stop has set
        // currentTrack to null.
        return isInstanceActive(currentInstance) || !retiringInstances.isEmpty();
    }

    public long startedAtMs() {
        return startedAtMs;
    }

    public void playNow(TrackData track) {
        Objects.requireNonNull(track);
        tick();
        // The old track fades out over the same duration that the new one fades in. With
        // crossfadeSeconds = 3, both fades take 3000 ms.
        moveCurrentToRetiring(switchFadeMs());

        currentTrack = track;
        startedAtMs = System.currentTimeMillis();
        currentInstance = new FadingTrackSoundInstance(track.sound(), class_3419.field_15253, switchFadeMs());
        mc.method_1483().method_4873(currentInstance);

        MusicInterface.LOGGER.debug("Playing custom track '{}' ({})", track.id(), track.sound());
    }

    public void stop() {
        stop(STOP_FADE_OUT_MS);
    }

    public void stop(int fadeOutMs) {
        tick();
        // A negative fadeOutMs becomes 0, which beginFadeTo then raises to 1 ms.
        moveCurrentToRetiring(Math.max(0, fadeOutMs));
        currentTrack = null;
        startedAtMs = 0;
    }

    public void tick() {
        // This branch handles a current instance that ended by itself rather than through stop or
        // playNow, and it resets the track and its start time.
        if (currentInstance != null && !isInstanceActive(currentInstance)) {
            currentInstance = null;
            currentTrack = null;
            startedAtMs = 0;
        }

        Iterator<FadingTrackSoundInstance> it = retiringInstances.iterator();
        while (it.hasNext()) {
            FadingTrackSoundInstance instance = it.next();
            if (!isInstanceActive(instance)) {
                it.remove();
            }
        }
    }

    private int switchFadeMs() {
        // A negative crossfadeSeconds yields 0, and the instance then raises that to 1 ms.
        return Math.max(0, config.crossfadeSeconds * 1000);
    }

    private void moveCurrentToRetiring(int fadeOutMs) {
        if (currentInstance == null) {
            return;
        }

        try {
            currentInstance.fadeOutAndStop(fadeOutMs);
            retiringInstances.add(currentInstance);
        } catch (Throwable ignored) {
            mc.method_1483().method_4875(null, class_3419.field_15253);
            return;
        } finally {
            currentInstance = null;
        }
    }

    private boolean isInstanceActive(FadingTrackSoundInstance instance) {
        if (instance == null) {
            return false;
        }
        try {
            // When method_4793 is true the instance counts as finished, whatever the sound manager
            // reports.
            if (instance.method_4793()) {
                return false;
            }
            if (mc.method_1483().method_4877(instance)) {
                return true;
            }
            // Treat a freshly started instance as active for a short grace window.
            return instance.ageMs() < INSTANCE_START_GRACE_MS;
        } catch (Throwable t) {
            // Any failure during the check counts as inactive, so tick drops the instance instead
            // of keeping it forever.
            return false;
        }
    }
}
