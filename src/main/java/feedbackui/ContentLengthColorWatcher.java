package feedbackui;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import listener.TextChangeListener;

/**
 * Enables the content dialog's confirm button by text length, greying it when disabled.
 */
public final class ContentLengthColorWatcher implements TextChangeListener {
    public final ICAFFeedbackCreateActivity activity;

    public ContentLengthColorWatcher(ICAFFeedbackCreateActivity activity) {
        this.activity = activity;
    }

    @Override // textinput.TextChangeListener
    public final void onTextChanged(String text) {
        // Only lengths above three enable confirm, e.g. 4 passes and 3 fails; there is no upper
        // limit here.
        if (text.length() > 3) {
            this.activity.contentInputDialog.setRightEnabled(true);
            ICAFFeedbackCreateActivity activity = this.activity;
            activity.contentInputDialog.setRightTextColor(activity.getModuleThemeParams().getThemeColor());
        } else {
            this.activity.contentInputDialog.setRightEnabled(false);
            this.activity.contentInputDialog.setRightTextColor(ColorUtils.getColor(R.color.icm_off_disabled));
        }
    }
}
