package com.bellalia.common.utils;

import com.bellalia.common.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An event bus keyed by class: observers register under a class, and an event sent to that class reaches
 * each of them. All instances share one registry, so an event sent on one reaches observers added on another.
 * The sender an observer is told of is the open screen of the class the event was sent to (the screen that
 * sends it), or the observer itself when no such screen is open.
 */
public class ObserverUtil {

    private static final Map<Class<?>, List<Observer>> REGISTRY = new HashMap<>();

    public void addObserver(Class<?> target, Observer observer) {
        synchronized (REGISTRY) {
            List<Observer> observers = REGISTRY.get(target);
            if (observers == null) {
                observers = new ArrayList<>();
                REGISTRY.put(target, observers);
            }
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void removeObserver(Class<?> target, Observer observer) {
        synchronized (REGISTRY) {
            List<Observer> observers = REGISTRY.get(target);
            if (observers != null) {
                observers.remove(observer);
            }
        }
    }

    /** Registers an object that is an Observer under its own class; other objects are ignored. */
    public void addObserverObject(Object object) {
        if (object instanceof Observer) {
            addObserver(object.getClass(), (Observer) object);
        }
    }

    public void removeObserverObject(Object object) {
        if (object instanceof Observer) {
            removeObserver(object.getClass(), (Observer) object);
        }
    }

    public void sendObserver(Class<?> target, int what, Object obj) {
        sendObserver(target, what, 0, 0, obj);
    }

    public void sendObserver(Class<?> target, int what, int arg1, int arg2, Object obj) {
        List<Observer> observers;
        synchronized (REGISTRY) {
            List<Observer> registered = REGISTRY.get(target);
            if (registered == null) {
                return;
            }
            observers = new ArrayList<>(registered);
        }
        Object sender = AppManager.getAppManager().current(target);
        for (Observer observer : observers) {
            observer.onEvent(sender != null ? sender : observer, what, arg1, arg2, obj);
        }
    }
}
