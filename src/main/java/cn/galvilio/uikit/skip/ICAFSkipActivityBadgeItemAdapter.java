/*
 * Supplies the cells of a horizontal badge strip from a list of BaseListItem entries, and each
 * entry's view type picks its layout. Type 0 is a badge cell, which loads its picture by URL when
 * the item carries data and shows a fixed placeholder drawable otherwise. Type 4 is a spacer,
 * which is widened to itemWidth; that width is computed once from the screen width.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ViewUtils;

import java.util.List;

import image.ImageLoader;

public class ICAFSkipActivityBadgeItemAdapter extends RecyclerAdatper {

    public final int itemWidth;//badge的Gap间距

    public ICAFSkipActivityBadgeItemAdapter(Context context, List items) {
        super(context, items);
        // Screen width minus 344dp, split across three spacers. Example: 1080 px at density 3
        // gives 1080 - 1032 = 48, so each spacer is 16 px, and integer division drops any
        // remainder.
        itemWidth = (ViewUtils.getScreenWidth() - ViewUtils.dpToPx(344.0F)) / 3;
    }


    @Override
    public final int getLayoutId(int viewType) {
        int resId = 0;
        switch (viewType) {
            case 4:
                resId = R.layout.icm_adapter_skip_acitvity_badge_item_gap;
                break;
            case 0:
                resId = R.layout.icm_adapter_skip_acitvity_badge_item;
                break;
        }
        // Any view type other than 0 or 4 falls through and yields 0.
        return resId;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, int position) {
        ICAFRvCommonInfo info = (ICAFRvCommonInfo) obj;

        switch (holder.getItemViewType()) {
            case 0:
                // Only an item with data gets a URL load; one without data gets the "nothing"
                // drawable instead.
                if (info.getData() != null) {
                    String url = info.getStrPicUrl();
                    ImageView imageview = holder.findView(R.id.iv_badge);
                    ImageLoader.load(this.context, url, imageview);
                } else {
                    holder.setImageRes(R.id.iv_badge, R.drawable.ic_icm_svg_skip_badge_nothing);
                }


                break;
            case 4:
                View findView = holder.findView(R.id.v_gap);
                // The cast requires the gap layout to place v_gap directly inside a
                // RelativeLayout, because layout params take their parent's type; any other parent
                // makes this cast throw.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findView.getLayoutParams();
                params.width = itemWidth;
                findView.setLayoutParams(params);
                break;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Every item must be a BaseListItem, or this cast throws.
        BaseListItem item = (BaseListItem) this.items.get(position);
        return item.getViewType();
    }


}
