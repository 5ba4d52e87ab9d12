/*
 * A non-cancelable, centred dialog that explains one permission. Callers set callback and
 * learnMoreText on the instance before show(). The learn-more link opens through
 * WebOpenClickListener, and the OK button hands off to PermissionConfirmListener, which reads
 * callback.
 */
package cn.galvilio.ui.utils.permission;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.fitbit.WebOpenClickListener;
import cn.galvilio.ui.utils.FontUtils;

import cn.galvilio.fitdayspro.silvergear.R;

public final class PermissionDialog extends Dialog {

	/**
	 * Read when OK is tapped; if it is still null the button does nothing and the dialog stays
	 * open.
	 */
	public Item callback;

	public String learnMoreText;

	public interface Item {

	}

	public final ImageView iconView;
	public final TextView titleView;
	public final TextView detailView;
	public final TextView learnMoreView;

	public PermissionDialog(Activity activity) {
		super(activity, R.style.Theme_AppCompat_Dialog_Alert);
		this.setContentView(cn.galvilio.fitdayspro.silvergear.R.layout.icm_dialog_comm_permission);
		// The dialog is sized to its content and centred.
		this.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		this.getWindow().setGravity(Gravity.CENTER);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		iconView = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.iv_permission_icon);
		titleView = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_permission_title);
		detailView = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_permission_detail);
		learnMoreView = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_learn_more);
		TextView okeyView = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.btn_okey);

		FontUtils.setFontFromAsset(titleView, "fonts/GravityBold.otf");
		FontUtils.setFontFromAsset(detailView, "fonts/GravityNormal.otf");
		FontUtils.setFontFromAsset(learnMoreView, "fonts/GravityBold.otf");
		FontUtils.setFontFromAsset(okeyView, "fonts/GravityBold.otf");

		learnMoreView.setOnClickListener(new WebOpenClickListener(this));
		okeyView.setOnClickListener(new PermissionConfirmListener(this));

		// With back and outside touches both disabled, the OK button is the only way the dialog
		// closes.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public final void show() {
		super.show();

		// Visibility is recomputed on each show, so learnMoreText must be set first; INVISIBLE
		// keeps the line's space so the layout does not shift.
		if (TextUtils.isEmpty(this.learnMoreText))
			this.learnMoreView.setVisibility(View.INVISIBLE);
		else
			this.learnMoreView.setVisibility(View.VISIBLE);
	}
}
