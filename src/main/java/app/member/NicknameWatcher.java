/*
 * Keeps the member's nickname in step with the text field. Only afterTextChanged acts: it stores
 * the trimmed text, rechecks whether the form can advance and updates the length counter.
 */
package app.member;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;

public final class NicknameWatcher implements TextWatcher {

    public final ICAFMemberInfoActivity activity;

    public NicknameWatcher(ICAFMemberInfoActivity act) {
        this.activity = act;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The text is trimmed before it is stored and counted, so "  Ann " is saved as "Ann" and
        // the counter shows "3/25".
        String nick = s.toString().trim();
        ICAFMemberInfoActivity a = this.activity;
        a.user.setNickname(nick);
        a.nextButton.setEnabled(a.isFormValid());
        a.nameCountText.setText(nick.length() + "/25");
    }
}
