/*
 * Renders the trip detail rows built by ICAFSkipTripDetailActivity. View types 801 to 804 each
 * pick a corner layout. bindItem fills that layout's rl_root with one reusable child: an
 * ICMSkipItemDataTripDetailHeaderLayout for the 804 total row, and an
 * ICMSkipItemDataTripDetailLayout for every other row.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;

import java.util.ArrayList;

public class ICAFSkipTripDetailAdapter extends RecyclerAdatper {


    public ICAFSkipTripDetailAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public final int getItemViewType(int position) {
        // Items must be BaseListItem, or the cast throws.
        return ((BaseListItem) this.items.get(position))
                .getViewType();
    }

    @Override
    public final int getLayoutId(int viewType) {
        // Only 801 to 804 have layouts, and those are the only types ICAFSkipTripDetailActivity
        // assigns.
        switch(viewType) {
            case 802: {
                return R.layout.icm_adapter_corner_middle;}
            case 803: {
                return R.layout.icm_adapter_corner_bottom;
            }
            case 801: {
                return R.layout.icm_adapter_corner_top;
            }
            case 804: {
                return R.layout.icm_adapter_corner_single;
            }
        }

        return 0;
    }


    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        ICAFSkipDetailItem skipItem = (ICAFSkipDetailItem) item;
        RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.rl_root);
        ICMSkipItemDataTripDetailHeaderLayout headerLayout;
        // RecyclerView only reuses a holder for rows of the same view type, so the child found at
        // index 0 is always the class cast for that type.
        if(holder.getItemViewType() == 804){
            if(relativeLayout.getChildCount() <= 0) {
                headerLayout = new ICMSkipItemDataTripDetailHeaderLayout(context);
                relativeLayout.addView(headerLayout);
            } else {
                headerLayout = (ICMSkipItemDataTripDetailHeaderLayout) relativeLayout.getChildAt(0);
            }
            headerLayout.setData(skipItem);

        }else{
            ICMSkipItemDataTripDetailLayout detailLayout;
            if(relativeLayout.getChildCount() <= 0) {
                detailLayout = new ICMSkipItemDataTripDetailLayout(context);
                relativeLayout.addView(detailLayout);
            } else {
                detailLayout = (ICMSkipItemDataTripDetailLayout) relativeLayout.getChildAt(0);
            }
            detailLayout.setData(skipItem);

        }

    }
}
