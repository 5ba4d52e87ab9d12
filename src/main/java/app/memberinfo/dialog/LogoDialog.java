/*
 * Centered dialog for the member info screen that shows an optional message above done and cancel
 * buttons. The constructor sizes the window, inflates the layout and gives the bottom bar a
 * rounded gray background. It also hides empty text views and attaches both click handlers before
 * setting the content. onCreate, which runs when the dialog is first shown, applies gravity and a
 * transparent background again and turns touch-outside cancelling back on.
 */
package app.memberinfo.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import drawable.DrawableUtils;
import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import cn.galvilio.ui.utils.ViewUtils;

import java.util.Objects;

public final class LogoDialog extends Dialog {

    public TextView titleText;
    public TextView contentText;
    public ImageView logoImage;

    public TextView doneText;
    public TextView cancelText;

    public static final int DEFAULT_FLAG = 0;

    public LogoDialog(ICAFMemberInfoActivity memberInfoActivity, String content) {
        super(memberInfoActivity);
        // The width is 77.3% of the screen. For example, a 1080-pixel screen gives (int) 834.84 =
        // 834 pixels, and the height wraps the content.
        int width = (int) (ViewUtils.getScreenWidth() * 0.773);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The back key can never cancel the dialog. Touches outside are turned off here, but
        // onCreate later turns them back on, and that later setting is the one that applies once
        // the dialog is shown.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The window feature has to be requested before setContentView, which is why that call
        // comes last in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.icm_with_logo_dialog, null);
        titleText = view.findViewById(R.id.tv_title);
        contentText = view.findViewById(R.id.tv_content);
        logoImage = view.findViewById(R.id.iv_logo);
        doneText = view.findViewById(R.id.tv_done);
        cancelText = view.findViewById(R.id.tv_cancel);

        LinearLayout bottomLy = view.findViewById(R.id.ly_bottom);
        Drawable background = DrawableUtils.createCornerDrawable(ColorUtils.getColor(R.color.icm_gray_f6f8), 12, false);
        bottomLy.setBackground(background);

        if (!TextUtils.isEmpty("")) {
            titleText.setText("");
        } else {
            titleText.setVisibility(View.GONE);
        }

        // A null or empty message hides the content view instead of leaving a blank gap.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        } else {
            contentText.setVisibility(View.GONE);
        }


        doneText.setOnClickListener(new DoneClickListener(this));
        cancelText.setOnClickListener(new CancelClickListener(this));

        setContentView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Throws if the dialog has no window, so the setGravity call below never runs on null.
        Objects.requireNonNull(window);
        window.setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
