/*
 * Shows a centered notice dialog with a translated title, description, "do not show again" label
 * and OK button. The views sit in public fields, so any handler that holds the dialog can reach
 * them. Taps on the notice row and on the OK button go to dispatcher objects built with this
 * dialog and a fixed code.
 */
package app.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.util2.AppUtil;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher2;

/**
 * 婴儿模式文案弹窗
 */
public final class BabyModeNoticeDialog extends Dialog {

    public ICMCommonTextView titleView;
    public ICMCommonTextView descriptionView;
    public ICMCommonTextView doNotAgainView;
    public ICMTextButton okButton;
    /**
     * The check icon beside the "do not show again" text. This class only looks it up and never
     * changes its state.
     */
    public AppCompatImageView checkImage;
    public LinearLayoutCompat noticeLayout;

    public BabyModeNoticeDialog(Context context) {
        super(context, cn.galvilio.fitdayspro.silvergear.R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(R.layout.icm_dialog_baby_mode_measure_notice);
        // The width is 77.3% of the screen width, truncated by the int cast, so 1080 px gives 834
        // px. The height wraps the content.
        getWindow().setLayout((int) (ViewUtils.getScreenWidth() * 0.773), WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This uses the same window animation style as BottomDialog, even though the gravity here
        // is centered.
        getWindow().setWindowAnimations(R.style.ic_bottom_dialog_style);

        titleView = findViewById(R.id.tv_scale_baby_mode_title);
        descriptionView = findViewById(R.id.tv_scale_baby_mode_description);
        doNotAgainView = findViewById(R.id.tv_scale_baby_mode_do_not_again);
        okButton = findViewById(R.id.btn_ok);
        checkImage = findViewById(R.id.iv_scale_baby_mode_check);
        noticeLayout = findViewById(R.id.ll_scale_baby_mode_notice);

        titleView.setText(AppUtil.getTranslatedString(R.string.common_notice));
        descriptionView.setText(AppUtil.getTranslatedString(R.string.scale_weight_baby_mode_notice_description));
        doNotAgainView.setText(AppUtil.getTranslatedString(R.string.scale_weight_baby_mode_do_not_show_again));
        okButton.setText(AppUtil.getTranslatedString(R.string.common_ok));

        // The listener sits on the whole notice layout rather than on the check image alone, so a
        // tap on the label text also reaches the handler.
        noticeLayout.setOnClickListener(new ClickDispatcher2(this, 18));

        okButton.setOnClickListener(new ClickActionListener(this, 21));

    }
}
