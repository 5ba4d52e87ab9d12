/*
 * Switches the password field's message as the view this listener watches gains or loses focus. On
 * focus it shows the translated password notice in gray. On blur it keeps the gray colour and
 * clears the text. Both branches set the colour on the error view directly and invalidate the
 * layout so the change is redrawn.
 */
package emailbind;

import android.util.Log;
import android.view.View;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.account.emailbind.ICAFEmailBindStep1Activity;
import cn.galvilio.uikit.ICMEditTextInputLayout;

import app.util2.AppUtil;

public final class EmailFocusListener implements View.OnFocusChangeListener {

    public final ICAFEmailBindStep1Activity activity;

    public EmailFocusListener(ICAFEmailBindStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Log.i(activity.TAG, "onFocusChange " + hasFocus);

        if (hasFocus) {
            ICMEditTextInputLayout passwordInput = activity.passwordInput;
            passwordInput.setErrorText(AppUtil.getTranslatedString(R.string.account_via_password_notice));
            // Here the colour is applied after the text and in the other branch before it, but
            // both orders leave the error view gray.
            passwordInput.errorView.setTextColor(ColorUtils.getColor(R.color.icm_gray_7676));
            passwordInput.invalidate();
        } else {
            ICMEditTextInputLayout passwordInput = activity.passwordInput;
            passwordInput.errorView.setTextColor(ColorUtils.getColor(R.color.icm_gray_7676));
            passwordInput.setErrorText("");
            passwordInput.invalidate();
        }
    }

}
