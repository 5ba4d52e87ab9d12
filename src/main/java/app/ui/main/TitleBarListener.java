/*
 * Handles title bar clicks for the main activity. A left click builds a two-entry menu, feedback
 * and add device, with translated labels and router paths, then shows it in a popup attached to
 * the activity's right icon; avatar clicks are ignored.
 */
package app.ui.main;

import cn.galvilio.fitdayspro.MainActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.home.ICAFHomePopWindow;
import cn.galvilio.ui.home.ICMPopWindowModel;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;

import app.util2.AppUtil;

import java.util.ArrayList;

/**
 * 标题栏事件监听器，点击时弹出浮窗。
 */
public final class TitleBarListener implements ICMTitleBar.TitleBarListener {
    public final MainActivity activity;

    public TitleBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onAvatarClick() {}

    @Override public final void onLeftClick() {
            // The popup is anchored to the right ("more") icon, so nothing shows until that icon
            // exists.
            if (activity.rightIcon == null) return;
            // Entries appear in the order they are added, so feedback is listed above add device.
            ArrayList<ICMPopWindowModel> list = new ArrayList<>();
            ICMPopWindowModel feedback = new ICMPopWindowModel();
            feedback.setName(AppUtil.getTranslatedString(R.string.frame_feedback));
            feedback.setRouterPath("/ic_common/page/feedback_product_category_list");
            ICMPopWindowModel add = new ICMPopWindowModel();
            add.setName(AppUtil.getTranslatedString(R.string.frame_device_add));
            add.setRouterPath("/ic_common/page/group_support");
            list.add(feedback); list.add(add);
            ICAFHomePopWindow popWindow = new ICAFHomePopWindow(activity, list);
            // Relative-to-anchor mode places the popup next to the right icon rather than at a
            // fixed spot in the window.
            popWindow.setGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            popWindow.showPopupWindow(activity.rightIcon);
        }
    }
