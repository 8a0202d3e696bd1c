package com.cobblemon.mod.common.api.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for Cobblemon's battle events, written from what CobblemonCompatClient looks up by name;
 * not part of the mod.
 */
public final class EventObservable<T> {
    private final List<Consumer<T>> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Consumer<T> handler) {
        subscribers.add(handler);
    }

    /** Hands the event to every subscriber, in order. */
    public void post(T event) {
        for (Consumer<T> subscriber : subscribers) subscriber.accept(event);
    }
}
