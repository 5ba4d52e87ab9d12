/*
 * A RecyclerView that lays its badge list out in a four-column grid; setData builds the adapter,
 * with a click listener bound to this view, on its first call only.
 */
package cn.galvilio.ui.skip.statistics;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.badge.BadgeItemClickListener;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.uikit.skip.ICAFSkipActivityBadgeItemAdapter;

import java.util.List;

/**
 * Grid of badge cells, four a row; a tapped badge opens its detail page.
 */
public class ICMSkipBadgeItemLayout extends RecyclerView {
    /**
     * Null until the first setData call.
     */
    public RecyclerAdatper<ICAFRvCommonInfo> adapter;

    public ICMSkipBadgeItemLayout(Context context) {
        this(context, null);
    }

    public ICMSkipBadgeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so the grid is set whether the view is built in code or
        // inflated.
        setLayoutManager(new GridLayoutManager(context, 4));
    }

    public void setData(List<ICAFRvCommonInfo> badges) {
        if (adapter == null) {
            adapter = new ICAFSkipActivityBadgeItemAdapter(getContext(), badges);
            adapter.itemClickListener = new BadgeItemClickListener(this);
            setAdapter(adapter);
        } else {
            // Later calls hand the new list to the existing adapter, so the same listener stays in
            // place.
            adapter.setItems(badges);
        }
    }
}
