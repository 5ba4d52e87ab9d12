/*
 * Keeps one process-wide map from event name to a list of listeners and delivers messages to them
 * synchronously on the caller's thread. register adds to the list for a name, creating it on first
 * use, and unregister removes one matching entry. post, postWithError and dispatch look the list
 * up and call onEvent on each listener in the order they were added. Only getInstance takes the
 * lock; the map and its lists are used with no locking.
 */
package app.event;

import android.util.Log;

import cn.galvilio.libs.common.ICAFError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class EventBus {
    /**
     * Autoboxed through Integer.valueOf, so this is the same cached object as any other boxed 1,
     * including SharedInstance.lock.
     */
    public static final Integer lock = 1;
    public static EventBus instance;
    public final String tag = EventBus.class.getSimpleName();
    public HashMap<String, List<EventListener>> listenersByName = new HashMap<>();

    /**
     * Creates the instance lazily under lock, so concurrent first calls build only one; the read
     * on return happens outside the lock.
     */
    public static EventBus getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new EventBus();
            }
        }
        return instance;
    }

    /**
     * Wraps data in a message with a null error; a name with no registered list delivers nothing.
     */
    public final void post(Object data, String event_name) {
        Log.e(tag, "post :->>>>" + event_name);
        if (this.listenersByName.containsKey(event_name)) {
            List<EventListener> listeners = this.listenersByName.get(event_name);
            if (listeners != null) {
                Log.e(tag, event_name);
                EventMessage msg = new EventMessage(event_name, data, null);
                Iterator iterator = listeners.iterator();

                // The live list is iterated, so a listener must not register or unregister the
                // same name from inside onEvent, or the ArrayList iterator throws
                // ConcurrentModificationException.
                while (iterator.hasNext()) {
                    EventListener listener = (EventListener) iterator.next();
                    listener.onEvent(event_name, msg);
                }
            }
        }
    }

    /**
     * Same delivery as post but without logging, and the message carries the given error.
     */
    public final void postWithError(String event_name, Object data, ICAFError error) {
        if (this.listenersByName.containsKey(event_name)) {
            List<EventListener> listeners = this.listenersByName.get(event_name);
            if (listeners != null) {
                EventMessage msg = new EventMessage(event_name, data, error);
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    EventListener listener = (EventListener) iterator.next();
                    listener.onEvent(event_name, msg);
                }

            }
        }
    }

    /**
     * Delivers the caller's message as it is, keyed by its own name.
     */
    public final void dispatch(EventMessage event) {
        if (this.listenersByName.containsKey(event.name)) {
            List<EventListener> listeners = this.listenersByName.get(event.name);
            if (listeners != null) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    EventListener listener = (EventListener) iterator.next();
                    listener.onEvent(event.name, event);
                }

            }
        }
    }

    /**
     * There is no duplicate check: registering the same listener twice makes it receive each event
     * twice.
     */
    public final void register(String event_name, EventListener listener) {
        List<EventListener> listeners = new ArrayList();
        if (this.listenersByName.containsKey(event_name)) {
            listeners = this.listenersByName.get(event_name);
        }

        if (listeners != null) {
            listeners.add(listener);
        }

        this.listenersByName.put(event_name, listeners);
    }

    /**
     * Lists emptied by this method stay in the map under their name.
     */
    public final void unregister(String key, EventListener observer) {
        if (this.listenersByName.containsKey(key)) {
            List<EventListener> listeners = this.listenersByName.get(key);
            if (listeners != null) {
                int i = 0;

                for (int size = listeners.size(); i < size; ++i) {
                    EventListener current = listeners.get(i);
                    if (current.equals(observer)) {
                        // The break is needed: after a removal the list is one shorter than the
                        // cached size, so continuing would run past the end and throw.
                        listeners.remove(observer);
                        break;
                    }
                }
            }
        }
    }
}
