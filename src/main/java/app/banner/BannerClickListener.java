/*
 * Click listener bound to one banner adapter and view holder. On a click it touches the adapter,
 * which throws NullPointerException if the adapter is null, and reads the holder's current adapter
 * position.
 */
package app.banner;

import android.view.View;

import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;

public final class BannerClickListener implements View.OnClickListener {
    public final BaseBannerAdapter adapter;
    public final BaseViewHolder holder;

    public BannerClickListener(BaseBannerAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.getClass();
        int position = this.holder.getAdapterPosition();
    }
}
