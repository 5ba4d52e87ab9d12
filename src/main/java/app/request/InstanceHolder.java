/*
 * Holds a single static volatile field of its own type and declares no methods.
 */
package app.request;

public final class InstanceHolder {
    public static volatile InstanceHolder instance;
}
