/*
 * Fills a nutrition list with two kinds of row, chosen by each ICAFRvCommonInfo's view type: a
 * title row with translated nutrient and content labels, and a nutrient data row. getItemViewType,
 * getLayoutId and bindItem all key off that same stored type.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;

import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionDataItemLayout;

import java.util.List;

public class ICAFKHomeNutritionListAdapter extends RecyclerAdatper {

    public ICAFKHomeNutritionListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public final int getLayoutId(int viewType) {
        switch (viewType) {
            case 1001:
                return R.layout.icm_adapter_scale_kitchen_food_detail_title;
            case 1003:
                return R.layout.icm_adapter_scale_kitchen_home_data_item;
            default:
                // Types other than 1001 and 1003 map to 0.
                return 0;
        }
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, int position) {
        ICAFRvCommonInfo item = (ICAFRvCommonInfo) obj;
        if (holder.getItemViewType() == 1001) {
            ICMCommonTextView tvLeft = holder.findView(R.id.tv_left);
            ICMCommonTextView tvRight = holder.findView(R.id.tv_right);
            tvLeft.setText(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_count));
            tvRight.setText(AppUtil.getTranslatedString(R.string.scale_kitchen_content));
        }
        else if (holder.getItemViewType() == 1003) {
            ICMNutritionDataItemLayout layout = holder.findView(R.id.v_scale_item_data_item_layout);
            // Clears the item layout's padding on every bind, overriding any padding the inflated
            // layout declares.
            layout.setPadding(0,0,0,0);
            layout.setData(item);
            // Every row except the last gets true; a null items list also yields true.
            layout.setViewLineVisi(items == null || position != items.size() - 1);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // All elements must be ICAFRvCommonInfo for this cast to succeed.
        return ((ICAFRvCommonInfo) items.get(position)).getViewType();
    }
}
