package app.scale.ui;

import android.view.View;

import callback.ClickCallback;

import cn.galvilio.ui.device.measure.ICAFScaleBodyIndexCustomSetAdapter;

/**
 * Click callback for {@link ICAFScaleBodyIndexCustomSetAdapter}.
 */
public final class BodyIndexClickListener implements View.OnClickListener {
    public final int position;
    public final ICAFScaleBodyIndexCustomSetAdapter adapter;

    /**
     * The position is fixed when the listener is created, and a click forwards that value.
     */
    public BodyIndexClickListener(ICAFScaleBodyIndexCustomSetAdapter adapter, int position) {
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
