package com.cobblemon.mod.common.battles;

import java.util.List;

import com.cobblemon.mod.common.battles.actor.BattleActor;

/**
 * Stand-in for Cobblemon's battle events, written from what CobblemonCompatClient looks up by name;
 * not part of the mod.
 */
public record PokemonBattle(List<BattleActor> getActors) {
}
