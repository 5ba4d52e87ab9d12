/*
 * Handles the three taps of the height ruler home's title bar by acting on the activity it holds,
 * reading and replacing that activity's homePopWindow and userPopWindow fields. The avatar tap
 * behaves as back. The left tap builds a new home menu on every tap. The right tap builds the user
 * list once, and on later taps refreshes its users and shows it again under the avatar.
 */
package titlebar;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.device.measure.ICAFUserPopWindow;
import cn.galvilio.ui.device.measure.pop.ICAFRulerHeightHomePopWindow;
import cn.galvilio.ui.ruler_height.ICAFRulerHeightHomeActivity;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;
import cn.galvilio.uikit.popwindow.basepopup.PopupConfig;
import app.ui.ruler.RulerHeightUtils;
import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Title bar of the height ruler home, as on the girth home: the avatar goes back, the left side
 * opens the home menu and the right side the user list, both under the bar's icons.
 */
public final class TitleBarClickListener implements ICMTitleBar.TitleBarListener {

    public final ICAFRulerHeightHomeActivity activity;

    public TitleBarClickListener(ICAFRulerHeightHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvatarClick() {
        activity.onBackPressed();
    }

    @Override
    public final void onLeftClick() {
        // A menu that is still showing is closed before the field is overwritten, so the old
        // window is not left open with nothing referring to it.
        if (activity.homePopWindow != null && activity.homePopWindow.isShowing()) {
            activity.homePopWindow.dismiss(true);
        }
        activity.homePopWindow = new ICAFRulerHeightHomePopWindow(activity.getContext(), RulerHeightUtils.buildPopItems());
        // The menu is still created when the bar or its icon is missing, but it is then not shown.
        if (activity.titleBar != null && activity.titleBar.getRightIconByScaleHome() != null) {
            activity.homePopWindow.setGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            activity.homePopWindow.showPopupWindow(activity.titleBar.getRightIconByScaleHome());
        }
    }

    @Override
    public final void onRightClick() {
        // The window is built and configured only once; later taps reuse it with the current user
        // list and close it first if it is already open.
        if (activity.userPopWindow == null) {
            activity.userPopWindow = new ICAFUserPopWindow(activity, ICAFCommonlyCenter.getInstance().getListUser());
            PopupConfig config = activity.userPopWindow.config;
            config.gravityMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
            config.alignGravityMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
            // Gravity.BOTTOM | Gravity.LEFT, 55 dp below the bar.
            config.gravity = 83;
            config.offset = AutoSizeUtils.dp2px(activity, 55.0F);
        } else {
            activity.userPopWindow.setUsers(ICAFCommonlyCenter.getInstance().getListUser());
            if (activity.userPopWindow.isShowing()) {
                activity.userPopWindow.dismiss(true);
            }
        }
        // The height is recomputed after the user list may have changed and before the window is
        // shown.
        activity.userPopWindow.updateContentHeight();
        if (activity.titleBar != null) {
            activity.userPopWindow.showPopupWindow(activity.titleBar.getIvUserAvatar());
        }
    }
}
