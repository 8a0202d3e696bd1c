package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.battles.PokemonBattle;

/**
 * Stand-in for Cobblemon's battle events, written from what CobblemonCompatClient looks up by name;
 * not part of the mod.
 */
public record BattleStartedPostEvent(PokemonBattle getBattle) {
}
