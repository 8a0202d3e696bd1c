/*
 * Client entry point that starts MusicInterfaceClient and connects it to Fabric's client hooks.
 * Resource reloads are forwarded to the client's own listener, and a key binding and a client
 * /musicgui command both open the GUI. Each client tick drains key presses, keeps the server's
 * copy of the local track id list current, then ticks the client. The three server-to-client
 * payloads are each handled on the client thread. The static fields carry the sync state from one
 * tick to the next.
 */
package net.eldabex.musicinterface.fabric;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.eldabex.musicinterface.client.MusicInterfaceClient;
import net.eldabex.musicinterface.client.data.TrackData;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import org.lwjgl.glfw.GLFW;

public final class MusicInterfaceFabricClient implements ClientModInitializer {
    private static final String KEY_CATEGORY = "key.categories.musicinterface";
    /**
     * Starts true so the first tick with a connection sends the list even if it is empty.
     */
    private static boolean pendingTrackSync = true;
    /**
     * Holds whether the previous tick had a connection, so a disconnect is noticed only on its
     * first tick.
     */
    private static boolean hadConnection = false;
    private static List<String> lastSentTrackIds = List.of();

    @Override
    public void onInitializeClient() {
        // Runs before the listener and tick hooks are registered, since they call
        // MusicInterfaceClient.get().
        MusicInterfaceClient.initClient();
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(new SimpleSynchronousResourceReloadListener() {
            @Override
            public class_2960 getFabricId() {
                // The open-gui payload id is reused as this listener's identifier.
                return FabricNetworking.OPEN_GUI_PAYLOAD_ID.comp_2242();
            }

            @Override
            public void method_14491(class_3300 resourceManager) {
                MusicInterfaceClient.get().resourceReloadListener().method_14491(resourceManager);
            }
        });

        // Defaults to K, in this mod's own key category.
        class_304 key = new class_304("key.musicinterface.open_gui", GLFW.GLFW_KEY_K, KEY_CATEGORY);
        KeyBindingHelper.registerKeyBinding(key);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // A while loop is used so every queued press is consumed in one tick, each opening the
            // GUI.
            while (key.method_1436())
                MusicInterfaceClient.get().openGui();

            // Send the track list once per connection and again whenever it changes
            boolean connected = client.method_1562() != null;
            List<String> currentTrackIds = MusicInterfaceClient.get().trackIds();
            // Lists are compared by content, so an equal list on a later tick sends nothing, while
            // a pending flag forces a send even when nothing changed.
            if (connected && (pendingTrackSync || !currentTrackIds.equals(lastSentTrackIds))) {
                ClientPlayNetworking.send(new FabricNetworking.SyncTrackIdsPayload(currentTrackIds));
                pendingTrackSync = false;
                lastSentTrackIds = currentTrackIds;
            } else if (!connected && hadConnection) {
                pendingTrackSync = true;
                lastSentTrackIds = List.of();
            }
            // Stored after the checks so the branch above compares against the previous tick.
            hadConnection = connected;

            MusicInterfaceClient.get().onClientTick();
        });

        // Opens the GUI locally with no server round trip, unlike the server's /musicgui.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            dispatcher.register(ClientCommandManager.literal("musicgui")
                .executes(ctx -> {
                    MusicInterfaceClient.get().openGui();
                    return 1;
                }))
        );

        ClientPlayNetworking.registerGlobalReceiver(FabricNetworking.OPEN_GUI_PAYLOAD_ID, (payload, context) ->
            context.client().execute(() -> MusicInterfaceClient.get().openGui())
        );

        ClientPlayNetworking.registerGlobalReceiver(FabricNetworking.PLAY_TRACK_PAYLOAD_ID, (payload, context) ->
            context.client().execute(() -> {
                // An id with no matching local track is dropped without any message.
                TrackData t = MusicInterfaceClient.get().data.byId(payload.trackId());
                if (t != null) MusicInterfaceClient.get().scheduler.playCustom(t);
            })
        );

        // The fade flag from the server is passed straight to stopForced.
        ClientPlayNetworking.registerGlobalReceiver(FabricNetworking.STOP_TRACK_PAYLOAD_ID, (payload, context) ->
            context.client().execute(() -> MusicInterfaceClient.get().scheduler.stopForced(payload.fade()))
        );
    }
}
