package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_310;

/**
 * Stand-in for Fabric API's FabricClientCommandSource, written from the mod's calls; not part of the mod.
 */
public interface FabricClientCommandSource {
    class_310 getClient();
}
