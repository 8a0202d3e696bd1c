package com.cobblemon.mod.common.battles.actor;

import java.util.UUID;

/**
 * Stand-in for Cobblemon's battle events, written from what CobblemonCompatClient looks up by name;
 * not part of the mod.
 */
public record PlayerBattleActor(UUID getUuid) implements BattleActor {
}
