/*
 * Lays out a shareable food summary from ICAFRvCommonInfo rows whose view type selects one of two
 * rows. One is a header with the food's name, its weight with unit and its category; the other is
 * a nutrient data row. getItemViewType exposes each row's stored type, so getLayoutId and bindItem
 * agree on which layout was inflated and how to fill it.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import app.util.WeightUtils;

import android.content.Context;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_kitchen.ICMFoodDataShareItemLayout;

import java.util.ArrayList;

public class ICAFKFoodShareListAdapter extends RecyclerAdatper {
    public ICAFKFoodShareListAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public final int getLayoutId(int viewType) {
        switch (viewType) {
            case 1003:
                return R.layout.icm_adapter_scale_kitchen_data_item_food_share;
            case 1004:
                return R.layout.icm_adapter_scale_kitchen_data_item_food_share_header;
            default:
                // Only types 1003 and 1004 get a layout; any other type maps to 0.
                return 0;
        }
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, int position) {
        ICAFRvCommonInfo item = (ICAFRvCommonInfo) obj;
        if (holder.getItemViewType() == 1004) {
            if (item.getData() instanceof ICAFFood) {
                ICAFFood food = (ICAFFood) item.getData();
                holder.setText(R.id.tv_food_name, food.getName());
                String unitName = WeightUtils.getKitchenUnitName(food.getUnit());
                // Writes the weight followed directly by the unit name looked up from the food's
                // unit, with no space between them.
                holder.setText(R.id.tv_food_value, food.getWeight() + unitName);
                // Stays empty when findFoodCategory returns null, so the category view is still
                // set.
                String typeName = "";
                ICAFFoodCategory foodCategory = WeightUtils.findFoodCategory(food);
                if (foodCategory != null) {
                    typeName = foodCategory.getName();
                }
                holder.setText(R.id.tv_food_category, typeName);
            }
        }
        else if (holder.getItemViewType() == 1003) {
            ICMFoodDataShareItemLayout layout = holder.findView(R.id.v_scale_item_data_item_layout);
            layout.setData(item);
            // False only for the final row; true for every other row and whenever items is null.
            layout.setViewLineVisi(items == null || position != items.size() - 1);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return ((ICAFRvCommonInfo) items.get(position)).getViewType();
    }
}
