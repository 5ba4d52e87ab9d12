package app.scale.ui;

import android.view.View;

import callback.ClickCallback;

import cn.galvilio.ui.device.measure.ICAFScaleHomeCardCustomSetAdapter;

/**
 * Click callback for {@link ICAFScaleHomeCardCustomSetAdapter}.
 */
public final class CardCustomSetClickListener implements View.OnClickListener {
    public final int position;
    public final ICAFScaleHomeCardCustomSetAdapter adapter;

    /**
     * The position is fixed when the listener is created, and a click forwards that value.
     */
    public CardCustomSetClickListener(ICAFScaleHomeCardCustomSetAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With no callback set, the click is dropped.
        ClickCallback cb = adapter.clickCallback;
        if (cb != null) {
            cb.onItemClick(position, view);
        }
    }
}
