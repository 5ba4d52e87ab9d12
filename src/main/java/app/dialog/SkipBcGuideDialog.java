/*
 * Nearly full-height bottom sheet showing five skip body-composition tips, each a translated text
 * over an illustration. The two arrays pair text and image by index. The loop runs over
 * tipTextIds, so tipImageIds must be at least as long. A white fade covers the bottom of the list,
 * and the themed OK button goes to PageClickListener with action code 20.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;

/**
 * Bottom dialog with tips on how to use the skip body-composition option.
 */
public final class SkipBcGuideDialog extends Dialog {
    public static final int DEFAULT_MODE = 0;

    public final ICMTextButton confirmButton;
    public final int[] tipTextIds = {
        R.string.skip_bc_dialog_tip_1,
        R.string.skip_bc_dialog_tip_2,
        R.string.skip_bc_dialog_tip_3,
        R.string.skip_bc_dialog_tip_4,
        R.string.skip_bc_dialog_tip_5
    };
    public final int[] tipImageIds = {
        R.drawable.ic_icm_svg_skip_bc_tips_1,
        R.drawable.ic_icm_svg_skip_bc_tips_2,
        R.drawable.ic_icm_svg_skip_bc_tips_3,
        R.drawable.ic_icm_svg_skip_bc_tips_4,
        R.drawable.ic_icm_svg_skip_bc_tips_5
    };

    public SkipBcGuideDialog(Context context, ICAFModuleThemeParams theme) {
        super(context, theme.getThemeDialogResID());
        setContentView(R.layout.icm_dialog_bottom_skip_bc_guide);

        Window w = getWindow();
        // Height is the screen height minus 44 dp, leaving a strip at the top uncovered.
        w.setLayout(-1, ViewUtils.getScreenHeight() - ViewUtils.dpToPx(44.0f));
        w.setGravity(Gravity.BOTTOM);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        w.setWindowAnimations(R.style.ic_bottom_dialog_style);

        // View bindings
        ICMCommonTextView titleText = (ICMCommonTextView) findViewById(R.id.tv_skip_bc_title);
        LinearLayoutCompat scrollContent = (LinearLayoutCompat) findViewById(R.id.ll_content);
        View bottomAlpha = findViewById(R.id.v_alpha);
        this.confirmButton = (ICMTextButton) findViewById(R.id.icm_bt_ok);

        // Set content
        titleText.setText(AppUtil.getTranslatedString(R.string.skip_bc_how_to_use));

        // Gradient for bottom fade
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, -1});
        // Shape 0 is GradientDrawable.RECTANGLE.
        gradient.setShape(0);
        bottomAlpha.setBackground(gradient);

        // Button setup
        this.confirmButton.setText(AppUtil.getTranslatedString(R.string.common_ok));
        this.confirmButton.setBgColor(theme.getThemeColor());

        // Create tip items dynamically using a loop
        scrollContent.removeAllViews();

        // Image height follows the content width at a 140:327 ratio
        int screenWidth = ViewUtils.getScreenWidth();
        // Example: a 1080 px wide screen at density 3 has 48 dp = 144 px, so (1080 − 144) × 140 /
        // 327 = 400.7, truncated to 400 px.
        int imageHeight = (int) ((screenWidth - ViewUtils.dpToPx(48.0f)) * 140.0d / 327.0d);

        for (int i = 0; i < tipTextIds.length; i++) {
            // A null root drops the item's root layout params; the container supplies defaults
            // when the item is added.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.icm_item_dialog_bottom_skip_bc_guide, null);

            // Set text
            ((ICMCommonTextView) itemView.findViewById(R.id.tv_skip_bc_tips)).setText(AppUtil.getTranslatedString(tipTextIds[i]));

            // Set image with calculated height
            AppCompatImageView imageView = (AppCompatImageView) itemView.findViewById(R.id.iv_skip_bc_tips);
            // The cast needs the image's parent in the item layout to be a LinearLayoutCompat;
            // every tip image gets the same computed height.
            LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) imageView.getLayoutParams();
            params.height = imageHeight;
            imageView.setLayoutParams(params);
            imageView.setImageResource(tipImageIds[i]);

            scrollContent.addView(itemView);
        }

        this.confirmButton.setOnClickListener(new PageClickListener(this, 20));
    }
}
