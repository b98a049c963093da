/*
 * Process-wide registry of subscriber objects. It is backed by a set over a WeakHashMap, so an
 * entry disappears once nothing else refers to its subscriber, and registering the same object
 * twice has no effect. All three operations lock on the instance, because the set itself isn't
 * thread-safe.
 */
package com.zenvirix.hhsoftsdkkit.picture.event;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The selector's screens that are registered for picture events; each is held weakly and at
 * most once.
 */
public class PictureEventManager {
    private static PictureEventManager instance;
    private final Set<Object> subscribers = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public static synchronized PictureEventManager getInstance() {
        if (instance == null) {
            instance = new PictureEventManager();
        }
        return instance;
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
