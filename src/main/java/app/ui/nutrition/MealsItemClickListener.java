/*
 * Opens the food detail page for a meal row, handing over the row's foodInfo as a Serializable
 * extra.
 */
package app.ui.nutrition;

import android.view.View;

import app.route.PageRouter;

import cn.galvilio.uikit.scale_kitchen.ICMNutritionMealsItemLayout;

public final class MealsItemClickListener implements View.OnClickListener {

  public final ICMNutritionMealsItemLayout layout;

  public MealsItemClickListener(ICMNutritionMealsItemLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View view) {
    final ICMNutritionMealsItemLayout $layout = layout;
    // The row's food is copied into foodInfo first, so the detail page receives the current food.
    $layout.foodInfo.setFood($layout.food);

    PageRouter.getInstance();
    PageRouter.createPostcard("/ic_common/page/device_scale_kitchen_food_detail")
        .withSerializable(
        "PAGE_TRANSPORT_ICAFFOODVIEWINFO_DATA",
        $layout.foodInfo)
        .navigation();
  }
}
