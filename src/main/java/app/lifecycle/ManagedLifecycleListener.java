/*
 * Lifecycle listener type that carries a nested, empty callbacks interface.
 */
package app.lifecycle;

/**
 * 生命周期回调
 */
public interface ManagedLifecycleListener extends LifecycleListener {

  interface ManagedLifecycleCallbacks {}
}
