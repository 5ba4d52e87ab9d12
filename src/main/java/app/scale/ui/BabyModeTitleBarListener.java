/*
 * Title bar callbacks for the baby-mode screen: the avatar tap behaves as a back press, and the
 * left tap opens the description dialog.
 */
package app.scale.ui;

import cn.galvilio.ui.device.measure.ICAFScaleBabyModeActivity;
import cn.galvilio.uikit.ICMTitleBar;

public final class BabyModeTitleBarListener implements ICMTitleBar.TitleBarListener {
    public final ICAFScaleBabyModeActivity activity;

    public BabyModeTitleBarListener(ICAFScaleBabyModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvatarClick() {
        activity.onBackPressed();
    }

    @Override
    public final void onLeftClick() {
        int defaultValue = ICAFScaleBabyModeActivity.DEFAULT_VALUE;
        ICAFScaleBabyModeActivity baby = activity;
        baby.showDescriptionDialog();
    }
}
