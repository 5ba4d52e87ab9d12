/*
 * Listener whose start, stop and destroy callbacks all do nothing.
 */
package app.lifecycle;

public final class NoOpLifecycleListener implements ManagedLifecycleListener {

  @Override
  public final void onDestroy() {}

  @Override
  public final void onStart() {}

  @Override
  public final void onStop() {}
}
