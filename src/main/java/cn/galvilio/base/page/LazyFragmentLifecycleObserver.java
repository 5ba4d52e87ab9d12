/*
 * Lifecycle observer that gives an ICAFLazyFragment a single data load on its first ON_RESUME.
 */
package cn.galvilio.base.page;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LazyFragmentLifecycleObserver implements LifecycleEventObserver {

    public final ICAFLazyFragment fragment;

    public LazyFragmentLifecycleObserver(ICAFLazyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        ICAFLazyFragment f = fragment;
        // loaded is set only after loadData returns, so later resumes skip the load.
        if (event == Lifecycle.Event.ON_RESUME && !f.loaded) {
            f.loadData();
            f.loaded = true;
        }
    }
}
