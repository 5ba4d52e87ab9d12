/*
 * Wires the scale home title bar to three actions. The avatar callback closes the activity, the
 * left callback rebuilds and shows the function popup at the right icon, and the right callback
 * shows the user popup. The function popup is recreated on every left click from four cells:
 * compare, single share, module management and FAQ, each with a target route and, for the first
 * two, a bundle. The user popup is built once and kept on the activity, and later clicks refresh
 * its user list and show it again.
 */
package app.scale.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import cn.galvilio.ui.device.measure.ICAFUserPopWindow;
import cn.galvilio.ui.device.measure.pop.ICAFScaleHomePopWindow;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;
import cn.galvilio.uikit.popwindow.basepopup.PopupConfig;

import java.util.ArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * TitleBar callback for {@link ICAFScaleHomeActivity}.
 * Closes the page, shows the function popup at the right icon or
 * shows the user popup.
 */
public final class HomeTitleBarListener implements ICMTitleBar.TitleBarListener {
    public final ICAFScaleHomeActivity activity;

    public HomeTitleBarListener(ICAFScaleHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarClick() {
        activity.finish();
    }

    @Override
    public void onLeftClick() {
        ICAFScaleHomeActivity act = activity;
        ICMTitleBar titleBar = act.titleBar;

        // A previous popup that is still visible is dismissed before its field is overwritten
        // below, so it does not stay on screen with no reference to it.
        BasePopupWindow oldPop = act.scaleHomePopWindow;
        if (oldPop != null && oldPop.isShowing()) {
            act.scaleHomePopWindow.dismiss(true);
        }

        Context context = act.getContext();
        ArrayList cells = new ArrayList();

        ICAFWeight weightLast = ICAFCommonlyCenter.getInstance().getWeightLast();
        Bundle bundle = new Bundle();
        bundle.putInt("PAGE_TRANSPORT_HISTORY_RECORD_FLAG", 2);
        String title = AppUtil.getTranslatedString(R.string.common_compare);
        ICAFRvCommonInfo cell1 = new ICAFRvCommonInfo(
                R.drawable.ic_icm_svg_scale_home_pop_contrast_share, title,
                "/ic_common/page/device_scale_weight_data_history", bundle);
        cells.add(cell1);

        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", weightLast);
        String title2 = AppUtil.getTranslatedString(R.string.scale_home_single_share);
        // Single share only has a target page when there is a measured weight
        String route2 = (weightLast.getWeight_kg() > 0.0) ? "/ic_common/page/device_scale_weight_data_detail" : "";
        ICAFRvCommonInfo cell2 = new ICAFRvCommonInfo(
                R.drawable.ic_icm_svg_scale_home_pop_single_share, title2, route2, bundle2);
        cells.add(cell2);

        String title3 = AppUtil.getTranslatedString(R.string.scale_home_module_management);
        ICAFRvCommonInfo cell3 = new ICAFRvCommonInfo(
                R.drawable.ic_icm_svg_scale_home_pop_module_management, title3,
                "/ic_common/page/device_scale_home_card_custom_set");
        cells.add(cell3);

        String title4 = AppUtil.getTranslatedString(R.string.scale_more_faq);
        // This cell uses a constructor with an extra leading 4, unlike the three cells above.
        ICAFRvCommonInfo cell4 = new ICAFRvCommonInfo(4,
                R.drawable.ic_icm_svg_skip_home_pop_faq, title4,
                "/ic_common/page/web_view");
        cells.add(cell4);

        act.scaleHomePopWindow = new ICAFScaleHomePopWindow(context, cells);

        // Without a title bar or its right icon, the popup is still created and stored but is not
        // shown.
        if (titleBar != null && titleBar.getRightIconByScaleHome() != null) {
            act.scaleHomePopWindow.setGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            View rightIcon = titleBar.getRightIconByScaleHome();
            act.scaleHomePopWindow.showPopupWindow(rightIcon);
        }
    }

    @Override
    public void onRightClick() {
        ICAFScaleHomeActivity act = activity;
        ICMTitleBar titleBar = act.titleBar;

        // On the first click the popup is built with the current user list, anchored relative to
        // the view with bottom-left gravity and a 55 dp offset converted to pixels, and shown at
        // the view from getAVByScaleHome.
        if (act.userPopWindow == null) {
            ICAFUserPopWindow popWindow = new ICAFUserPopWindow(
                    act, ICAFCommonlyCenter.getInstance().getListUser());
            act.userPopWindow = popWindow;

            BasePopupWindow.GravityMode mode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
            PopupConfig cfg = popWindow.config;
            cfg.gravityMode = mode;
            cfg.alignGravityMode = mode;

            act.userPopWindow.config.gravity = Gravity.BOTTOM | Gravity.LEFT;

            PopupConfig cfg2 = act.userPopWindow.config;
            cfg2.offset = AutoSizeUtils.dp2px(act, 55.0f);

            View anchor = titleBar.getAVByScaleHome();
            act.userPopWindow.showPopupWindow(anchor);
        } else {
            // Later clicks refresh the users and dismiss a popup that is showing, so it can be
            // shown again after the height update below.
            act.userPopWindow.setUsers(ICAFCommonlyCenter.getInstance().getListUser());

            if (act.userPopWindow.isShowing()) {
                act.userPopWindow.dismiss(true);
            }
        }

        // Runs on both paths, so the content height matches the current user list before the final
        // show.
        act.userPopWindow.updateContentHeight();

        // On the first click this shows the popup a second time, now anchored at the avatar image.
        if (titleBar != null) {
            View avatar = titleBar.getIvUserAvatar();
            act.userPopWindow.showPopupWindow(avatar);
        }
    }
}
