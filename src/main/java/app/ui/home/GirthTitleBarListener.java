/*
 * Handles title bar clicks on the girth home activity. The avatar click goes back, the left click
 * rebuilds the home menu popup and the right click shows the user list popup, both popups being
 * kept in the activity's homePopWindow and userPopWindow fields.
 */
package app.ui.home;

import android.view.Gravity;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.device.measure.ICAFUserPopWindow;
import cn.galvilio.ui.device.measure.pop.ICAFRulerGirthHomePopWindow;
import cn.galvilio.ui.ruler_girth.ICAFRulerGirthHomeActivity;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;
import cn.galvilio.uikit.popwindow.basepopup.PopupConfig;

import app.ui.ruler.RulerHeightUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class GirthTitleBarListener implements ICMTitleBar.TitleBarListener {

    public final ICAFRulerGirthHomeActivity activity;

    public GirthTitleBarListener(ICAFRulerGirthHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvatarClick() {
        this.activity.onBackPressed();
    }

    @Override
    public final void onLeftClick() {
        BasePopupWindow listener;
        // An open home popup is dismissed first, so it is not left showing when the new one
        // replaces it.
        listener = this.activity.homePopWindow;
        if (listener != null) {
            listener = this.activity.homePopWindow;
            if (listener.isShowing()) {
                this.activity.homePopWindow.dismiss(true);
            }
        }
        ICAFRulerGirthHomePopWindow homePopWin;
        // A new popup with the buildPopItems entries is stored on every click, even when it cannot
        // be shown because the title bar or its right icon is missing.
        this.activity.homePopWindow = (homePopWin = new ICAFRulerGirthHomePopWindow(this.activity.getContext(), RulerHeightUtils.buildPopItems()));
        if (this.activity.titleBar != null) {
            if (this.activity.titleBar.getRightIconByScaleHome() == null) {
                return;
            }
            homePopWin.setGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            homePopWin.showPopupWindow(this.activity.titleBar.getRightIconByScaleHome());
        }
    }

    @Override
    public final void onRightClick() {
        // The user popup is built once and kept; its config anchors it to the avatar below and to
        // the left, offset by 55 dp converted to pixels.
        if (this.activity.userPopWindow == null) {
            ICAFUserPopWindow window;
            this.activity.userPopWindow = (window = new ICAFUserPopWindow(this.activity, ICAFCommonlyCenter.getInstance().getListUser()));

            PopupConfig config;
            (config = window.config).gravityMode = (BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            config.alignGravityMode = (BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            config.gravity = Gravity.BOTTOM | Gravity.LEFT;
            config.offset = AutoSizeUtils.dp2px(this.activity, 55.0F);
        } else {
            // On later clicks the user list is refreshed, and an open popup is closed before being
            // shown again.
            this.activity.userPopWindow.setUsers(ICAFCommonlyCenter.getInstance().getListUser());
            if (this.activity.userPopWindow.isShowing()) {
                this.activity.userPopWindow.dismiss(true);
            }
        }
        // Height is recomputed after the users are set, in both branches, before showing.
        this.activity.userPopWindow.updateContentHeight();
        if (this.activity.titleBar != null) {
            this.activity.userPopWindow.showPopupWindow(this.activity.titleBar.getIvUserAvatar());
        }
    }
}
