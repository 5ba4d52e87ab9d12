/*
 * Routes posted objects to the handlers registered for their exact runtime class, through one
 * static map shared by all callers. register appends to a class's list, post calls each handler in
 * a snapshot of that list, and unregister drops the handler from every list. All three do nothing
 * if the map has been set to null.
 */
package app.eventbus2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EventBus {
    public static HashMap<Class, List<EventHandler>> handlers = new HashMap<>();

    public static void post(SequenceGenerator obj) {
        if (handlers == null) {
            return;
        }

        try {
            Class cls = obj.getClass();
            if (handlers.containsKey(cls)) {
                List<EventHandler> temp = handlers.get(cls);
                
                // The copy lets handlers register or unregister during dispatch without disturbing
                // this loop.
                ArrayList<EventHandler> copy = new ArrayList<>(temp);
                for (int i = 0; i < copy.size(); i++) {
                    copy.get(i).onEvent(obj);
                }
            }
        } catch (Exception e) {
            // An exception from any handler ends dispatch for the handlers after it.
            e.printStackTrace();
        }
    }

    //订阅
    public static void register(Class cls, EventHandler handler) {
        if (handlers == null) {
            return;
        }

        List<EventHandler> temp;
        if (handlers.containsKey(cls)) {
            temp = handlers.get(cls);
        } else {
            temp = new ArrayList<>();
            handlers.put(cls, temp);
        }
        temp.add(handler);
    }

    public static void unregister(EventHandler handler) {
        if (handlers == null) {
            return;
        }

        if (handlers.size() > 0) {
            for (List<EventHandler> temp : handlers.values()) {
                for (int i = 0; i < temp.size(); i++) {
                    if (temp.get(i).equals(handler)) {
                        // Removes one matching entry per list, so a handler registered twice needs
                        // two calls.
                        temp.remove(handler);
                        break;
                    }
                }
            }
        }
    }

    public interface EventHandler {
        public void onEvent(SequenceGenerator ev);
    }
}
