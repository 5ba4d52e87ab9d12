/*
 * On click, builds a fresh EditDialog and stores it on the activity, sets its translated title,
 * input title, hint and button labels, and shows it with the delete button disabled. A
 * PasswordWatcher enables that button as the password is typed, and a DeleteDialogListener handles
 * cancel and confirm. Both of those reach the dialog through activity.dialog, so it must be stored
 * there before they run.
 */
package settings;

import android.view.View;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.setting.ICAFAccountDeleteActivity;

import app.dialog.EditDialog;
import app.util2.AppUtil;

public final class AccountDeleteClickListener implements View.OnClickListener {

    public final ICAFAccountDeleteActivity activity;

    public AccountDeleteClickListener(ICAFAccountDeleteActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // Each click replaces the activity's dialog reference, and the listeners created below act
        // on whichever dialog it holds.
        activity.dialog = new EditDialog(activity.getContext());
        activity.dialog.setTitle(AppUtil.getTranslatedString(R.string.account_delete));
        activity.dialog.inputLayout.setTitle(AppUtil.getTranslatedString(R.string.account_password));
        activity.dialog.inputLayout.setHint(
                AppUtil.getTranslatedString(R.string.account_password_enter));
        activity.dialog.setLeftText(AppUtil.getTranslatedString(R.string.common_no));
        activity.dialog.setRightText(AppUtil.getTranslatedString(R.string.common_delete));
        activity.dialog.inputLayout.getEditText().setInputStyle(3);
        // Starts disabled and grey because the field is empty, a length PasswordWatcher also
        // rejects.
        activity.dialog.setRightEnabled(false);
        activity.dialog.setRightTextColor(ColorUtils.getColor(R.color.icm_off_disabled));
        activity.dialog.inputLayout.setContentListener(new PasswordWatcher(activity));
        // Starts empty but visible, so error text can be set later without changing visibility.
        activity.dialog.errorHint.setText("");
        activity.dialog.errorHint.setVisibility(View.VISIBLE);
        activity.dialog.listener = new DeleteDialogListener(activity);
        activity.dialog.show();
    }
}
