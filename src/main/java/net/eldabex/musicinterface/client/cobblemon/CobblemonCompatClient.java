package net.eldabex.musicinterface.client.cobblemon;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import net.minecraft.class_310;

/**
 * Optional Cobblemon compatibility layer.
 *
 * <h2>Why reflection?</h2>
 * <p>All Cobblemon types are resolved at runtime via {@link Class#forName(String)}
 * and {@link Method#invoke}. If Cobblemon is absent no Cobblemon symbol is ever
 * linked, so this class loads and runs without throwing {@link NoClassDefFoundError}.</p>
 *
 * <p>Subscribed events: {@code BATTLE_STARTED_POST} for start, and
 * {@code BATTLE_FLED} / {@code BATTLE_VICTORY} for termination. Each event
 * exposes {@code .getBattle()}.</p>
 *
 * <p>Each reflective call is wrapped in {@code catch (Throwable)} so a future change
 * degrades gracefully instead of crashing the client.</p>
 *
 * <p>Call {@link #init()} once from {@link net.eldabex.musicinterface.client.MusicInterfaceClient#init()}.</p>
 */
public class CobblemonCompatClient {

    private static boolean initialized = false;

    /**
     * Attempt to subscribe to Cobblemon battle events.
     * Safe to call when Cobblemon is absent — any failure is silently ignored.
     */
    public static void init() {
        // Set only after every subscription succeeds, so after a failure a later call tries again.
        if (initialized) return;

        try {
            Class<?> cobblemonEvents = Class.forName(
                    "com.cobblemon.mod.common.api.events.CobblemonEvents");

            // Static fields, hence the null receiver.
            Object battleStartedPostEvent = cobblemonEvents.getField("BATTLE_STARTED_POST").get(null);
            Object battleFledEvent        = cobblemonEvents.getField("BATTLE_FLED").get(null);
            Object battleVictoryEvent     = cobblemonEvents.getField("BATTLE_VICTORY").get(null);

            // The subscribe method is looked up on the start event's class and reused for the
            // other two events, which assumes all three share that class or a compatible method.
            Method subscribeMethod = battleStartedPostEvent.getClass().getMethod("subscribe", Consumer.class);

            // The lambdas are cast to Consumer so they match the Consumer.class parameter looked
            // up above.
            subscribeMethod.invoke(battleStartedPostEvent,
                    (Consumer<Object>) ev -> tryBattleStart(ev));
            // Fled and victory both count as battle end, and the bridge ignores the second of the
            // pair.
            subscribeMethod.invoke(battleFledEvent,
                    (Consumer<Object>) ev -> tryBattleEnd(ev));
            subscribeMethod.invoke(battleVictoryEvent,
                    (Consumer<Object>) ev -> tryBattleEnd(ev));

            initialized = true;
        } catch (Throwable ignored) {
            // Cobblemon not present or its API differs; compatibility stays off.
        }
    }

    // ── Battle start ──────────────────────────────────────────────────────────

    private static void tryBattleStart(Object event) {
        try {
            Method getBattle = event.getClass().getMethod("getBattle");
            Object battle = getBattle.invoke(event);
            if (isLocalPlayerInBattle(battle)) {
                CobblemonBattleBridge.onBattleStart();
            }
        } catch (Throwable ignored) { }
    }

    // ── Battle end ────────────────────────────────────────────────────────────

    private static void tryBattleEnd(Object event) {
        try {
            Method getBattle = event.getClass().getMethod("getBattle");
            Object battle = getBattle.invoke(event);
            if (isLocalPlayerInBattle(battle)) {
                CobblemonBattleBridge.onBattleEnd();
            }
        } catch (Throwable ignored) { }
    }

    // ── Player-in-battle check ────────────────────────────────────────────────

    /**
     * Returns {@code true} if the local player is one of the battle's actors.
     * Uses a class-name heuristic so we don't need to reference Cobblemon types.
     */
    private static boolean isLocalPlayerInBattle(Object battle) {
        try {
            class_310 mc = class_310.method_1551();
            // Without a local player there is no UUID to match, so nothing is treated as the
            // player's battle.
            if (mc.field_1724 == null) return false;

            Method getActors = battle.getClass().getMethod("getActors");
            Iterable<?> actors = (Iterable<?>) getActors.invoke(battle);

            for (Object actor : actors) {
                // Actors are matched by class-name substring, so any class whose name contains
                // "PlayerBattleActor" qualifies.
                if (actor.getClass().getName().contains("PlayerBattleActor")) {
                    Method getUuid = actor.getClass().getMethod("getUuid");
                    Object uuid = getUuid.invoke(actor);
                    // Compared with the local player's UUID; only the player's own battles suspend
                    // music.
                    if (uuid.equals(mc.field_1724.method_5667())) return true;
                }
            }
        } catch (Throwable ignored) { }
        return false;
    }
}
