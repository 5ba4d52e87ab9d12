/*
 * LifecycleAware implementation with no members of its own.
 */
package app.lifecycle;

public final class NoOpLifecycleAware implements LifecycleAware {}
