/*
 * Click handler tied to one food entry on the home screen. A tap shows the loading state, then
 * asks the activity to delete that food using the entry's meal type, food and record.
 */
package app.lorleria;

import android.view.View;

import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaHomeActivity;

public final class FoodItemClickListener implements View.OnClickListener {

    public final ICAFLorleRiaHomeActivity activity;
    public final ICAFFoodViewInfo foodViewInfo;

    public FoodItemClickListener(ICAFLorleRiaHomeActivity activity, ICAFFoodViewInfo foodViewInfo) {
        this.activity = activity;
        this.foodViewInfo = foodViewInfo;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading();
        activity.deleteFood(foodViewInfo.getMealType(),
                foodViewInfo.getFood(), foodViewInfo.getRecord());
    }
}
