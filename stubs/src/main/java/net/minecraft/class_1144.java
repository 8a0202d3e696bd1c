/*
 * Tracks sounds as entries with a time played and a length, and produces no audio. play resolves
 * an event through the merged sounds.json entries to an Ogg file and reads its length. tick
 * advances unpaused sounds by 50 ms and ticks the tickable ones, then drops or restarts each sound
 * that has run its length.
 */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for Minecraft's SoundManager (intermediary class_1144), written from the mod's calls;
 * not part of the mod. A sound event resolves through the merged sounds.json files to
 * assets/ns/sounds/path.ogg; it plays for that file's length, read from its Ogg Vorbis headers,
 * unless stopped first. Tickable sounds are ticked every client tick and stopped once done.
 */
public class class_1144 {
    private static final int TICK_MS = 50;

    private final class_3300 resources;
    private final Map<class_2960, List<class_2960>> events = new HashMap<>();
    private final List<Playing> playing = new ArrayList<>();

    public class_1144(class_3300 resources) {
        this.resources = resources;
    }

    /** Reads every namespace's sounds.json, lowest pack first; "replace" drops what came before. */
    public synchronized void reload(Iterable<String> namespaces) {
        events.clear();
        for (String namespace : namespaces) {
            for (class_3298 resource : resources.method_14489(class_2960.method_60655(namespace, "sounds.json"))) {
                try (InputStreamReader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        JsonObject event = entry.getValue().getAsJsonObject();
                        class_2960 id = class_2960.method_60655(namespace, entry.getKey());
                        List<class_2960> files = events.computeIfAbsent(id, k -> new ArrayList<>());
                        if (event.has("replace") && event.get("replace").getAsBoolean()) files.clear();
                        for (JsonElement sound : event.getAsJsonArray("sounds")) {
                            // Only each entry's name is read, so an entry of type event is taken
                            // as a file name here, whereas the game follows it to that other
                            // event.
                            String name = sound.isJsonObject() ? sound.getAsJsonObject().get("name").getAsString() : sound.getAsString();
                            files.add(class_2960.method_12829(name));
                        }
                    }
                } catch (Exception e) {
                    System.out.println("[sound] bad sounds.json in " + resource.getPackName() + ": " + e);
                }
            }
        }
    }

    /** play */
    public synchronized void method_4873(class_1113 sound) {
        class_2960 id = sound.getId();
        List<class_2960> files = events.get(id);
        if (files == null || files.isEmpty()) {
            System.out.println("[sound] cannot play " + id + ": unknown sound event");
            return;
        }
        if (sound.getVolume() <= 0.0F && !sound.method_4785()) return;
        // A variant is picked uniformly here, while the game weights variants by their sounds.json
        // weight.
        class_2960 file = files.get(new java.util.Random().nextInt(files.size()));
        class_2960 path = class_2960.method_60655(file.getNamespace(), "sounds/" + file.getPath() + ".ogg");
        Optional<class_3298> resource = resources.method_14486(path);
        if (resource.isEmpty()) {
            System.out.println("[sound] cannot play " + id + ": no file assets/" + path.getNamespace() + "/" + path.getPath());
            return;
        }
        long lengthMs;
        try (InputStream in = resource.get().method_14482()) {
            lengthMs = oggLengthMs(in);
        } catch (IOException e) {
            System.out.println("[sound] cannot play " + id + ": " + e.getMessage());
            return;
        }
        playing.add(new Playing(sound, lengthMs));
        System.out.println("[sound] play " + id);
    }

    /** isPlaying */
    public synchronized boolean method_4877(class_1113 sound) {
        for (Playing p : playing) if (p.sound == sound) return true;
        return false;
    }

    /** stopSounds: a null id or category matches every sound. */
    public synchronized void method_4875(class_2960 id, class_3419 category) {
        for (Playing p : List.copyOf(playing))
            if ((id == null || id.equals(p.sound.getId())) && (category == null || category == p.sound.getCategory())) stop(p);
    }

    public synchronized void stop(class_1113 sound) {
        for (Playing p : List.copyOf(playing)) if (p.sound == sound) stop(p);
    }

    private void stop(Playing p) {
        if (playing.remove(p)) System.out.println("[sound] stop " + p.sound.getId());
    }

    public synchronized void pauseAll() {
        for (Playing p : playing) p.paused = true;
    }

    /** resumeAll */
    public synchronized void method_4880() {
        for (Playing p : playing) p.paused = false;
    }

    /** One client tick: sounds not paused advance; tickables are ticked unless the game is paused. */
    public synchronized void tick(boolean gamePaused) {
        for (Playing p : List.copyOf(playing)) {
            if (!p.paused) p.playedMs += TICK_MS;
            if (!gamePaused && p.sound instanceof class_1117 tickable) {
                tickable.method_16896();
                if (tickable.method_4793()) {
                    stop(p);
                    continue;
                }
            }
            if (p.playedMs >= p.lengthMs) {
                if (p.sound.isRepeatable()) p.playedMs = 0;
                else stop(p);
            }
        }
    }

    /** The playing time of an Ogg Vorbis stream: the last granule position over the sample rate. */
    static long oggLengthMs(InputStream in) throws IOException {
        byte[] data = in.readAllBytes();
        long granule = -1;
        long rate = 0;
        int pos = 0;
        while (pos + 27 <= data.length && data[pos] == 'O' && data[pos + 1] == 'g' && data[pos + 2] == 'g' && data[pos + 3] == 'S') {
            long pageGranule = le(data, pos + 6, 8);
            int segments = data[pos + 26] & 0xFF;
            int body = pos + 27 + segments;
            int bodyLength = 0;
            for (int i = 0; i < segments && pos + 27 + i < data.length; i++) bodyLength += data[pos + 27 + i] & 0xFF;
            if (rate == 0 && body + 16 <= data.length && data[body] == 1 && new String(data, body + 1, 6, StandardCharsets.US_ASCII).equals("vorbis"))
                rate = le(data, body + 12, 4);
            if (pageGranule >= 0) granule = pageGranule;
            pos = body + bodyLength;
        }
        if (rate <= 0 || granule < 0) throw new IOException("not an Ogg Vorbis file");
        return granule * 1000 / rate;
    }

    private static long le(byte[] data, int offset, int length) {
        long value = 0;
        for (int i = length - 1; i >= 0; i--) value = value << 8 | (data[offset + i] & 0xFF);
        return value;
    }

    private static final class Playing {
        final class_1113 sound;
        final long lengthMs;
        long playedMs;
        boolean paused;

        Playing(class_1113 sound, long lengthMs) {
            this.sound = sound;
            this.lengthMs = lengthMs;
        }
    }
}
