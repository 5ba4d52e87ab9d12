/*
 * Title bar handler for the height history screen: the avatar callback runs the activity's back
 * handling, and the left callback opens a popup of common actions anchored to the title bar's
 * right icon. The activity's popWindow field holds the current popup between clicks.
 */
package app.ui.history;

import app.listeners.DispatchingListener;


import app.util.AppUtils;

import cn.galvilio.ui.ruler_height.history.ICAFHeightHistoryActivity;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryPopWindow;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;

public final class HeightHistoryTitleBarListener implements ICMTitleBar.TitleBarListener {
    public HeightHistoryTitleBarListener(ICAFHeightHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvatarClick() {
        activity.onBackPressed();
    }

    @Override
    public final void onLeftClick() {
        ICAFHeightHistoryActivity activity = this.activity;
        // A popup from an earlier click is dismissed first, because the field is about to be
        // overwritten and the old window would otherwise stay on screen with the activity no
        // longer holding it.
        if (activity.popWindow != null && activity.popWindow.isShowing()) {
            activity.popWindow.dismiss(true);
        }
        // A fresh popup is built on every click, and its click handling goes to DispatchingListener with activity
        // and 7.
        ICAFSkipHistoryPopWindow window = new ICAFSkipHistoryPopWindow(activity.getContext(), AppUtils.buildCommonActions());
        activity.popWindow = window;
        window.clickListener = new DispatchingListener(activity, 7);
        // Positioning is relative to the anchor view passed to showPopupWindow below.
        window.setGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        activity.popWindow.showPopupWindow(activity.titleBar.getRightIconByScaleHome());
    }

    public final ICAFHeightHistoryActivity activity;
}
