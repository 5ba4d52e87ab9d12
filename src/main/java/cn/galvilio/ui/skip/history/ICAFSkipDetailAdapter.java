/*
 * Maps the view type stored on each ICAFSkipDetailItem to a row layout and binds the row. Type 2
 * is a header showing count and formatted date, 602 is a footer with nothing to bind, and the
 * corner types host a detail view filled from the item.
 */
package cn.galvilio.ui.skip.history;

import app.util.WeightUtils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;

import java.util.ArrayList;

public class ICAFSkipDetailAdapter extends RecyclerAdatper {


    public ICAFSkipDetailAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    @Override
    public final int getLayoutId(int itemType) {


            // Layouts: header 2, footer 602, and corner layouts top 801, middle 802, bottom 803,
            // single 804. Any other type falls through to 0, so items must carry one of these.
            switch (itemType) {
                case 2:
                    return R.layout.icm_adapter_skip_detail_header;
                case 801:
                    return R.layout.icm_adapter_corner_top;
                case 804:
                    return R.layout.icm_adapter_corner_single;

                case 802:
                    return R.layout.icm_adapter_corner_middle;
                case 803:
                    return R.layout.icm_adapter_corner_bottom;
                case 602:
                    return R.layout.icm_adapter_skip_detail_footer;

            }
        return 0;

    }


    @Override
    public final void bindItem(RecyclerHolder holder, Object itemData, int position) {
        // The cast is unconditional, so every item must be an ICAFSkipDetailItem.
        ICAFSkipDetailItem skipItem = (ICAFSkipDetailItem) itemData;
        if ( holder.getItemViewType() == 2 ) {

            holder.setText(R.id.tv_top,skipItem.getCount()+"");
            holder.setText(R.id.tv_bottom, WeightUtils.formatDateTime(skipItem.getMeasure_time()));

            return;
        }
        // the footer has no data view
        if ( holder.getItemViewType() == 602) {
            return;
        }

        // Corner layouts must contain rl_root. The detail view is added on the first bind and
        // reused when the holder is recycled, so only setData changes per position.
        ViewGroup parentView = (RelativeLayout) holder.findView(R.id.rl_root);
        ICMSkipItemDataDetailLayout child;
        if (parentView.getChildCount() <= 0) {
            child = new ICMSkipItemDataDetailLayout(this.context);
            parentView.addView(child);
        } else {
            child = (ICMSkipItemDataDetailLayout)parentView.getChildAt(0);
        }
        //解析数据
        child.setData(skipItem);


    }

    @Override public final int getItemViewType(int position) {

        // The view type comes from the item itself, which is why every list entry must be a
        // BaseListItem.
        return ((BaseListItem) this.items.get(position)).getViewType();




    }
}
