/*
 * Sums fat, calories, protein and carbohydrates over every food of every meal in a nutrition
 * record and shows the four totals in statistic items. inflateViews finds the items, enlarges the
 * calorie value and gives each item a translated title. setData computes the totals, writes them
 * as two-decimal strings into the sample macro infos, and passes each info to its item.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.WeightUtils;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFMeal;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.fitdayspro.silvergear.R;

import java.util.List;

public class ICMNutritionStatisticsLayout
        extends RelativeLayout {

    public ICMNutritionStatisticsItemLayout fatLayout;
    public ICMNutritionStatisticsItemLayout kcalLayout;
    public ICMNutritionStatisticsItemLayout proteinLayout;
    public ICMNutritionStatisticsItemLayout carbLayout;

    public ICMNutritionStatisticsLayout(Context context) {
        super(context);
        inflateViews(context);
    }

    public ICMNutritionStatisticsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public ICMNutritionStatisticsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    public final void inflateViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.icm_view_nutrition_statistics_header, this, true);

        fatLayout = root.findViewById(R.id.v_fat_statistics);
        kcalLayout = root.findViewById(R.id.v_kcal_statistics);
        proteinLayout = root.findViewById(R.id.v_protein_statistics);
        carbLayout = root.findViewById(R.id.v_carbonWater_statistics);

        // Only the calorie value gets the larger 32sp size.
        kcalLayout.setValueTextSize(32.f);

        fatLayout.setTitle(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_fat));
        kcalLayout.setTitle(AppUtil.getTranslatedString(R.string.scale_kitchen_meals_statistics_kcal));
        proteinLayout.setTitle(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_protein));
        carbLayout.setTitle(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_carbohydrate));
    }

    public void setData(Object data) {
        if (!(data instanceof ICAFNutritionRecord)) return;
        ICAFNutritionRecord record = (ICAFNutritionRecord) data;
        List<ICAFMeal> meals = record.getMeals();
        double kcal = 0;
        double protein = 0;
        double carbohydrates = 0;
        double fat = 0;
        // A null meal list or null food list adds nothing, so an empty record shows four zero
        // totals.
        if (meals != null) {
            for (ICAFMeal meal : meals) {
                List<ICAFFood> foods = meal.getFoods();
                if (foods != null) {
                    for (ICAFFood food : foods) {
                        // Each food's value is rounded by roundDoubleValue before it is added. A
                        // total is therefore a sum of rounded values and can differ from rounding
                        // the raw sum.
                        fat += WeightUtils.roundDoubleValue(food.getFat());
                        kcal += WeightUtils.roundDoubleValue(food.getKcal());
                        protein += WeightUtils.roundDoubleValue(food.getProtein());
                        carbohydrates += WeightUtils.roundDoubleValue(food.getCarbohydrates());
                    }
                }
            }
        }
        // Indexes 0 to 3 are written as fat, kcal, protein and carbohydrates, so the returned list
        // needs at least four entries.
        List infos = WeightUtils.buildSampleMacroInfos();
        ((ICAFRvCommonInfo) infos.get(0)).setValue(WeightUtils.formatTwoDecimals(fat));
        ((ICAFRvCommonInfo) infos.get(1)).setValue(WeightUtils.formatTwoDecimals(kcal));
        ((ICAFRvCommonInfo) infos.get(2)).setValue(WeightUtils.formatTwoDecimals(protein));
        ((ICAFRvCommonInfo) infos.get(3)).setValue(WeightUtils.formatTwoDecimals(carbohydrates));

        // Each item's setData also replaces the translated title set in inflateViews with the
        // info's own name.
        fatLayout.setData(infos.get(0));
        kcalLayout.setData(infos.get(1));
        proteinLayout.setData(infos.get(2));
        carbLayout.setData(infos.get(3));
    }
}
