/*
 * Tracks started and destroyed state and forwards start, stop and destroy to every registered
 * listener, replaying the current state to each listener as it is added.
 */
package app.lifecycle;

import androidx.annotation.NonNull;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.util.Util;

/**
 * Dispatches start, stop and destroy events to weakly held listeners.
 */
public final class LifecycleDispatcher implements LifecycleManager {

  /**
   * Weak keys let a listener be collected once nothing else holds it, without any removeListener
   * call.
   */
  public final Set<LifecycleListener> listeners =
      Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());

  public boolean started;
  public boolean destroyed;

  @Override
  public final void addListener(@NonNull LifecycleListener listener) {
    listeners.add(listener);

    // Destroyed takes priority over started, so a listener added after destroy gets only
    // onDestroy.
    if (destroyed) listener.onDestroy();
    else if (started) listener.onStart();
    else listener.onStop();
  }

  @Override
  public final void removeListener(@NonNull LifecycleListener listener) {
    listeners.remove(listener);
  }

  public final void destroy() {
    destroyed = true;
    // Iterating over a snapshot lets listeners add or remove themselves during dispatch.
    for (LifecycleListener lifecycle : Util.getSnapshot(listeners)) {
      lifecycle.onDestroy();
    }
  }

  public final void start() {
    started = true;
    for (LifecycleListener lifecycle : Util.getSnapshot(listeners)) {
      lifecycle.onStart();
    }
  }

  public final void stop() {
    started = false;
    for (LifecycleListener lifecycle : Util.getSnapshot(listeners)) {
      lifecycle.onStop();
    }
  }
}
