package app.scale.ui;

import android.view.View;

import callback.ClickCallback;

import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.measure.ICAFScaleHomeCardCustomSetAdapter;

/**
 * Click callback for {@link ICAFScaleHomeCardCustomSetAdapter}.
 */
public final class CardCustomSetClickListener implements View.OnClickListener {
    public final RecyclerHolder holder;
    public final ICAFScaleHomeCardCustomSetAdapter adapter;

    /**
     * A click forwards the holder's position at click time, so a dragged row acts on its own item.
     */
    public CardCustomSetClickListener(ICAFScaleHomeCardCustomSetAdapter adapter, RecyclerHolder holder) {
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
