/*
 * Shows a food's nutrition as a list on a white card with 8 dp rounded corners. setData builds
 * nutrition rows from the food, puts an entry holding the food in front of them, and hands the
 * whole list to a RecyclerView adapter. The adapter is made on the first call and refilled on
 * later ones.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.WeightUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFKFoodShareListAdapter;
import cn.galvilio.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

import drawable.DrawableUtils;

public class ICMFoodShareListLayout extends RelativeLayout {

    public RelativeLayout rootLayout;
    public RecyclerView recyclerView;

    public ICAFKFoodShareListAdapter adapter;
    public ICAFFood food;

    public ICMFoodShareListLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMFoodShareListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMFoodShareListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_food_share_list, this, true);
        rootLayout = root.findViewById(R.id.rl_root);
        recyclerView = root.findViewById(R.id.rv_food_share);
        rootLayout.setBackground(DrawableUtils.createRoundDrawable(Color.WHITE, ViewUtils.dpToPx(8.0F)));
    }

    /**
     * Input that is not an ICAFFood, null included, is ignored, and the list keeps showing the
     * previous food.
     */
    public void setData(Object data) {
        if (! (data instanceof ICAFFood) ) {
            return;
        }
        this.food = (ICAFFood) data;
        // Rows come from the shared nutrient id list, paired with this food's nutrient values.
        ArrayList list = WeightUtils.buildNutritionInfos(Arrays.asList(WeightUtils.getNutritionIds()),
                WeightUtils.nutrientValues(food), this.food);
        // header item carrying the food itself
        ICAFRvCommonInfo info = new ICAFRvCommonInfo();
        info.setData(food);
        info.setViewType(1004);
        // Inserting at index 0 shifts every nutrition row down by one, so the food entry is always
        // first.
        list.add(0,info);

        // The adapter is created and attached once; later calls swap its items, so the
        // RecyclerView keeps the same adapter.
        if (adapter == null){
            adapter = new ICAFKFoodShareListAdapter(getContext(),list);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.setItems(list);
        }
    }
}
