package calnorix;

import app.route.PageRouter;


import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.uikit.ICMTitleBar;

// Title bar listener of the login screen: closes the activity or opens the feedback page
public final class LoginTitleBarListener implements ICMTitleBar.TitleBarListener {
    public final ICAFLoginActivity activity;

    public LoginTitleBarListener(ICAFLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The avatar click closes the login screen.
     */
    @Override
    public final void onAvatarClick() {
        activity.finish();
    }

    /**
     * The back click opens the feedback category page rather than going back.
     */
    @Override
    public final void onBackClick() {
        PageRouter.navigate("/ic_common/page/feedback_product_category_list");
    }
}
