package calnorix;

import android.view.View;

import app.parse.CssUnits;

public final class ForgetPasswordClickListener implements View.OnClickListener {
    public ForgetPasswordClickListener() {
    }

    @Override
    public void onClick(View v) {
        // Holds no state and only navigates by route path.
        CssUnits.navigateTo("/ic_common/page/login_forget_password_verification_code");
    }
}
