/*
 * Small centred dialog with a message text and a spinner that starts rotating in the constructor.
 * The dialog cannot be closed by back or an outside touch, so the caller must dismiss it.
 */
package app.dialog;

import android.app.Dialog;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import cn.galvilio.uikit.ICMCommonTextView;

import cn.galvilio.fitdayspro.silvergear.R;

/**
 * Loading spinner dialog with a text view for a message.
 */
public final class LoadingDialog extends Dialog {
    public final ICMCommonTextView contentText;

    public LoadingDialog(ICAFFeedbackCreateActivity context) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(cn.galvilio.fitdayspro.silvergear.R.layout.icm_dialog_comm_loading);

        android.view.Window w = getWindow();
        // -2 is WRAP_CONTENT for both sides, so the dialog is only as large as the spinner and
        // text.
        w.setLayout(-2, -2);
        w.setGravity(Gravity.CENTER);
        w.setBackgroundDrawableResource(android.R.color.transparent);

        contentText = (ICMCommonTextView) findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_content);
        AppCompatImageView spinner = (AppCompatImageView) findViewById(cn.galvilio.fitdayspro.silvergear.R.id.pb_loading);
        // Both flags are off, so only an explicit dismiss closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Endless rotation around the view's center
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        // One full turn every 2000 ms; -1 repeats forever, and the linear interpolator keeps the
        // speed constant through each turn.
        anim.setDuration(2000);
        anim.setRepeatCount(-1);
        anim.setInterpolator(new LinearInterpolator());
        spinner.startAnimation(anim);
    }
}
