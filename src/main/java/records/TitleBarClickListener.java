package records;

import app.listeners.DispatchingListener;
import app.util.AppUtils;

import cn.galvilio.ui.skip.history.ICAFSkipHistoryActivity;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryPopWindow;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;

/**
 * Title bar of the skip history: back leaves the page, the right icon opens the delete/export
 * menu (its clicks go to DispatchingListener's skip-history branch).
 */
public final class TitleBarClickListener implements ICMTitleBar.TitleBarListener {
    public final ICAFSkipHistoryActivity activity;

    public TitleBarClickListener(ICAFSkipHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvatarClick() {
        activity.onBackPressed();
    }

    @Override
    public final void onLeftClick() {
        ICAFSkipHistoryActivity activity = this.activity;
        if (activity.popWindow != null && activity.popWindow.isShowing()) {
            activity.popWindow.dismiss(true);
        }
        ICAFSkipHistoryPopWindow window = new ICAFSkipHistoryPopWindow(activity.getContext(), AppUtils.buildCommonActions());
        activity.popWindow = window;
        window.clickListener = new DispatchingListener(activity, 8);
        window.setGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        activity.popWindow.showPopupWindow(activity.titleBar.getRightIconByScaleHome());
    }
}
