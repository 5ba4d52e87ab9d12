/*
 * Declares one shared static slot, null until assigned; volatile makes a write from one thread
 * visible to the others.
 */
package settings;

public final class InstanceHolder {
    public static volatile InstanceHolder instance = null;
}
