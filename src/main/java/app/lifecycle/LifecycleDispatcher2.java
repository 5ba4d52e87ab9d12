/*
 * Fans lifecycle callbacks out to a set of LoadTarget objects. The set is backed by a WeakHashMap,
 * so a target leaves it once nothing else references it. Each method walks a snapshot copy taken
 * when it starts, so a target may add or remove itself during its callback without breaking the
 * loop.
 */
package app.lifecycle;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import target.LoadTarget;
import com.bumptech.glide.util.Util;

public final class LifecycleDispatcher2 implements LifecycleListener {
    public final Set<LoadTarget<?>> lifecycleListeners = Collections.newSetFromMap(new WeakHashMap<LoadTarget<?>, Boolean>());
    @Override
    public final void onDestroy() {
        Iterator iterator = Util.getSnapshot(lifecycleListeners).iterator();
        while (iterator.hasNext()) {
            ((LoadTarget) iterator.next()).onDestroy();
        }
    }

    @Override
    public final void onStart() {
        Iterator iterator = Util.getSnapshot(lifecycleListeners).iterator();

        while (iterator.hasNext()) {
            ((LoadTarget) iterator.next()).onStart();
        }
    }

    @Override
    public final void onStop() {
        Iterator iterator = Util.getSnapshot(lifecycleListeners).iterator();

        while (iterator.hasNext()) {
            ((LoadTarget) iterator.next()).onStop();
        }
    }
}
