/*
 * Shows the nutrient breakdown of one food handed over in the launching intent, with a select
 * button and a title bar. initView wires the views and listeners. initData then reads the food and
 * an optional display name, scales the food's nutrient values to a 100 serving through
 * WeightUtils, and turns them into list rows. It puts two header rows in front before giving the
 * list to the nutrition adapter. If no food arrives, the page closes before any list work.
 */
package cn.galvilio.ui.scale_kitchen.library;

import app.util.WeightUtils;

import app.util2.AppUtil;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFKNutritionListAdapter;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.lorleria.FoodSelectTitleBarListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/ic_common/page/device_scale_kitchen_food_select_detail")
public class ICAFLorleRiaFoodSelectActivity extends ICMInitBaseActivity {


    public static final int DEFAULT_TYPE_ID = 0;
    public RecyclerView rvFoodSelect;
    public ArrayList rowItems = new ArrayList();
    public ICAFKNutritionListAdapter nutritionAdapter;
    public ICAFFood food;
    public ICMTextButton btnSelect;
    public String foodName;



    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_kitchen_food_select;
    }

    @Override
    public final void initView() {



        rvFoodSelect = findViewById(R.id.rv_food_select);
        btnSelect = findViewById(R.id.btn_food_select);

        // Clicks go to PageClickListener with this page and the code 12; the action taken is
        // decided inside that listener.
        btnSelect.setOnClickListener(new PageClickListener(this, 12));

        ICMTitleBar iCMTitleBar = findViewById(R.id.tool_bar);
        iCMTitleBar.leftTextView.setTextSize(17f);
        iCMTitleBar.hideAvatar();
        iCMTitleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        iCMTitleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrition_detail));
        iCMTitleBar.setTitleBarListener(new FoodSelectTitleBarListener(this));

        btnSelect.setText(AppUtil.getTranslatedString(R.string.common_select));


    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {

        food = (ICAFFood) getIntent().getSerializableExtra("PAGE_TRANSPORT_FOOD_DATA");

        foodName = getIntent().getStringExtra("PAGE_TRANSPORT_FOOD_DATA_NAME");

        // With no food there is nothing to scale or show, so the page closes; the return keeps the
        // null food away from setName and the WeightUtils calls.
        if(food == null){

            finish();
            return;
        }
        rowItems.clear();
        
        // The name extra replaces the food's own name only when present; a missing extra leaves
        // the food's name as it was.
        if(foodName != null){
            food.setName(foodName);
        }

        // Nutrient values are scaled to this amount before rows are built, so every row shows
        // per-100 figures.
        double serving = 100.00;


        Integer[] ids = WeightUtils.getNutritionIds();

        List nutritionIdsList = Arrays.asList(ids);


        HashMap<Integer, Double> map = WeightUtils.nutrientValuesScaled(food, serving);



        rowItems = WeightUtils.buildNutritionInfos(nutritionIdsList, map, food);
 


        ICAFRvCommonInfo info = new ICAFRvCommonInfo();

        BaseListItem item = new ICAFRvCommonInfo();

        info.setViewType(1002);

        item.setViewType(1001);

        info.setData(food);

        // Both inserts go to index 0, so the one added last ends up on top: afterwards the food
        // header (view type 1002, carrying the food) is at index 0, the plain row (type 1001) at
        // index 1, and the nutrient rows follow from index 2.
        rowItems.add(0, item);

        rowItems.add(0, info);

        // The adapter is built and attached once; a later initData run only swaps its items
        // through setItems.
        if (nutritionAdapter == null) {
            nutritionAdapter = new ICAFKNutritionListAdapter(this, rowItems,true);
            rvFoodSelect.setAdapter(nutritionAdapter);
        }else {
            nutritionAdapter.setItems(rowItems);
        }


    }
}
