/*
 * Computes a per-record average of nutrient values over the list returned by getLast7KitchenData
 * and hands it to a statistics layout. initView looks up the views and sets the title, and
 * initData then calls refreshAverage. refreshAverage walks records, then meals, then foods, and
 * adds each nutrient into one fresh ICAFFood after rounding it with WeightUtils.roundDoubleValue.
 * It then divides every sum by the number of records. If there are no records, it passes null to
 * the layout, so the layout receives either an averaged food or null.
 */
package cn.galvilio.ui.scale_kitchen.fragment.trend;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.util.WeightUtils;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFMeal;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionStatisticsAverageLayout;

import java.util.List;

public class ICAFLorleRiaTrendAverageFragment extends ICAFInitBaseFragment {
    /**
     * Title view; initView sets its text once to the translated "last 7 days" string.
     */
    public ICMCommonTextView titleView;
    /**
     * Target of refreshAverage; it stays null until initView runs, and refreshAverage uses that
     * null as its signal to do nothing.
     */
    public ICMNutritionStatisticsAverageLayout statisticsLayout;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_scale_kitchen_trend_average;
    }

    @Override
    public final void initView(View contentView) {
        NestedScrollView sv = contentView.findViewById(R.id.sv);
        titleView = contentView.findViewById(R.id.tv_title);
        statisticsLayout = contentView.findViewById(R.id.v_statistics_average);

        titleView.setText(AppUtil.getTranslatedString(R.string.scale_kitchen_title_last_7_days));
    }

    @Override
    public final void initData() {
        refreshAverage();
    }

    /**
     * Can be called again to recompute from current data; each call builds a new ICAFFood, so no
     * sums carry over between calls.
     */
    public final void refreshAverage() {
        // Returning here keeps a call made before initView from touching views that are not bound
        // yet.
        if (statisticsLayout == null) return;

        // The list must not be null, because isEmpty is called on it directly.
        List<ICAFNutritionRecord> allRecords = ICAFCommonlyCenter.getInstance().getLast7KitchenData();

        ICAFFood totalFood;
        if (!allRecords.isEmpty()) {
            totalFood = new ICAFFood();

            //数据求和
            int count = 0;
            for (ICAFNutritionRecord record : allRecords) {
                // count counts records, not meals or foods, so a record with null or empty meals
                // still adds to the divisor. For example, records with kcal sums of 600, 0 (no
                // meals) and 900 give 1500 / 3 = 500, not 750.
                count++;
                List<ICAFMeal> meals = record.getMeals();
                if (meals != null) {
                    for (ICAFMeal meal : meals) {
                        List<ICAFFood> foods = meal.getFoods();
                        if (foods != null) {
                            for (ICAFFood food : foods) {

                                // Each food's value is rounded before it is added, so a total is a
                                // sum of rounded values rather than a rounded sum. Null meal or
                                // food lists are skipped and contribute nothing.
                                totalFood.setP(totalFood.getP() + WeightUtils.roundDoubleValue(food.getP()));
                                totalFood.setK(totalFood.getK() + WeightUtils.roundDoubleValue(food.getK()));
                                totalFood.setVA(totalFood.getVA() + WeightUtils.roundDoubleValue(food.getVA()));
                                totalFood.setVC(totalFood.getVC() + WeightUtils.roundDoubleValue(food.getVC()));
                                totalFood.setVE(totalFood.getVE() + WeightUtils.roundDoubleValue(food.getVE()));
                                totalFood.setNa(totalFood.getNa() + WeightUtils.roundDoubleValue(food.getNa()));
                                totalFood.setCa(totalFood.getCa() + WeightUtils.roundDoubleValue(food.getCa()));
                                totalFood.setMg(totalFood.getMg() + WeightUtils.roundDoubleValue(food.getMg()));
                                totalFood.setFe(totalFood.getFe() + WeightUtils.roundDoubleValue(food.getFe()));
                                totalFood.setMn(totalFood.getMn() + WeightUtils.roundDoubleValue(food.getMn()));
                                totalFood.setZn(totalFood.getZn() + WeightUtils.roundDoubleValue(food.getZn()));
                                totalFood.setCu(totalFood.getCu() + WeightUtils.roundDoubleValue(food.getCu()));
                                totalFood.setSe(totalFood.getSe() + WeightUtils.roundDoubleValue(food.getSe()));
                                totalFood.setVB1(totalFood.getVB1() + WeightUtils.roundDoubleValue(food.getVB1()));
                                totalFood.setVB2(totalFood.getVB2() + WeightUtils.roundDoubleValue(food.getVB2()));
                                totalFood.setFat(totalFood.getFat() + WeightUtils.roundDoubleValue(food.getFat()));
                                totalFood.setNiacin(totalFood.getNiacin() + WeightUtils.roundDoubleValue(food.getNiacin()));
                                totalFood.setRetinol(totalFood.getRetinol() + WeightUtils.roundDoubleValue(food.getRetinol()));
                                totalFood.setCarotene(totalFood.getCarotene() + WeightUtils.roundDoubleValue(food.getCarotene()));
                                totalFood.setProtein(totalFood.getProtein() + WeightUtils.roundDoubleValue(food.getProtein()));
                                totalFood.setKcal(totalFood.getKcal() + WeightUtils.roundDoubleValue(food.getKcal()));
                                totalFood.setCholesterol(totalFood.getCholesterol() + WeightUtils.roundDoubleValue(food.getCholesterol()));
                                totalFood.setCarbohydrates(totalFood.getCarbohydrates() + WeightUtils.roundDoubleValue(food.getCarbohydrates()));
                                totalFood.setDietary_fiber(totalFood.getDietary_fiber() + WeightUtils.roundDoubleValue(food.getDietary_fiber()));

                            }
                        }
                    }
                }


            }

            // 计算平均数
            if (count > 1) {
                // count is at least 1 here because the list is non-empty. With exactly one record
                // the sum already equals the average, so the division is skipped. With two records
                // holding 40 and 60 g of protein the result is 100 / 2 = 50.
                totalFood.setP(totalFood.getP() / (double) count);
                totalFood.setK(totalFood.getK() / (double) count);
                totalFood.setVA(totalFood.getVA() / (double) count);
                totalFood.setVC(totalFood.getVC() / (double) count);
                totalFood.setVE(totalFood.getVE() / (double) count);
                totalFood.setNa(totalFood.getNa() / (double) count);
                totalFood.setCa(totalFood.getCa() / (double) count);
                totalFood.setMg(totalFood.getMg() / (double) count);
                totalFood.setFe(totalFood.getFe() / (double) count);
                totalFood.setMn(totalFood.getMn() / (double) count);
                totalFood.setZn(totalFood.getZn() / (double) count);
                totalFood.setCu(totalFood.getCu() / (double) count);
                totalFood.setSe(totalFood.getSe() / (double) count);
                totalFood.setVB1(totalFood.getVB1() / (double) count);
                totalFood.setVB2(totalFood.getVB2() / (double) count);
                totalFood.setFat(totalFood.getFat() / (double) count);
                totalFood.setNiacin(totalFood.getNiacin() / (double) count);
                totalFood.setRetinol(totalFood.getRetinol() / (double) count);
                totalFood.setCarotene(totalFood.getCarotene() / (double) count);
                totalFood.setProtein(totalFood.getProtein() / (double) count);
                totalFood.setKcal(totalFood.getKcal() / (double) count);
                totalFood.setCholesterol(totalFood.getCholesterol() / (double) count);
                totalFood.setCarbohydrates(totalFood.getCarbohydrates() / (double) count);
                totalFood.setDietary_fiber(totalFood.getDietary_fiber() / (double) count);
            }



        }else {
            // Null tells the layout that there is no data to show.
            totalFood = null;
        }




        statisticsLayout.setData(totalFood);
    }

}
