/*
 * Shows average nutrition in four tiles for fat, energy, protein and carbohydrate, and a
 * RecyclerView of further nutrients that gives way to a no-data view when it is empty. setData
 * builds the nutrient list into listData and then calls bindFood, which fills the tiles and shows
 * either the list or the no-data view. bindFood reads listData, so listData has to be set before
 * it runs. Input that is not an ICAFFood shows a fresh ICAFFood's values with the no-data view.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtil;

import app.util.WeightUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFKNutritionListAdapter;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ICMNutritionStatisticsAverageLayout extends RelativeLayout {

    public RecyclerView recyclerView;
    public ICMNutritionStatisticsItemLayout fatItem,kcalItem, proteinItem, carbWaterItem;
    public ICMHistoryNoDataLayout noDataLayout;

    public ArrayList listData;
    public ICAFKNutritionListAdapter adapter;


    public ICMNutritionStatisticsAverageLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMNutritionStatisticsAverageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMNutritionStatisticsAverageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_nutrition_statistics_average, this, true);
        recyclerView = root.findViewById(R.id.rv_trend_nutrition);
        fatItem = root.findViewById(R.id.v_fat_statistics);
        kcalItem = root.findViewById(R.id.v_kcal_statistics);
        proteinItem = root.findViewById(R.id.v_protein_statistics);
        carbWaterItem = root.findViewById(R.id.v_carbonWater_statistics);
        noDataLayout = root.findViewById(R.id.V_no_data_layout);

        // Only the energy tile gets a value text size of 32, so it stands out from the other
        // three.
        kcalItem.setValueTextSize(32f);
        fatItem.setTitle(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_fat));
        kcalItem.setTitle(AppUtil.getTranslatedString(R.string.scale_kitchen_meals_statistics_kcal));
        proteinItem.setTitle(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_protein));
        carbWaterItem.setTitle(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_carbohydrate));
    }

    public final void bindFood(ICAFFood food){
        // Entries are read by index, so this list must hold at least four items in the order fat,
        // kcal, protein, carbohydrate, matching the tiles bound below.
        List<ICAFRvCommonInfo> list = WeightUtils.buildSampleMacroInfos();
        list.get(0).setValue(WeightUtils.formatTwoDecimals(food.getFat()));
        list.get(1).setValue(WeightUtils.formatTwoDecimals(food.getKcal()));
        list.get(2).setValue(WeightUtils.formatTwoDecimals(food.getProtein()));
        list.get(3).setValue(WeightUtils.formatTwoDecimals(food.getCarbohydrates()));
        fatItem.setData(list.get(0));
        kcalItem.setData(list.get(1));
        proteinItem.setData(list.get(2));
        carbWaterItem.setData(list.get(3));

        // Null or empty listData hides the list and shows the no-data view; otherwise it is the
        // reverse.
        ArrayList list1 = listData;
        if (list1 != null && list1.size()>0){
            recyclerView.setVisibility(VISIBLE);
            noDataLayout.setVisibility(GONE);
            // The adapter is built once; later calls only replace its items.
            if (adapter == null){
                adapter = new ICAFKNutritionListAdapter(getContext(),list1,false);
                recyclerView.setAdapter(adapter);
            }else {
                adapter.setItems(list1);
            }
        }else{
            recyclerView.setVisibility(GONE);
            noDataLayout.setVisibility(VISIBLE);
        }
    }

    public void setData(Object data) {

        if (! (data instanceof ICAFFood) ) {
            // An empty list and a default ICAFFood make bindFood show the no-data view, with the
            // new food's values in the tiles.
            listData = new ArrayList();
            bindFood(new ICAFFood());
            return;
        }
        ICAFFood food = (ICAFFood) data;
        // Twenty ids, 5 and 7 through 25, select which nutrients go into the list, paired with
        // this food's values.
        listData = WeightUtils.buildNutritionInfos(Arrays.asList(5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25), WeightUtils.nutrientValues(food), food);
        bindFood(food);
    }

}
