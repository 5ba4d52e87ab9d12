/*
 * Only the avatar callback is implemented. It delegates to the activity's onBackPressed, so
 * tapping it acts like the system back button.
 */
package app.home.card;

import cn.galvilio.ui.home.ICAFHomeCardMangerActivity;
import cn.galvilio.uikit.ICMTitleBar;

// 标题栏点击时回退
public final class TitleBarBackListener implements ICMTitleBar.TitleBarListener {
    public final ICAFHomeCardMangerActivity activity;

    public TitleBarBackListener(ICAFHomeCardMangerActivity homeCardMangerActivity) {
        super();
        activity = homeCardMangerActivity;
    }

    @Override
    public final void onAvatarClick() {
        activity.onBackPressed();
    }
}
