/*
 * Applies the date chosen in the birthday bottom picker to the user being edited: the left button
 * stores the date and refreshes the form, and the right button only dismisses the picker.
 */
package app.member;

import app.dialog.BottomDialog;

import cn.galvilio.ui.account.user.ICAFUserInfoActivity;

import cn.galvilio.ui.utils.DateUtils;

public final class BirthdayPickListener
implements BottomDialog.Callback {

    public final ICAFUserInfoActivity activity;

    public BirthdayPickListener(ICAFUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ICAFUserInfoActivity icafUserInfoActivity = this.activity;
        String[] values = icafUserInfoActivity.birthdayPicker.getSelectedDate();
        // Joins the three picked parts in the order 2, 0, 1 with dashes, so a selection {a, b, c}
        // is stored as "c-a-b".
        icafUserInfoActivity.user.setBirthday(values[2] + "-" + values[0] + "-" + values[1]);
        // Next stays enabled only while isInputValid accepts the whole form, and it is re-checked
        // after this change.
        icafUserInfoActivity.nextButton.setEnabled(icafUserInfoActivity.isInputValid());
        icafUserInfoActivity.birthdayLayout.setInfoTextRight(icafUserInfoActivity.user.getBirthday());
        String birthday_entry = icafUserInfoActivity.user.getBirthday();
        DateUtils.getAgeFromBirthday(birthday_entry);
    }

    @Override
    public void onRightClick() {
        this.activity.birthdayPicker.dismiss();
    }
}
