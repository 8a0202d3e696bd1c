package com.cobblemon.mod.common.battles.actor;

import java.util.UUID;

/**
 * Stand-in for Cobblemon's wild Pokémon in a battle, written from what CobblemonCompatClient looks
 * up by name; not part of the mod.
 */
public record PokemonBattleActor(UUID getUuid) implements BattleActor {
}
