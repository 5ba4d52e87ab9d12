/*
 * Calls onStart on each listener as it is added and keeps no listeners, so removal does nothing.
 */
package app.lifecycle;

import androidx.annotation.NonNull;
import com.bumptech.glide.manager.LifecycleListener;

public final class StartOnAddLifecycleManager implements LifecycleManager {

  @Override
  public final void addListener(@NonNull LifecycleListener listener) {
    listener.onStart();
  }

  @Override
  public final void removeListener(@NonNull LifecycleListener listener) {}
}
