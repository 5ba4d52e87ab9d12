/*
 * Handles title-bar taps on a food detail screen. A tap on the avatar goes back. A tap on the left
 * side builds a popup menu with delete and share entries and anchors it to the bar's right icon.
 * The listener reads and writes the activity's popWindow field, so each left tap can reach the
 * popup made by the previous tap. Menu choices go to a UiCallbackDispatcher created with the
 * activity.
 */
package app.lorleria;

import android.content.Context;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.pop.ICAFRLorleRiaHomePopWindow;
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaFoodDetailActivity;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;

import calnorix.UiCallbackDispatcher;
import app.util2.AppUtil;

import java.util.ArrayList;

public final class FoodDetailTitleBarListener implements ICMTitleBar.TitleBarListener {

    public final ICAFLorleRiaFoodDetailActivity activity;

    public FoodDetailTitleBarListener(ICAFLorleRiaFoodDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarClick() {
        activity.onBackPressed();
    }

    @Override
    public void onLeftClick() {
        BasePopupWindow basePopupWindow = activity.popWindow;
        // The field is about to be overwritten, so a showing popup has to be dismissed first or it
        // would stay on screen with nothing referring to it.
        if (basePopupWindow != null && basePopupWindow.isShowing()) {
            activity.popWindow.dismiss(true);
        }
        Context context = activity.getContext();
        ArrayList<ICAFRvCommonInfo> list = new ArrayList<>();
        list.add(new ICAFRvCommonInfo(307, R.drawable.ic_delete, AppUtil.getTranslatedString(R.string.common_delete)));
        list.add(new ICAFRvCommonInfo(304, R.drawable.ic_icm_svg_scale_home_pop_single_share, AppUtil.getTranslatedString(R.string.common_share)));
        activity.popWindow = new ICAFRLorleRiaHomePopWindow(context, list);
        activity.popWindow.chooserListener = new UiCallbackDispatcher(activity, 10);
        // If the title bar or its right icon is null, the popup is still built and stored but is
        // never shown.
        if (activity.titleBar != null && activity.titleBar.getRightIconByScaleHome() != null) {
            activity.popWindow.setGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            activity.popWindow.showPopupWindow(activity.titleBar.getRightIconByScaleHome());
        }
    }

    @Override
    public void onRightClick() {

    }
}
