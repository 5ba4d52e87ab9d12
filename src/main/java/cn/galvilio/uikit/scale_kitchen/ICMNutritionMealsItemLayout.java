/*
 * Shows one logged food in a meal list: its name, energy, time of day and weight with unit, plus a
 * delete button and a clickable row. initView creates the listeners for the button and the row and
 * gives each of them this layout. setData stores the view info and its food in public fields and
 * fills the labels.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.WeightUtils;

import app.util2.AppUtil;

import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DateUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import app.listeners.ClickDispatcher2;

import app.ui.nutrition.MealsItemClickListener;

public class ICMNutritionMealsItemLayout extends RelativeLayout {

    public ICAFFoodViewInfo foodInfo;
    public ICAFFood food;

    public ICMCommonTextView nameView,timeView,kcalView,valueView, deleteButton;
    public RelativeLayout rootLayout;
    public View lineView;


    public ICMNutritionMealsItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMNutritionMealsItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMNutritionMealsItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_nutrition_meals_item, this, true);
        lineView = root.findViewById(R.id.v_line);
        nameView = root.findViewById(R.id.tv_meals_food_name);
        timeView = root.findViewById(R.id.tv_meals_food_time);
        kcalView = root.findViewById(R.id.tv_meals_food_kcal);
        valueView = root.findViewById(R.id.tv_meals_food_value);
        deleteButton = root.findViewById(R.id.bt_swp_delete);
        rootLayout = root.findViewById(R.id.rl_root);

        deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
        deleteButton.setOnClickListener(new ClickDispatcher2(this, 26));
        rootLayout.setOnClickListener(new MealsItemClickListener(this));
    }

    public void setData(Object data) {
        // Other input, null included, is ignored, and the row keeps its earlier food.
        if (! (data instanceof ICAFFoodViewInfo) ) {
            return;
        }
        this.foodInfo = (ICAFFoodViewInfo)data;
        this.food = foodInfo.getFood();
        ICAFFood food = foodInfo.getFood();
        nameView.setText(food.getName());
        // Energy is formatted to two decimals and followed by "kcal" with no space.
        kcalView.setText(WeightUtils.formatTwoDecimals(food.getKcal()) + "kcal");
        // The food's time is in seconds; multiplying by 1000L gives milliseconds, shown as 24-hour
        // hours and minutes.
        timeView.setText(DateUtils.formatTimestamp(food.getTime() * 1000L,"HH:mm"));
        // Concatenating with "" turns the weight into text; the unit name is appended without a
        // space.
        valueView.setText(food.getWeight() + "" + WeightUtils.getKitchenUnitName(food.getUnit()));
    }

    /**
     * This is a no-op when the layout lacks the divider; GONE also removes the line's space.
     */
    public void setViewLineVisi(boolean visi){
        if (lineView == null){
            return;
        }
        lineView.setVisibility(visi? View.VISIBLE:View.GONE);
    }
}
