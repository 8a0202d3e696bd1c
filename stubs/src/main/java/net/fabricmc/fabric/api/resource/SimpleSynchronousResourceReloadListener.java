package net.fabricmc.fabric.api.resource;

import net.minecraft.class_4013;

/**
 * Stand-in for Fabric API's SimpleSynchronousResourceReloadListener, written from the mod's calls; not part of the mod.
 */
public interface SimpleSynchronousResourceReloadListener extends IdentifiableResourceReloadListener, class_4013 {
}
