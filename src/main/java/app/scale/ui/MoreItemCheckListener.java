/*
 * Relays a check change from one adapter row to the adapter's item listener, replacing the
 * reported index with the row position fixed at construction.
 */
package app.scale.ui;

import callback.OnCheckedChangeListener;

import cn.galvilio.ui.device.measure.ICAFScaleMoreAdapter;

/**
 * Forwards check state changes of an item in {@link ICAFScaleMoreAdapter}
 * with the item's position.
 */
public final class MoreItemCheckListener implements OnCheckedChangeListener {
    public final int position;
    public final ICAFScaleMoreAdapter adapter;

    public MoreItemCheckListener(ICAFScaleMoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(int index, boolean checked) {
        // The listener is read at each event, so one set on the adapter later still receives
        // calls; when none is set, the event is dropped.
        OnCheckedChangeListener itemListener = adapter.itemListener;
        if (itemListener != null) {
            itemListener.onCheckedChanged(position, checked);
        }
    }
}
