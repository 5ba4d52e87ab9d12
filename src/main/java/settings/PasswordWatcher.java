/*
 * Watches the password field of the delete dialog. It enables the delete button in red only while
 * the text has an accepted length, and otherwise disables the button and turns it grey.
 */
package settings;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.setting.ICAFAccountDeleteActivity;

import listener.TextChangeListener;

public final class PasswordWatcher implements TextChangeListener {
    public final ICAFAccountDeleteActivity activity;

    public PasswordWatcher(ICAFAccountDeleteActivity activity) {
        this.activity = activity;
    }

    @Override public void onTextChanged(String content) {
        // Accepts 6 to 15 characters: 5 disables, 6 and 15 enable, and 16 disables. content must
        // not be null.
        if (content.length() >= 6 && content.length() < 16) {
            activity.dialog.setRightEnabled(true);
            activity.dialog.setRightTextColor(ColorUtils.getColor(R.color.icm_red_FF6363));
        } else {
            activity.dialog.setRightEnabled(false);
            activity.dialog.setRightTextColor(ColorUtils.getColor(R.color.icm_off_disabled));
        }
    }
}
