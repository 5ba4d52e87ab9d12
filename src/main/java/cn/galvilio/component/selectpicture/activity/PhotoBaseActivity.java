/*
 * Base for the picture pages: onCreate has the subclass set its layout first, then init finds the
 * shared title bar views and tints them. init takes the app color from the intent, paints the
 * title bar and any confirm or crop buttons with it, and switches text and icons to black when the
 * color is light.
 */
package cn.galvilio.component.selectpicture.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMTextButton;

public abstract class PhotoBaseActivity extends ICBaseActivity
{
    public int appColor;

    public final void init()
    {
        // A color of 0, whether passed or resolved, falls to the else branch and is replaced by
        // galvilio_green with white text.
        appColor = getIntent().getIntExtra("app_color", getResources().getColor(R.color.ic_green2));
        int textColor = getResources().getColor(R.color.white);
        RelativeLayout titleBar = findViewById(R.id.titleBar);
        ImageView ivBack = findViewById(R.id.back);
        ImageView ivCamera = findViewById(R.id.photograph);
        TextView indicator = findViewById(R.id.tv_indicator);
        ICMTextButton btnConfirm = findViewById(R.id.iv_confirm);
        ICMTextButton btnCrop = findViewById(R.id.iv_crop);
        TextView tvTitle = findViewById(R.id.tv_filename);
        ImageView ivArrowDown = findViewById(R.id.iv_arrow_down);
        if (appColor != 0) {
            titleBar.setBackgroundColor(appColor);
            // The buttons are null-checked as they may be absent from a layout, while the back,
            // camera, arrow and text views are used unchecked and must be present.
            if (btnConfirm != null) {
                btnConfirm.currentBgColor = appColor;
                btnConfirm.bgColor = appColor;
                btnConfirm.bgColorPress = appColor;
                btnConfirm.updateBackground();
            }
            if (btnCrop != null) {
                btnCrop.currentBgColor = appColor;
                btnCrop.bgColor = appColor;
                btnCrop.bgColorPress = appColor;
                btnCrop.updateBackground();
            }
            int red = Color.red(appColor);
            int green = Color.green(appColor);
            int blue = Color.blue(appColor);
            // Luma with the Rec. 709 weights: white gives 255 and switches to black, pure green
            // gives about 182.4 and keeps white.
            double brightness = red * 0.2126 + green * 0.7152 + blue * 0.0722;
            if (brightness > 200.0d) {
                textColor = getResources().getColor(R.color.black);
                ivBack.setImageResource(R.drawable.icm_ic_gf_back_black);
                ivCamera.setImageResource(R.drawable.icm_ic_gf_camera_black);
                ivArrowDown.setImageResource(R.drawable.icm_ic_gf_triangle_arrow_black);
                if (btnConfirm != null)
                    btnConfirm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icm_ic_gf_done_black, 0, 0, 0);
                if (btnCrop != null)
                    btnCrop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icm_ic_gf_crop_black, 0, 0, 0);
            }
        } else {
            appColor = getResources().getColor(R.color.galvilio_green);
            titleBar.setBackgroundColor(appColor);
        }

        tvTitle.setTextColor(textColor);
        indicator.setTextColor(textColor);
    }

    public abstract void setContentLayout();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, since init looks up views in it.
        setContentLayout();
        init();
    }

}
