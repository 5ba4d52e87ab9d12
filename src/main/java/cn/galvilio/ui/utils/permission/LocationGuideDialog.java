/*
 * A centred, non-cancellable dialog that walks the user through two steps for granting location
 * access, with a negative and a positive button. The constructor inflates the layout, sets fonts
 * on the title, both step lines and both buttons, and picks the step-two wording from sdkLevel.
 * Each button gets a listener that reads the public callback field when it is clicked. Callback
 * declares no methods, and the listeners cast a non-null callback to LocationHintListener.
 */
package cn.galvilio.ui.utils.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.galvilio.ui.utils.FontUtils;

import cn.galvilio.fitdayspro.silvergear.R;

public final class LocationGuideDialog extends Dialog {
        /**
         * Read by both button listeners at click time, so it may be set after construction; while
         * it is null both buttons do nothing.
         */
        public Callback callback;

        @NonNull
        public final TextView titleView;

        public LocationGuideDialog(@NonNull Activity owner, int sdkLevel) {
            super(owner, R.style.Theme_AppCompat_Dialog_Alert);
            setContentView(cn.galvilio.fitdayspro.silvergear.R.layout.icm_dialog_location_gosetting);
            // Wrap-content sizing, centre gravity and a transparent window background leave the
            // inflated layout to set the dialog's size and look.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            titleView = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_title);
            @NonNull TextView step1View = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_step_1);
            @NonNull TextView step2View = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_step_2);
            @NonNull TextView negativeView = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tb_left);
            @NonNull TextView positiveView = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tb_right);

            FontUtils.applyFont(titleView, "fonts/GravityBold.otf");
            FontUtils.applyFont(step1View, "fonts/GravityNormal.otf");
            FontUtils.applyFont(step2View, "fonts/GravityNormal.otf");
            FontUtils.applyFont(negativeView, "fonts/GravityBold.otf");
            FontUtils.applyFont(positiveView, "fonts/GravityBold.otf");

            // Only sdkLevel 1 selects the "Allow all the time" wording; every other value, 0
            // included, gets the plain "Allow" line.
            if (sdkLevel == 1) {
                step2View.setText("2. Select Allow all the time");
            } else {
                step2View.setText("2. Select Allow");
            }
            negativeView.setOnClickListener(new NegativeClickListener(this));
            positiveView.setOnClickListener(new PositiveClickListener(this));
            // Back presses and outside taps can't close the dialog, so it only closes through the
            // button handlers.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        public interface Callback {}

        public static class DefaultCallback implements Callback {}
}
