/*
 * Shows one meal: a title chosen from the meal's type and a RecyclerView of its foods. setData
 * sets the title, then on first use builds an adapter from the meal's foods and the view info.
 * Later calls give the existing adapter the new view info and then the new foods.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtil;

import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFLorleRiaMealsAdapter;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMNutritionMealsGroupLayout extends RelativeLayout {

    public RecyclerView mealsRecycler;
    public ICMCommonTextView titleView;
    public ICAFLorleRiaMealsAdapter mealsAdapter;
    public ICAFFoodViewInfo mealInfo;

    public ICMNutritionMealsGroupLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMNutritionMealsGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMNutritionMealsGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_nutrition_meals_group, this, true);
        titleView = root.findViewById(R.id.tv_title);
        mealsRecycler = root.findViewById(R.id.rv_trend_meals);
    }

    public void setData(Object data) {

        // Input that is not an ICAFFoodViewInfo, null included, is ignored, and the previous meal
        // stays shown.
        if (! (data instanceof ICAFFoodViewInfo) ) {
            return;
        }
        this.mealInfo = (ICAFFoodViewInfo)data;

        setTvMealsTitle(mealInfo.getMeal().getType());
        if (mealsAdapter == null){
            mealsAdapter = new ICAFLorleRiaMealsAdapter(getContext(),mealInfo.getMeal().getFoods(),mealInfo);
            mealsRecycler.setAdapter(mealsAdapter);
        }else {
            // The view info is set first, so it is already in place when the new foods are handed
            // to the adapter.
            mealsAdapter.foodViewInfo = mealInfo;
            mealsAdapter.setItems(mealInfo.getMeal().getFoods());
        }
    }

    /**
     * Types 1 to 4 map to breakfast, lunch, dinner and snacks. Any other value leaves the title
     * text as it was, which on a reused view is the previous meal's title.
     */
    public void setTvMealsTitle(int type) {
        switch (type) {
            case 1: titleView.setText(AppUtil.getTranslatedString(R.string.scale_kitchen_meals_breakfast));
                break;
            case 2: titleView.setText(AppUtil.getTranslatedString(R.string.scale_kitchen_meals_lunch));
                break;
            case 3: titleView.setText(AppUtil.getTranslatedString(R.string.scale_kitchen_meals_dinner));
                break;
            case 4: titleView.setText(AppUtil.getTranslatedString(R.string.scale_kitchen_meals_snacks));
                break;
            default:break;
        }
    }

}
