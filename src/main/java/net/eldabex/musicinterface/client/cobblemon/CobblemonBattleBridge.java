package net.eldabex.musicinterface.client.cobblemon;

import net.eldabex.musicinterface.client.MusicInterfaceClientRuntime;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Thin bridge between the event-subscription reflection layer
 * ({@link CobblemonCompatClient}) and the MusicInterface battle-suspension logic.
 *
 * <h2>Event arguments</h2>
 * <ul>
 *   <li>{@code BATTLE_STARTED_POST}: {@code .getBattle()} returns the battle</li>
 *   <li>{@code BATTLE_FLED}: {@code .getBattle()} returns the battle</li>
 *   <li>{@code BATTLE_VICTORY}: {@code .getBattle()} returns the battle</li>
 * </ul>
 *
 * <p>This class does not reference any Cobblemon types directly, so it loads
 * cleanly in environments where Cobblemon is absent.</p>
 */
public class CobblemonBattleBridge {

    /**
     * Second guard against duplicate events, for example fled followed by victory for the same
     * battle; only the first end is forwarded.
     */
    private static boolean battleActive = false;

    public static boolean isBattleActive() {
        return battleActive;
    }

    // ── Event handlers ────────────────────────────────────────────────────────

    /**
     * Called when a Cobblemon battle the local player participates in starts.
     * Suspends the mod's music scheduler and stops the custom track.
     */
    public static void onBattleStart() {
        if (battleActive) return;
        battleActive = true;

        MusicInterfaceClientRuntime.onBattleStart();

        // Notify the player via action bar
        class_310 mc = class_310.method_1551();
        // The player can be null outside a world; the message is then skipped, but suspension
        // still happens.
        if (mc.field_1724 != null) {
            // The true flag sends the text to the action bar rather than to chat.
            mc.field_1724.method_7353(
                    class_2561.method_43471("musicinterface.cobblemon.paused_for_battle"),
                    true
            );
        }
    }

    /**
     * Called when the local player's Cobblemon battle ends (flee or victory).
     * Resumes the mod's music scheduler.
     */
    public static void onBattleEnd() {
        if (!battleActive) return;
        battleActive = false;
        MusicInterfaceClientRuntime.onBattleEnd();
    }
}
