/*
 * Mod entry point that runs the shared setup, then payload registration, then command
 * registration, in that order.
 */
package net.eldabex.musicinterface.fabric;

import net.fabricmc.api.ModInitializer;
import net.eldabex.musicinterface.MusicInterface;

public final class MusicInterfaceFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        MusicInterface.init();
        FabricNetworking.init();
        FabricServerCommands.init();
    }
}
