/*
 * Centered yes/no confirmation dialog that back presses and outside taps cannot cancel. The
 * constructor sizes the window, sets the button labels to the translated no and yes strings, and
 * gives the top and bottom sections rounded backgrounds. It also wires both buttons to run an
 * optional click listener and then dismiss. The title and content keep their layout state until
 * their setters fill them and make them visible.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import drawable.DrawableUtils;

public final class JudgementDialog extends Dialog {
    public LinearLayoutCompat topLayout;
    public LinearLayoutCompat bottomLayout;
    public AppCompatImageView icon;
    public ICMCommonTextView titleView;
    public ICMCommonTextView contentView;
    public ICMCommonTextView leftButton;
    public ICMCommonTextView rightButton;

    public View.OnClickListener leftListener;
    public View.OnClickListener rightListener;

    public JudgementDialog(Context context) {
        super(context, cn.galvilio.fitdayspro.silvergear.R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(R.layout.icm_dialog_common_judgement);

        // Width is 77.3% of the screen width, truncated to an int; 1080 px gives 834.
        int width = (int)(ViewUtils.getScreenWidth() * 0.773);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        topLayout = findViewById(R.id.ll_top);
        bottomLayout = findViewById(R.id.ll_bottom);
        icon = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        leftButton = findViewById(R.id.tv_left);
        rightButton = findViewById(R.id.tv_right);

        leftButton.setText(AppUtil.getTranslatedString(R.string.common_no));
        rightButton.setText(AppUtil.getTranslatedString(R.string.common_yes));

        // The top section is white and the bottom a grey resource colour. Both use corner value 12
        // and differ only in the final flag.
        topLayout.setBackground(DrawableUtils.createCornerDrawable(Color.WHITE, 12, true));
        bottomLayout.setBackground(DrawableUtils.createCornerDrawable(
                ColorUtils.getColor(R.color.icm_gray_f6f8), 12, false));

        // The caller's listener runs before dismiss, while the dialog is still showing; with no
        // listener the button just closes it.
        leftButton.setOnClickListener(v -> {
            if (leftListener != null) leftListener.onClick(v);
            dismiss();
        });

        rightButton.setOnClickListener(v -> {
            if (rightListener != null) rightListener.onClick(v);
            dismiss();
        });
    }

    /**
     * Makes the title visible as well as setting its text.
     */
    public final void setTitle(String title) { titleView.setVisibility(View.VISIBLE); titleView.setText(title); }

    public final void setContent(String content) { contentView.setVisibility(View.VISIBLE); contentView.setText(content); }
}
