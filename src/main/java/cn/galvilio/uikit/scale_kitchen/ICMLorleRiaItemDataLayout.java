/*
 * Shows the nutrient rows for the food on the scale, sized to the weighed amount, with a tinted
 * edit icon and a translated title. setData takes a FoodWeighing and hides the view when it
 * carries no food. Otherwise it builds rows from the nutrition settings and the measured weight
 * and passes them to updateList. updateList refills the shared items list and creates the adapter
 * lazily. The edit icon's click handler comes from outside through setIvDataEditOnClickListener.
 */
package cn.galvilio.uikit.scale_kitchen;

import app.food.FoodWeighing;
import app.util.WeightUtils;
import app.util2.AppUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import color.ColorUtils;

import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFKHomeNutritionListAdapter;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

import java.util.ArrayList;

public class ICMLorleRiaItemDataLayout
        extends RelativeLayout {

    public RecyclerView recyclerView;
    public ICMSvgImageView editIcon;
    public ICMCommonTextView titleView;
    public final ArrayList items = new ArrayList<>();
    public ICAFKHomeNutritionListAdapter adapter;
    /**
     * The last FoodWeighing given to setData; it is kept even when its food is null.
     */
    public FoodWeighing plateData;
    public ICAFFood food;

    public ICMLorleRiaItemDataLayout(Context context) {
        super(context);
        inflateViews(context);
    }

    public ICMLorleRiaItemDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public ICMLorleRiaItemDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    public final void inflateViews(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View root = mInflater.inflate(R.layout.icm_view_scale_kitchen_data, this, true);
        RelativeLayout layout = root.findViewById(R.id.rl_edit);
        recyclerView = root.findViewById(R.id.rcy_scale_data);
        editIcon = root.findViewById(R.id.iv_scale_data_edit);
        titleView = root.findViewById(R.id.tv_scale_data_title);

        editIcon.setColorFilter(ColorUtils.getColor(R.color.colorPrimaryKitchenScale));
        titleView.setText(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_count));
    }

    public void setData(Object data) {
        if (data instanceof FoodWeighing) {
            plateData = (FoodWeighing) data;
            food = plateData.food;
            if (food == null) {
                // INVISIBLE rather than GONE, so the view keeps its space in the parent. The rows
                // from the previous food stay in the adapter.
                setVisibility(View.INVISIBLE);
                return;
            }
            setVisibility(View.VISIBLE);
            double weight = plateData.weight;
            // Unlike the detail list, only the nutrients chosen in the settings are shown, scaled
            // to the measured weight (for example 250) instead of a fixed 100.0.
            updateList(WeightUtils.buildNutritionInfos(WeightUtils.getNutritionSettings(), WeightUtils.nutrientValuesScaled(food, weight), food));
        }
    }

    public void setIvDataEditOnClickListener(View.OnClickListener listener) {
        if (editIcon == null) return;
        editIcon.setOnClickListener(listener);
    }

    /**
     * Copies newItems into the list the adapter holds. The first call builds the adapter and later
     * calls reuse it. Nothing is copied while recyclerView is null.
     */
    public final void updateList(final ArrayList newItems) {
        if (recyclerView == null) return;
        this.items.clear();
        this.items.addAll(newItems);
        if (adapter == null) {
            adapter = new ICAFKHomeNutritionListAdapter(this.getContext(), this.items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(this.items);
        }
    }
}
