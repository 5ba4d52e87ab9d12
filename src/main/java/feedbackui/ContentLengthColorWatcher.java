/*
 * Enables the right button of the activity's pendingRequestB dialog in the module theme colour
 * once the text is longer than three characters, and disables it in the disabled grey otherwise.
 */
package feedbackui;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import listener.TextChangeListener;

public final class ContentLengthColorWatcher implements TextChangeListener {
    public final ICAFFeedbackCreateActivity activity;

    public ContentLengthColorWatcher(ICAFFeedbackCreateActivity activity) {
        this.activity = activity;
    }

    @Override // textinput.TextChangeListener
    public final void onTextChanged(String text) {
        // Four characters is the first enabling length, e.g. "abc" stays disabled and "abcd"
        // enables; a null text would throw here.
        if (text.length() > 3) {
            this.activity.pendingRequestB.setRightEnabled(true);
            ICAFFeedbackCreateActivity activity = this.activity;
            activity.pendingRequestB.setRightTextColor(activity.getModuleThemeParams().getThemeColor());
        } else {
            this.activity.pendingRequestB.setRightEnabled(false);
            this.activity.pendingRequestB.setRightTextColor(ColorUtils.getColor(R.color.icm_off_disabled));
        }
    }
}
