/*
 * Handles the skip home title bar. The left button rebuilds and shows the home popup menu, and the
 * right button opens the user info page through the router with the main user attached. Tapping
 * the avatar closes the activity.
 */
package skip;

import android.content.Context;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.ui.skip.pop.ICAFSkipHomePopWindow;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import app.util2.AppUtil;

/**
 * 跳绳主页标题事件监听器类。
 */
public final class TitleBarListener implements ICMTitleBar.TitleBarListener {

    public final ICAFSkipHomeActivity activity;

    public TitleBarListener(ICAFSkipHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ICAFSkipHomeActivity act = this.activity;
        // A popup that is still showing is dismissed before a new one replaces it in
        // act.popWindow.
        if (act.popWindow != null && act.popWindow.isShowing()) {
            act.popWindow.dismiss(true);
        }

        Context context = act.getContext();
        ArrayList<ICAFRvCommonInfo> infoList = new ArrayList<>();
        String title;
        title = AppUtil.getTranslatedString(R.string.skip_more_voice_settings);
        // Each entry pairs an int id (2, 3 or 4) with an icon and a translated title, and the
        // popup receives them in this order.
        infoList.add(new ICAFRvCommonInfo(2, R.drawable.ic_icm_svg_skip_home_pop_voice_setting, title));
        title = AppUtil.getTranslatedString(R.string.scale_home_single_share);
        infoList.add(new ICAFRvCommonInfo(3, R.drawable.ic_icm_svg_scale_home_pop_single_share, title));
        title = AppUtil.getTranslatedString(R.string.scale_more_faq);
        infoList.add(new ICAFRvCommonInfo(4, R.drawable.ic_icm_svg_skip_home_pop_faq, title));

        act.popWindow = new ICAFSkipHomePopWindow(
                context, infoList
        );

        // The new popup is shown, anchored relative to the right icon, only if the title bar and
        // that icon exist. Otherwise it is created but never shown.
        if (act.titleBar != null && act.titleBar.getRightIconByScaleHome() != null) {
            act.popWindow.setGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            act.popWindow.showPopupWindow(act.titleBar.getRightIconByScaleHome());
        }
    }

    @Override
    public void onRightClick() {
        // The main user is passed as a Serializable under the key PAGE_TRANSPORT_ICAF_USER.
        ARouter.getInstance().build("/ic_common/page/user_info")
                .withSerializable("PAGE_TRANSPORT_ICAF_USER", ICAFCommonlyCenter.getInstance().getUserMain()
                )
                .navigation();
    }

    @Override
    public void onAvatarClick() {
        activity.finish();
    }
}
