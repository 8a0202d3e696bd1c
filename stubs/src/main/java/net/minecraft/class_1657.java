package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Minecraft's PlayerEntity (intermediary class_1657), written from the mod's calls;
 * not part of the mod. A player's UUID is the offline one its name gives.
 */
public abstract class class_1657 extends class_1297 {
    private final GameProfile profile;

    protected class_1657(String name) {
        // The game takes the UUID from the profile.
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.profile = new GameProfile(method_5667(), name);
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    /** sendMessage: to chat, or to the action bar when overlay is true. */
    public abstract void method_7353(class_2561 message, boolean overlay);
}
