package net.minecraft;

/**
 * Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244), written from the
 * mod's calls; not part of the mod. It links a server player to the client that plays it.
 */
public class class_3244 {
    /** player */
    public final class_3222 field_14140;
    public final Client client;

    public class_3244(class_3222 player, Client client) {
        this.field_14140 = player;
        this.client = client;
    }

    /** What reaches the player's game: payloads on channels it listens to, and chat. */
    public interface Client {
        boolean canReceive(class_2960 channel);

        void receive(class_2960 channel, class_2540 buf);

        void onMessage(class_2561 message, boolean overlay);
    }
}
