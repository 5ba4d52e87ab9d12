package app.home.card;

import android.view.View;

import cn.galvilio.ui.home.ICAFHomeCardManagerAdapter;

import callback.ClickCallback;

// 把点击转发给 adapter 的条目点击回调
public final class HomeCardManagerClickListener implements View.OnClickListener {
    public final ICAFHomeCardManagerAdapter adapter;
    public final int position;

    /**
     * The position is captured here, not recomputed when the click happens.
     */
    public HomeCardManagerClickListener(ICAFHomeCardManagerAdapter homeCardManagerAdapter1, int position1) {
        super();
        adapter = homeCardManagerAdapter1;
        position = position1;
    }

    @Override
    public void onClick(View view) {
        // Looked up on each click; a null callback means the click is ignored.
        ClickCallback clickCallback = adapter.itemClickCallback;
        if (clickCallback != null) {
            clickCallback.onItemClick(position, view);
        }
    }
}
