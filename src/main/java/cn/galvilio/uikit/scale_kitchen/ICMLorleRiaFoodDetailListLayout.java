/*
 * Shows a food's full nutrient list, scaled to a weight of 100.0, in a RecyclerView under a
 * translated title. inflateViews runs from every constructor and finds the list. setData rebuilds
 * the rows from the food and hands them to an adapter that is created on the first call and reused
 * afterwards.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.WeightUtils;
import app.util2.AppUtil;

import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFKFoodDetailListAdapter;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class ICMLorleRiaFoodDetailListLayout
        extends RelativeLayout {
    public RecyclerView recyclerView;

    /**
     * This backing list belongs to this view and is passed to the adapter itself, so it is cleared
     * and refilled in place rather than replaced.
     */
    public final ArrayList foodList = new ArrayList<>();
    public ICAFKFoodDetailListAdapter adapter;

    public ICMLorleRiaFoodDetailListLayout(Context context) {
        super(context);
        inflateViews(context);
    }

    public ICMLorleRiaFoodDetailListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public ICMLorleRiaFoodDetailListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    public final void inflateViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.icm_view_kitchen_food_detail_list, this, true);
        recyclerView = root.findViewById(R.id.rv_nutrition_list);

        ICMCommonTextView titleView = root.findViewById(R.id.tv_title);
        titleView.setText(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_count));
    }

    public void setData(Object data) {
        // Anything other than an ICAFFood, including null, is ignored.
        if (!(data instanceof ICAFFood)) return;

        ICAFFood food = (ICAFFood) data;

        foodList.clear();
        // Uses every nutrition id, not a user selection. Values are scaled to 100.0, so the rows
        // do not depend on the food's weighed amount.
        foodList.addAll(WeightUtils.buildNutritionInfos(Arrays.asList(WeightUtils.getNutritionIds()), WeightUtils.nutrientValuesScaled(food, 100.0), food));
        // The adapter is built on the first call; later calls pass the same refilled list to
        // setItems.
        if (adapter == null) {
            adapter = new ICAFKFoodDetailListAdapter(getContext(), foodList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(foodList);
        }
    }
}
