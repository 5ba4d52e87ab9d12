/*
 * Title bar handler for the height comparison screen: the avatar callback closes the activity, and
 * the left callback routes to the comparison share page with both heights attached as serializable
 * extras.
 */
package app.ui.history;

import app.route.PageRouter;

import cn.galvilio.ui.ruler_height.history.ICAFHeightDataCompareActivity;
import cn.galvilio.uikit.ICMTitleBar;

public final class HeightCompareTitleBarListener implements ICMTitleBar.TitleBarListener {
    public HeightCompareTitleBarListener(ICAFHeightDataCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvatarClick() {
        activity.finish();
    }

    @Override
    public final void onLeftClick() {
        // The heights are read from the activity at click time, so the share page gets whatever
        // values it holds then.
        PageRouter.createPostcard("/ic_common/page/device_ruler_height_data_compare_share")
                .withSerializable("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT", activity.leftHeight)
                .withSerializable("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT", activity.rightHeight)
                .navigation();
    }

    public final ICAFHeightDataCompareActivity activity;
}
