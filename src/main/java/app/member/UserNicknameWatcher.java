/*
 * Keeps the edited user's nickname in step with the name field: after each text change it stores
 * the trimmed text, re-checks whether the next button may be enabled, and updates the length
 * counter; the other two callbacks do nothing.
 */
package app.member;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvilio.ui.account.user.ICAFUserInfoActivity;

public final class UserNicknameWatcher
implements TextWatcher {

    public final ICAFUserInfoActivity activity;

    public UserNicknameWatcher(ICAFUserInfoActivity icafUserInfoActivity) {
        this.activity = icafUserInfoActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ICAFUserInfoActivity icafUserInfoActivity = this.activity;
        icafUserInfoActivity.user.setNickname(editable.toString().trim());
        icafUserInfoActivity.nextButton.setEnabled(icafUserInfoActivity.isInputValid());
        // The counter shows the trimmed length against a fixed 25, so "  Ann " shows "3/25".
        String counterText = editable.toString().trim().length() + "/25";
        icafUserInfoActivity.nameCountText.setText(counterText);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
