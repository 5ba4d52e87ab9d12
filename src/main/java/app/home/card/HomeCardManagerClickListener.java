package app.home.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ui.home.ICAFHomeCardManagerAdapter;

import callback.ClickCallback;

// 把点击转发给 adapter 的条目点击回调
public final class HomeCardManagerClickListener implements View.OnClickListener {
    public final ICAFHomeCardManagerAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    /**
     * The row's position is read when the click happens: a drag moves rows without binding them again.
     */
    public HomeCardManagerClickListener(ICAFHomeCardManagerAdapter homeCardManagerAdapter, RecyclerView.ViewHolder viewHolder) {
        super();
        adapter = homeCardManagerAdapter;
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Looked up on each click; a null callback means the click is ignored.
        ClickCallback clickCallback = adapter.itemClickCallback;
        if (clickCallback != null) {
            clickCallback.onItemClick(holder.getAdapterPosition(), view);
        }
    }
}
