/*
 * Centred dialog explaining "No BFR". It shows a translated title, three numbered description rows
 * built in the constructor, and an OK button. The OK button goes to ActionClickListener with
 * action code 17.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.member.ActionClickListener;
import app.util2.AppUtil;

import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;

import cn.galvilio.fitdayspro.silvergear.R;

import java.util.ArrayList;

/**
 * Dialog explaining what "No BFR" means on the weigh-in screen.
 */
public final class NoBfrDialog extends Dialog {
    public static final int DEFAULT_MODE = 0;

    public ICMTextButton okButton;
    public ICMCommonTextView titleText;
    public LinearLayoutCompat contentLayout;

    public NoBfrDialog(Context ctx) {
        super(ctx, R.style.Theme_AppCompat_Dialog_Alert);

        ArrayList descriptions = new ArrayList();

        setContentView(cn.galvilio.fitdayspro.silvergear.R.layout.icm_dialog_center_measuring_no_bfr);

        // Set dialog width
        int dialogWidth;
        // Width is 77.3% of the screen, truncated; for example, a 1080 px screen gives 834 px.
        dialogWidth = (int) (ViewUtils.getScreenWidth() * 0.773d);

        Window w = getWindow();
        w.setLayout(dialogWidth, -2);
        w.setGravity(Gravity.CENTER);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        w.setWindowAnimations(cn.galvilio.fitdayspro.silvergear.R.style.ic_bottom_dialog_style);

        // Title and OK button
        titleText = (ICMCommonTextView) findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_no_bfr_title);
        okButton = (ICMTextButton) findViewById(cn.galvilio.fitdayspro.silvergear.R.id.btn_ok);
        contentLayout = (LinearLayoutCompat) findViewById(cn.galvilio.fitdayspro.silvergear.R.id.ll_no_bfr_content);

        titleText.setText(AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_home_warn_no_bfr_title));
        okButton.setText(AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.common_ok));

        // Build information list
        descriptions.clear();
        descriptions.add(AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_home_warn_no_bfr_description_1));
        descriptions.add(AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_home_warn_no_bfr_description_2));
        descriptions.add(AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_home_warn_no_bfr_description_3));

        // Display items
        contentLayout.removeAllViews();

        for (int i = 0; i < descriptions.size(); i++) {
            // With a null root, the inflated item's own root layout params are dropped and the
            // container assigns default ones when the row is added.
            View itemView = LayoutInflater.from(getContext())
                .inflate(cn.galvilio.fitdayspro.silvergear.R.layout.icm_view_item_dialog_no_bfr, null);

            TextView numText = (ICMCommonTextView) itemView.findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_num);
            TextView contentText = (ICMCommonTextView) itemView.findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_content);

            // Numbers start at 1, giving "1.", "2." and "3." for the three descriptions.
            numText.setText((i + 1) + ".");
            contentText.setText((CharSequence) descriptions.get(i));
            contentLayout.addView(itemView);
        }

        okButton.setOnClickListener(new ActionClickListener(this, 17));
    }
}
