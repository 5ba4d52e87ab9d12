/*
 * Title-bar callbacks for the weight-compare screen: the avatar slot finishes the activity, and
 * the left slot opens the share-compare route with the activity's two weights ordered by measure
 * time.
 */
package app.history;

import app.route.PageRouter;

import cn.galvilio.ui.history.activity.ICAFWeightDataCompareActivity;
import cn.galvilio.uikit.ICMTitleBar;

public final class WeightCompareTitleListener implements ICMTitleBar.TitleBarListener {

    public final ICAFWeightDataCompareActivity activity;

    public WeightCompareTitleListener(ICAFWeightDataCompareActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final void onAvatarClick() {
        activity.finish();
    }

    @Override
    public final void onLeftClick() {
        // Both leftWeight and rightWeight are dereferenced, so both must be set before the left
        // slot is tapped.
        ICAFWeightDataCompareActivity host = activity;

        // The earlier measurement is always shown on the left
        if (host.rightWeight.getMeasure_time() < host.leftWeight.getMeasure_time()) {
            // For example, if left was measured at 500 and right at 300, the two are swapped and
            // the 300 record goes out as left_weight.
            PageRouter.createPostcard("/ic_common/page/device_scale_weight_share_compare")
                    .withSerializable("left_weight", host.rightWeight)
                    .withSerializable("right_weight", host.leftWeight)
                    .navigation();
        } else {
            // Equal measure times keep the activity's own left and right order.
            PageRouter.createPostcard("/ic_common/page/device_scale_weight_share_compare")
                    .withSerializable("left_weight", host.leftWeight)
                    .withSerializable("right_weight", host.rightWeight)
                    .navigation();
        }
    }
}
