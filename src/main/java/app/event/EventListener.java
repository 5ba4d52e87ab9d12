/*
 * Callback that EventBus calls with the event name and its message.
 */
package app.event;

public interface EventListener {

    void onEvent(String name, EventMessage message);
}
