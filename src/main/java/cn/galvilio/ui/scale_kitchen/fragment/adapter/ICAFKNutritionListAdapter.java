/*
 * Fills a nutrition list from ICAFRvCommonInfo rows whose stored view type selects one of four
 * rows: a title row, a food header, a nutrient data row or a food summary header. Unlike the
 * detail list adapter, the caller chooses through the constructor whether the header is bound
 * expanded, and nutrient rows use the plain data item layout. getItemViewType, getLayoutId and
 * bindItem must agree on the same four type codes.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;

import app.util2.AppUtil;

import app.util.WeightUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionDataItemLayout;
import cn.galvilio.uikit.scale_kitchen.ICMLorleRiaFoodDetailHeader;

import java.util.List;

public class ICAFKNutritionListAdapter extends RecyclerAdatper {
    /**
     * Set once from the constructor argument and passed to every header bind, so changing the
     * expansion needs a new adapter.
     */
    public final boolean isExpanded;

    public ICAFKNutritionListAdapter(Context context, List<ICAFRvCommonInfo> list, boolean isExpanded) {
        super(context, list);
        this.isExpanded = isExpanded;
    }

    @Override
    public final int getLayoutId(int viewType) {
        switch (viewType) {
            case 1001:
                return R.layout.icm_adapter_scale_kitchen_food_detail_title;
            case 1002:
                return R.layout.icm_adapter_scale_kitchen_food_detail_header;
            case 1003:
                return R.layout.icm_adapter_scale_kitchen_data_item;
            case 1004:
                return R.layout.icm_adapter_scale_kitchen_data_item_food_share_header;
            default:
                // Unlisted view types map to 0.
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
        } else if (holder.getItemViewType() ==
                1004) {
            // Skipped for data that is not an ICAFFood, null included; the weight is written
            // without a unit name.
            if (item.getData() instanceof ICAFFood) {
                ICAFFood food = (ICAFFood) item.getData();
                holder.setText(R.id.tv_food_name, food.getName());
                holder.setText(R.id.tv_food_value, food.getWeight());
                // The empty default keeps the category view set even when findFoodCategory finds
                // nothing.
                String typeName = "";
                ICAFFoodCategory foodCategory = WeightUtils.findFoodCategory(food);
                if (foodCategory != null) {
                    typeName = foodCategory.getName();
                }
                holder.setText(R.id.tv_food_category, typeName);
            }

        } else if (holder.getItemViewType() == 1002) {
            ICMLorleRiaFoodDetailHeader vHeader = holder.findView(R.id.header_food_detail);
            // A header whose data is not an ICAFFood is left unbound.
            if (item.getData() instanceof ICAFFood) {
                vHeader.bindFood((ICAFFood) item.getData(), isExpanded);
            }
        } else if (holder.getItemViewType() == 1003) {
            ICMNutritionDataItemLayout layout = holder.findView(R.id.v_scale_item_data_item_layout);
            layout.setData(item);
            // Given six rows, only position 5 receives false.
            layout.setViewLineVisi(items == null || position != items.size() - 1);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Throws ClassCastException if any element is not an ICAFRvCommonInfo.
        return ((ICAFRvCommonInfo) items.get(position)).getViewType();
    }
}
