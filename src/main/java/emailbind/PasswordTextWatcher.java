/*
 * Enables the step-three next button only while the typed text is 6 to 16 characters long, checked
 * after each edit; the other two watcher callbacks do nothing.
 */
package emailbind;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvilio.ui.account.emailbind.ICAFEmailBindStep3Activity;

public final class PasswordTextWatcher implements TextWatcher {

    public final ICAFEmailBindStep3Activity activity;

    public PasswordTextWatcher(ICAFEmailBindStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // The text is not trimmed, so spaces count toward the length, and the isEmpty test is
        // already covered by the minimum; 5 characters or 17 characters disable the button.
        boolean isValidLength = !text.isEmpty() && text.length() >= 6 && text.length() <= 16;
        activity.nextButton.setEnabled(isValidLength);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
