/*
 * Builds and owns the client-side singleton that ties together the config, the per-track stores,
 * track data, playback, history, playlists and the scheduler. initClient creates it once. The
 * constructor loads the three persisted stores first, because the player, history and scheduler
 * take the config and favorites as inputs. init then loads track data from the current resource
 * manager and tries to enable the optional battle integration. Each client tick drives the
 * scheduler and queues the battle-resume check. Resource reloads refresh track data using the same
 * disabled-track store.
 */
package net.eldabex.musicinterface.client;

import java.util.List;

import net.eldabex.musicinterface.MusicInterface;
import net.eldabex.musicinterface.client.cobblemon.CobblemonCompatClient;
import net.eldabex.musicinterface.client.config.DisabledTracksStore;
import net.eldabex.musicinterface.client.config.FavoriteTracksStore;
import net.eldabex.musicinterface.client.config.MusicInterfaceConfig;
import net.eldabex.musicinterface.client.data.MusicDataManager;
import net.eldabex.musicinterface.client.data.TrackData;
import net.eldabex.musicinterface.client.gui.MusicPlayerScreen;
import net.eldabex.musicinterface.client.player.MusicHistory;
import net.eldabex.musicinterface.client.player.MusicPlayer;
import net.eldabex.musicinterface.client.player.MusicScheduler;
import net.eldabex.musicinterface.client.playlist.PlaylistManager;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_4013;

public final class MusicInterfaceClient {
    private static MusicInterfaceClient INSTANCE;

    /**
     * Returns null until initClient has run.
     */
    public static MusicInterfaceClient get() {
        return INSTANCE;
    }

    public static void initClient() {
        // Repeat calls are ignored, so the config files are read and battle events are subscribed
        // only once.
        if (INSTANCE != null) return;
        // INSTANCE is assigned before init runs, so anything reached from init that calls get()
        // already sees this instance.
        INSTANCE = new MusicInterfaceClient();
        INSTANCE.init();
    }

    private final class_310 mc = class_310.method_1551();

    public final MusicInterfaceConfig config;
    public final DisabledTracksStore disabledTracks;
    public final FavoriteTracksStore favorites;

    public final MusicDataManager data;
    public final MusicPlayer player;
    public final MusicHistory history;
    public final PlaylistManager playlists;
    public final MusicScheduler scheduler;

    private MusicInterfaceClient() {
        this.config = MusicInterfaceConfig.loadOrCreate();
        this.disabledTracks = DisabledTracksStore.loadOrCreate();
        this.favorites = FavoriteTracksStore.loadOrCreate();

        this.data = new MusicDataManager();
        this.player = new MusicPlayer(config);
        this.history = new MusicHistory(config);
        this.playlists = new PlaylistManager();
        this.scheduler = new MusicScheduler(player, data, config, history, playlists, favorites);
    }

    private void init() {
        MusicInterface.LOGGER.info("Initializing {} (client)", MusicInterface.MOD_ID);

        // Initial load from the current resource manager.
        data.reload(mc.method_1478(), disabledTracks);
        // Runs after the first data load; any failure to hook battle events is swallowed inside
        // its own init.
        CobblemonCompatClient.init();
    }

    /**
     * Called every client tick. Drives the MusicScheduler and the
     * battle-suspension runtime.
     */
    public void onClientTick() {
        scheduler.tick();
        // The battle-resume check is queued through mc.execute after the scheduler tick. It lifts
        // the scheduler suspension once 3000 ms have passed since a battle ended.
        mc.execute(MusicInterfaceClientRuntime::clientTick);
    }

    /**
     * Open the Music Player GUI screen.
     */
    public void openGui() {
        mc.method_1507(new MusicPlayerScreen(
                data, config, disabledTracks,
                favorites,
                player, scheduler, history,
                playlists
        ));
    }

    /**
     * Example: tracks with ids "b", "a", "", null and "a" yield ["a", "b"]. Null and blank ids are
     * dropped, duplicates are merged and the rest are sorted in natural order.
     */
    public List<String> trackIds() {
        return data.tracks().stream()
                .map(TrackData::id)
                .filter(id -> id != null && !id.isBlank())
                .distinct()
                .sorted()
                .toList();
    }

    public class_4013 resourceReloadListener() {
        return new class_4013() {
            @Override
            public void method_14491(class_3300 resourceManager) {
                // Each reload passes the same disabledTracks store as the initial load in init.
                data.reload(resourceManager, disabledTracks);
            }
        };
    }
}
