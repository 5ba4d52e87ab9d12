package app.scale.ui;

import android.view.View;

import callback.ClickCallback;

import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.measure.ICAFScaleBodyIndexCustomSetAdapter;

/**
 * Click callback for {@link ICAFScaleBodyIndexCustomSetAdapter}.
 */
public final class BodyIndexClickListener implements View.OnClickListener {
    public final RecyclerHolder holder;
    public final ICAFScaleBodyIndexCustomSetAdapter adapter;

    /**
     * A click forwards the holder's position at click time, so a dragged row acts on its own item.
     */
    public BodyIndexClickListener(ICAFScaleBodyIndexCustomSetAdapter adapter, RecyclerHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With no callback set, the click is dropped.
        ClickCallback cb = adapter.clickCallback;
        if (cb != null) {
            cb.onItemClick(holder.getAdapterPosition(), view);
        }
    }
}
