/*
 * Handles title bar events for the password input page: the avatar action finishes the activity,
 * while the back action routes to the product feedback category page and leaves the activity open.
 */
package app.ui.click;

import app.route.PageRouter;

import cn.galvilio.ui.account.password.ICAFPasswordResetPasswordInputActivity;
import cn.galvilio.uikit.ICMTitleBar;


public final class PasswordResetTitleBarListener implements ICMTitleBar.TitleBarListener {

    public final ICAFPasswordResetPasswordInputActivity activity;

    public PasswordResetTitleBarListener(ICAFPasswordResetPasswordInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvatarClick() {
        this.activity.finish();
    }

    @Override
    public final void onBackClick() {
        PageRouter.navigate("/ic_common/page/feedback_product_category_list");
    }
}
