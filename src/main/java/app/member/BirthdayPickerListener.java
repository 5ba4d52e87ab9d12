/*
 * Handles the birthday bottom dialog. The left button stores the picked date on the member,
 * rechecks the next button, shows the date in the row and warns when the age is under 18. The
 * right button only dismisses the dialog.
 */
package app.member;

import app.dialog.BottomDialog;
import app.util.AppUtils;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import cn.galvilio.ui.utils.DateUtils;

public final class BirthdayPickerListener implements BottomDialog.Callback {

    public final ICAFMemberInfoActivity activity;

    public BirthdayPickerListener(ICAFMemberInfoActivity act) {
        this.activity = act;
    }

    @Override
    public final void onLeftClick() {
        ICAFMemberInfoActivity a = this.activity;
        String[] date = a.birthdayDialog.getSelectedDate();
        // The picker array is joined in the order 2, 0, 1 with hyphens, so {"05","14","1990"}
        // becomes "1990-05-14".
        a.user.setBirthday(date[2] + "-" + date[0] + "-" + date[1]);
        a.nextButton.setEnabled(a.isFormValid());
        a.birthdayItem.setInfoTextRight(a.user.getBirthday());
        int age = DateUtils.getAgeFromBirthday(a.user.getBirthday());
        // The age is read back from the stored string, so the warning uses the same value the row
        // displays.
        if (age < 18) {
            AppUtils.showWarningDialog(a, age, 2);
        }
    }

    @Override
    public final void onRightClick() {
        this.activity.birthdayDialog.dismiss();
    }
}
