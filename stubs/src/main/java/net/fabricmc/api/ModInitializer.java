package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's ModInitializer (the main entry point), written from the mod's calls; not part of the mod.
 */
public interface ModInitializer {
    void onInitialize();
}
