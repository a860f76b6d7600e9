/*
 * Keeps one listener list per class under the instance lock. post dispatches by the exact class it
 * is given, not by the entity's own class.
 */
package com.galvafen.sdk.core.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each posted entity to the listeners registered for its class.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    private final Map<Class, List<EntityListener>> listeners = new HashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void register(Class type, EntityListener listener) {
        if (!listeners.containsKey(type)) {
            listeners.put(type, new ArrayList<>());
        }
        // Registering the same listener twice adds it twice, so it is called twice; unregister
        // removes one occurrence.
        listeners.get(type).add(listener);
    }

    public synchronized void unregister(Class type, EntityListener listener) {
        if (listeners.containsKey(type)) {
            listeners.get(type).remove(listener);
        }
    }

    public void post(Class type, Object entity) {
        List<EntityListener> targets;
        synchronized (this) {
            // The list is copied under the lock and then called outside it, on the posting thread,
            // so listeners can register or unregister during dispatch.
            targets = listeners.containsKey(type) ? new ArrayList<>(listeners.get(type)) : new ArrayList<>();
        }
        for (EntityListener listener : targets) {
            listener.onEntityChanged(entity);
        }
    }
}
