package event;

/**
 * Posted on the typed bus when the history page switches compare mode on or off.
 */
public final class CompareModeChangedEvent {
}
