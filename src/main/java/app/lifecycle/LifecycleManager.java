/*
 * Contract for registering and unregistering LifecycleListener callbacks with a lifecycle source.
 */
package app.lifecycle;

import androidx.annotation.NonNull;
import com.bumptech.glide.manager.LifecycleListener;

public interface LifecycleManager {
  
  void addListener(@NonNull LifecycleListener listener);

  void removeListener(@NonNull LifecycleListener listener);
}
