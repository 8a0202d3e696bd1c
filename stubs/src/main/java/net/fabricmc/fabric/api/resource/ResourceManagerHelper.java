package net.fabricmc.fabric.api.resource;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3264;

/**
 * Stand-in for Fabric API's ResourceManagerHelper: the reload listeners mods add, per resource type, written from the mod's calls; not part of the mod.
 */
public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);

    private final List<IdentifiableResourceReloadListener> listeners = new CopyOnWriteArrayList<>();

    private ResourceManagerHelper() {
    }

    public static synchronized ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        for (IdentifiableResourceReloadListener other : listeners)
            if (other.getFabricId().equals(listener.getFabricId()))
                throw new IllegalStateException("Tried to register resource reload listener " + listener.getFabricId() + " twice!");
        listeners.add(listener);
    }

    public List<IdentifiableResourceReloadListener> listeners() {
        return listeners;
    }
}
