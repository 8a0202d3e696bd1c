package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for Minecraft's EntitySelector (intermediary class_2300), for players only; not part of
 * the mod. Every player stands at the same spot, so @p is the source itself when it is a player.
 */
public final class class_2300 {
    private final char kind;
    private final String playerName;

    class_2300(char kind, String playerName) {
        this.kind = kind;
        this.playerName = playerName;
    }

    List<class_3222> players(class_2168 source) {
        List<class_3222> online = source.getServer().getPlayers();
        List<class_3222> out = new ArrayList<>();
        switch (kind) {
            case 'a' -> out.addAll(online);
            case 's' -> {
                if (source.method_9228() instanceof class_3222 self) out.add(self);
            }
            case 'p' -> {
                if (source.method_9228() instanceof class_3222 self) out.add(self);
                else if (!online.isEmpty()) out.add(online.get(0));
            }
            case 'r' -> {
                if (!online.isEmpty()) out.add(online.get(ThreadLocalRandom.current().nextInt(online.size())));
            }
            default -> {
                for (class_3222 player : online)
                    if (player.method_7334().getName().equalsIgnoreCase(playerName)) out.add(player);
            }
        }
        return out;
    }
}
