package app.ui.click;

import cn.galvilio.ui.account.password.ICAFPasswordResetPasswordInputActivity;
import cn.galvilio.uikit.ICMTitleBar;

import app.parse.AppHelper;

/**
 * Title bar handling for the new-password step. The avatar slot finishes the activity, while the
 * back slot only registers a path.
 */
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
        AppHelper.registerPath("/ic_common/page/feedback_product_category_list");
    }
}
