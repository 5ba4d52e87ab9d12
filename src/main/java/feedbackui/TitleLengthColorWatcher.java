/*
 * Enables the right button of the activity's pendingRequestA dialog in the module theme colour
 * while the text length is between the limits below, and disables it in the disabled grey
 * otherwise.
 */
package feedbackui;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import listener.TextChangeListener;

public final class TitleLengthColorWatcher implements TextChangeListener {
    public final ICAFFeedbackCreateActivity activity;

    public TitleLengthColorWatcher(ICAFFeedbackCreateActivity activity) {
        this.activity = activity;
    }

    @Override // textinput.TextChangeListener
    public final void onTextChanged(String text) {
        // Both limits are exclusive: 3 or 20 characters disable, 4 to 19 enable.
        if (text.length() > 3 && text.length() < 20) {
            this.activity.pendingRequestA.setRightEnabled(true);
            ICAFFeedbackCreateActivity activity = this.activity;
            activity.pendingRequestA.setRightTextColor(activity.getModuleThemeParams().getThemeColor());
        } else {
            this.activity.pendingRequestA.setRightEnabled(false);
            this.activity.pendingRequestA.setRightTextColor(ColorUtils.getColor(R.color.icm_off_disabled));
        }
    }
}
