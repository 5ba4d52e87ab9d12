/*
 * Opens a page chosen by clickType: 0 opens the weight data history, 1 opens the girth ruler
 * custom object set page, and any other value opens the rope history page.
 */
package app.scale.ui;

import app.route.PageRouter;

import android.view.View;

import app.parse.CssUnits;

import cn.galvilio.ui.device.measure.ICAFScaleTrendFragment;
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout;
import cn.galvilio.uikit.skip.ICMSkipChartDataLayout;

/**
 * Click listener that navigates to the respective history or custom-object page
 * based on {@code clickType}.
 */
public final class TrendClickListener implements View.OnClickListener {
    public final int clickType;

    public TrendClickListener(int clickType) {
        this.clickType = clickType;
    }

    @Override
    public void onClick(View view) {
        // Each page is opened by route alone, with no extras attached.
        switch (clickType) {
            case 0:
                int INITIAL_INDEX = ICAFScaleTrendFragment.INITIAL_INDEX;
                PageRouter.navigate("/ic_common/page/device_scale_weight_data_history");
                break;
            case 1:
                int INITIAL_TAB = ICMGirthMeasuringContentLayout.INITIAL_TAB;
                PageRouter.navigate("/ic_common/page/device_ruler_girth_custom_object_set");
                break;
            default:
                int zero = ICMSkipChartDataLayout.DEFAULT_VALUE;
                PageRouter.navigate("/ic_common/page/device_rope_history");
                break;
        }
    }
}
