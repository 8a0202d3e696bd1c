package com.mojang.brigadier;

/*
 * Stand-in for Mojang's Brigadier command library, written from the mod's calls and the host's
 * needs; not part of the mod.
 */
public record LiteralMessage(String getString) implements Message {
}
