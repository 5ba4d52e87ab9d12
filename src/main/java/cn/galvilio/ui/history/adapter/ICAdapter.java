/*
 * Base for the history adapters. It registers each adapter with the default EventBus while the
 * adapter is attached to a RecyclerView and unregisters it on detach. The empty subscriber for
 * Object gives EventBus the subscriber method that register requires. Subclasses cannot change
 * these attach and detach hooks because they are final.
 */
package cn.galvilio.ui.history.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import cn.galvilio.ICAFApplication;

public abstract class ICAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static {
        ICAFApplication application = ICAFApplication.instance;
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
    }
}
