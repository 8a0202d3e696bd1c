package com.mojang.brigadier.suggestion;

import java.util.List;

/*
 * Stand-in for Mojang's Brigadier command library, written from the mod's calls and the host's
 * needs; not part of the mod.
 */
public record Suggestions(List<String> getList) {
}
