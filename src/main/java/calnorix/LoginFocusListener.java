package calnorix;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.util.AppUtils;

import cn.galvilio.ui.account.login.ICAFLoginActivity;

/**
 * LoginFocusListener — shows the password hint while the password field has focus; after focus is
 * lost the hint stays only for non-empty text that {@link AppUtils#isValidPasswordLength} rejects.
 */
public final class LoginFocusListener implements View.OnFocusChangeListener {
    public final ICAFLoginActivity activity;
    public LoginFocusListener(ICAFLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.i(activity.TAG, "onFocusChange " + hasFocus);
        // The text is read on both focus changes but used only when focus is lost.
        String text = this.activity.passwordInputLayout.getEditTextContent();
        if (hasFocus) {
            this.activity.passwordTipsView.setVisibility(View.VISIBLE);
        } else {
            // Empty text hides the hint, as it keeps the gray colour in
            // UiCallbackDispatcher.onTextChanged; only non-empty text that fails the length check
            // keeps it shown.
            this.activity.passwordTipsView.setVisibility(TextUtils.isEmpty(text) || AppUtils.isValidPasswordLength(text) ? View.GONE : View.VISIBLE);
        }

    }
}
