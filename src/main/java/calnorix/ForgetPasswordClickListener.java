/*
 * Stateless click handler that routes to the forgotten-password verification code page; one
 * instance can serve any number of views.
 */
package calnorix;

import app.route.PageRouter;

import android.view.View;


public final class ForgetPasswordClickListener implements View.OnClickListener {
    public ForgetPasswordClickListener() {
    }

    @Override
    public void onClick(View v) {
        PageRouter.navigate("/ic_common/page/login_forget_password_verification_code");
    }
}
