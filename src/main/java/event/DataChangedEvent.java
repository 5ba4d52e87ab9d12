package event;

/**
 * Posted on the typed bus when stored records changed, so open lists reload.
 */
public final class DataChangedEvent {
}
