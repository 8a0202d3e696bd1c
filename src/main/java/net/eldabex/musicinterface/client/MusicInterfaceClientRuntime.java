package net.eldabex.musicinterface.client;

/**
 * Runtime bridge between client-side mod state and integration events (e.g. Cobblemon battles).
 */
public class MusicInterfaceClientRuntime {

    /**
     * suspendedByBattle makes start and end idempotent; a second start cannot overwrite
     * trackWasPlaying with false after the track was already stopped.
     */
    private static boolean suspendedByBattle = false;
    private static boolean trackWasPlaying = false;
    private static long battleEndTime = 0;

    public static boolean isBattleSuspended() {
        return suspendedByBattle;
    }

    public static void onBattleStart() {
        if (suspendedByBattle) return;

        var player = MusicInterfaceClient.get().player;
        // A battle starting within the grace window of an earlier one keeps that battle's saved
        // state, since the track it stopped is not playing now.
        trackWasPlaying = player.isPlaying() || (battleEndTime != 0 && trackWasPlaying);

        if (trackWasPlaying) {
            player.stop();
        }

        MusicInterfaceClient.get().scheduler.setSuspended(true);
        suspendedByBattle = true;
        // Clears any pending resume left by an earlier battle, so a new battle starting within the
        // 3 s grace window defers it until this battle ends.
        battleEndTime = 0;
    }

    public static void onBattleEnd() {
        if (!suspendedByBattle) return;

        // Records when the battle ended; clientTick waits from this moment before resuming, and the
        // scheduler stays held until then.
        battleEndTime = System.currentTimeMillis();
        suspendedByBattle = false;
    }

    public static void clientTick() {
        // Zero means no resume is pending.
        if (battleEndTime == 0) return;

        long now = System.currentTimeMillis();
        // Resume waits 3000 ms after the battle ends; for example, an end at t=10000 resumes at
        // the first tick at or after t=13000.
        if (now - battleEndTime < 3000) return;

        battleEndTime = 0;
        MusicInterfaceClient.get().scheduler.setSuspended(false);
        // Only resumes if a custom track was playing before the battle and the user has not
        // stopped playback by hand since.
        if (trackWasPlaying && !MusicInterfaceClient.get().scheduler.isManualStop()) {
            MusicInterfaceClient.get().scheduler.resumeScheduler();
        }
        trackWasPlaying = false;
    }
}
