/*
 * Implements the mod initializer interface with an empty onInitialize, so loading it registers
 * nothing.
 */
package net.eldabex.musicinterface.fabric;

import net.fabricmc.api.ModInitializer;

public final class ExampleModFabric implements ModInitializer {

    @Override
    public void onInitialize() {
    }
}
