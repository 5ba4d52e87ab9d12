/*
 * Builds and shows a custom toast from the toast layout with the given text and duration, storing
 * it in the shared LoadingDialog.toast field; it inflates with the application context, so no
 * activity is needed.
 */
package cn.galvilio.ui.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvilio.ICAFApplication;
import cn.galvilio.fitdayspro.silvergear.R;

public final class ShowToastTask implements Runnable {

    public final int duration;
    public final CharSequence message;

    public ShowToastTask(int duration, CharSequence message) {
        this.duration = duration;
        this.message = message;
    }

    @Override
    public final void run() {
        // Each run replaces the shared reference with a new toast, and the previous toast is not
        // cancelled here.
        LoadingDialog.toast = new Toast(ICAFApplication.context);
        View contentView = LayoutInflater.
                from(ICAFApplication.context).inflate(R.layout.icm_layout_toast, null);
        // Anchored at the bottom and raised by 45 dp, converted to pixels for the current screen
        // density.
        LoadingDialog.toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dp2px(45.0F));
        LoadingDialog.toast.setView(contentView);
        LoadingDialog.toast.setDuration(this.duration);
        LinearLayout llParent = (LinearLayout) LoadingDialog.toast.
                getView().findViewById(R.id.ll_parent);
        // The parent is set to wrap its content in both directions, so the toast box takes its
        // size from the message.
        ViewGroup.LayoutParams llParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParent.setLayoutParams(llParam);
        FontUtils.applyFont(llParent);
        TextView tv = (TextView) llParent.findViewById(R.id.tv_content);
        tv.setText(message);
        ViewGroup.LayoutParams params = tv.getLayoutParams();
        tv.setLayoutParams(params);
        llParent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        LoadingDialog.toast.show();
    }
}
