/*
 * Client entry point for the Fabric loader, whose onInitializeClient hook does nothing.
 */
package net.eldabex.fabric.client;

import net.fabricmc.api.ClientModInitializer;

public final class ExampleModFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
