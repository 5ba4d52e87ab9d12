/*
 * Binds one fixed row position to a click on a health-list item. The position is captured at
 * construction, so a moved row needs a new listener.
 */
package app.home.card;

import android.view.View;

import cn.galvilio.ui.home.ICAFHealthAdapter;

import callback.ClickCallback;

// 把点击转发给 adapter 的条目点击回调
public final class HealthAdapterClickListener implements View.OnClickListener {
    public final ICAFHealthAdapter adapter;
    public final int position;

    public HealthAdapterClickListener(ICAFHealthAdapter HealthAdapter, int position) {
        super();
        adapter = HealthAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The callback is read on each click, so one set after binding still applies; with no
        // callback, the click is ignored.
        ClickCallback clickCallback = adapter.itemClickCallback;
        if (clickCallback != null) {
            clickCallback.onItemClick(position, view);
        }
    }
}
