/*
 * On each global layout, measures how much of the root layout lies outside the visible window
 * frame and, while the activity's uploadEnabled is false, pushes the form's bottom margin up by
 * that amount. It then sets uploadEnabled to true, so the margin step runs once and later layouts
 * leave the margins alone. The margins are written into the params object handed to the
 * constructor.
 */
package feedbackui;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import cn.galvilio.ui.utils.ViewUtils;

/**
 * Reflowing the feedback input form around the soft keyboard.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ICAFFeedbackCreateActivity activity;
    public final ViewGroup.MarginLayoutParams params;

    public KeyboardLayoutListener(ICAFFeedbackCreateActivity activity, ViewGroup.MarginLayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onGlobalLayout() {
        int keyboardHeight = ICAFFeedbackCreateActivity.DEFAULT_FLAG;
        ICAFFeedbackCreateActivity activity = this.activity;
        Rect rect = new Rect();
        activity.rootLayout.getWindowVisibleDisplayFrame(rect);
        // The root's height minus this visible height is the covered part, e.g. a 2000 px root
        // with 1200 px visible gives 800 px.
        int visibleHeight = rect.bottom - rect.top;
        int height = activity.rootLayout.getHeight();
        keyboardHeight = height - visibleHeight;
        if (!activity.uploadEnabled) {
            int pixelBase = ViewUtils.dpToPx(40.0f);
            int pixelLeft = ViewUtils.dpToPx(16.0f);
            int pixelTop = ViewUtils.dpToPx(8.0f);
            int pixelRight = ViewUtils.dpToPx(16.0f);
            // abs turns a negative difference, when the visible frame is taller than the root,
            // into a positive offset; the bottom margin is 40 dp plus it, sides 16 dp and top 8
            // dp.
            int keyboardOffset = Math.abs(keyboardHeight);
            this.params.setMargins(pixelLeft, pixelTop, pixelRight, pixelBase + keyboardOffset);
            new LinearLayoutCompat.LayoutParams(this.params);
        }
        activity.uploadEnabled = true;
        activity.rootLayout.getRootView().getHeight();
    }
}
