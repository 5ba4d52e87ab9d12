package cn.galvilio.ui.history.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import events.BirthdayPickerDialog;
import events.EventBus;

import cn.galvilio.ICAFApplication;

/**
 * Base adapter that is registered on the EventBus only while attached to a RecyclerView. These
 * hooks are final, so subclasses cannot skip the unregister.
 */
public abstract class ICAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static {
        ICAFApplication application = ICAFApplication.instance;
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        EventBus.getInstance().register(this);
    }

    @Override
    public final void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        EventBus.getInstance().unregister(this);
    }

    @BirthdayPickerDialog
    public void onEvent(Object event) {
    }
}
