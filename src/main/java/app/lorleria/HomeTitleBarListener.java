/*
 * Handles title-bar taps on the kitchen scale home screen. A tap on the avatar goes back. A tap on
 * the left side rebuilds a popup with share and FAQ entries and anchors it to the bar's right
 * icon. The listener reads and writes the activity's homePopWindow field, so each left tap can
 * reach the popup made by the previous tap. Choices go to a new AppHelper.
 */
package app.lorleria;

import app.parse.AppHelper;

import android.content.Context;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.pop.ICAFRLorleRiaHomePopWindow;
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaHomeActivity;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;

import app.util2.AppUtil;

import java.util.ArrayList;

public final class HomeTitleBarListener implements ICMTitleBar.TitleBarListener {

    public final ICAFLorleRiaHomeActivity activity;

    public HomeTitleBarListener(ICAFLorleRiaHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarClick() {
        activity.onBackPressed();
    }

    @Override
    public void onLeftClick() {
        BasePopupWindow basePopupWindow = activity.homePopWindow;
        // The field is about to be overwritten, so a showing popup has to be dismissed first or it
        // would stay on screen with nothing referring to it.
        if (basePopupWindow != null && basePopupWindow.isShowing()) {
            activity.homePopWindow.dismiss(true);
        }
        Context context = activity.getContext();
        ArrayList<ICAFRvCommonInfo> list = new ArrayList<>();
        list.add(new ICAFRvCommonInfo(304, R.drawable.ic_icm_svg_scale_home_pop_single_share, AppUtil.getTranslatedString(R.string.scale_kitchen_home_food_share)));
        list.add(new ICAFRvCommonInfo(306, R.drawable.ic_icm_svg_skip_home_pop_faq, AppUtil.getTranslatedString(R.string.scale_more_faq)));
        activity.homePopWindow = new ICAFRLorleRiaHomePopWindow(context, list);
        activity.homePopWindow.chooserListener = new AppHelper();
        // If the title bar or its right icon is null, the popup is still built and stored but is
        // never shown.
        if (activity.titleBar != null && activity.titleBar.getRightIconByScaleHome() != null) {
            activity.homePopWindow.setGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            activity.homePopWindow.showPopupWindow(activity.titleBar.getRightIconByScaleHome());
        }
    }

    @Override
    public void onRightClick() {

    }
}
