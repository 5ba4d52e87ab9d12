/*
 * Handles taps on two buttons chosen by the clickType given at construction. Type 0 first posts a
 * measure-enable response carrying false and then opens the baby mode page. Any other value opens
 * the kitchen nutrition set page.
 */
package app.scale.ui;

import android.view.View;

import app.event.EventBus;
import app.route.PageRouter;

import cn.galvilio.center.page.response.ICAFPageScaleHomeSetMeasureEnableResponse;

/**
 * Click listener for the baby mode and kitchen nutrition set buttons.
 */
public final class BabyModeOrNutritionSetClickListener implements View.OnClickListener {
    public final int clickType;

    public BabyModeOrNutritionSetClickListener(int clickType) {
        this.clickType = clickType;
    }

    @Override
    public void onClick(View view) {
        switch (clickType) {
            case 0:
                // The second argument is the response class name, which serves as the event key,
                // and the event is posted before navigation starts.
                EventBus.getInstance().post(new ICAFPageScaleHomeSetMeasureEnableResponse(false),
                        ICAFPageScaleHomeSetMeasureEnableResponse.class.getName());
                PageRouter.getInstance().createPostcard("/ic_common/page/device_scale_baby_mode").navigation();
                break;
            default:
                PageRouter.navigate("/ic_common/page/device_scale_kitchen_nutrition_set");
                break;
        }
    }
}
