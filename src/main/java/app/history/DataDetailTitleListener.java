/*
 * Title-bar callbacks for the data-detail screen: the avatar slot acts as back, and the left slot
 * opens the weight share-detail route with the activity's weight as the serialized "weight" extra.
 */
package app.history;

import app.route.PageRouter;

import cn.galvilio.ui.history.activity.ICAFDataDetailActivity;
import cn.galvilio.uikit.ICMTitleBar;

public final class DataDetailTitleListener implements ICMTitleBar.TitleBarListener {

    public final ICAFDataDetailActivity activity;

    public DataDetailTitleListener(ICAFDataDetailActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final void onAvatarClick() {
        activity.onBackPressed();
    }

    @Override
    public final void onLeftClick() {
        // activity.weight is read at click time, so the route gets whichever weight the activity
        // holds at that moment.
        PageRouter.createPostcard("/ic_common/page/device_scale_weight_share_detail")
                .withSerializable("weight", activity.weight)
                .navigation();
    }
}
