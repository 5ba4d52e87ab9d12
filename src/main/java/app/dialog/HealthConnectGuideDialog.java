/*
 * Bottom sheet that explains a Health Connect step. The title is always the Health Connect name,
 * and the body is picked by guideType 1, 2 or 3; any other type leaves the layout's default
 * content text. The OK button goes to a click dispatcher with action code 19.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.Gravity;

import app.listeners.ClickDispatcher;
import app.util2.AppUtil;

import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;

import cn.galvilio.fitdayspro.silvergear.R;

/**
 * Dialog showing instructions for connecting to Health Connect.
 * The content text depends on the guide type.
 */
public final class HealthConnectGuideDialog extends Dialog {
    public static final int DEFAULT_TYPE = 0;

    public final int guideType;
    public ICMTextButton okButton;
    public ICMCommonTextView titleText;
    public ICMCommonTextView contentText;

    public HealthConnectGuideDialog(Context ctx, int connectType) {
        super(ctx, R.style.Theme_AppCompat_Dialog_Alert);
        this.guideType = connectType;

        setContentView(cn.galvilio.fitdayspro.silvergear.R.layout.icm_dialog_bottom_health_connect_guild);

        Window w = getWindow();
        w.setLayout(-1, -2);
        w.setGravity(Gravity.BOTTOM);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        w.setWindowAnimations(cn.galvilio.fitdayspro.silvergear.R.style.ic_bottom_dialog_style);

        this.okButton = (ICMTextButton) findViewById(cn.galvilio.fitdayspro.silvergear.R.id.btn_ok);
        this.titleText = (ICMCommonTextView) findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_title);
        this.contentText = (ICMCommonTextView) findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_content);

        this.okButton.setOnClickListener(new ClickDispatcher(this, 19));

        // All four strings are fetched up front; the names are substituted into whichever body
        // template the type selects.
        String healthConnectName = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_health_connect);
        String appName = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.app_name);
        String openTitle = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_health_connect_open);
        String permOpen = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_health_connect_permission_open);

        this.titleText.setText(healthConnectName);

        // XXX stands for Health Connect, YYY for the app name
        if (this.guideType == 1) {
            // Type 1 fills only the XXX placeholder; this template has no app name.
            this.contentText.setText(AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_content_health_connect_installed)
                .replaceAll("XXX", healthConnectName));
        } else if (this.guideType == 2) {
            // YYY is replaced before XXX, so if the app name itself contained "XXX" it would then
            // be replaced with the Health Connect name. replaceAll treats "$" and "\" in the
            // inserted names as replacement syntax.
            this.contentText.setText(openTitle.replaceAll("YYY", appName).replaceAll("XXX", healthConnectName));
        } else if (this.guideType == 3) {
            this.contentText.setText(permOpen.replaceAll("YYY", appName).replaceAll("XXX", healthConnectName));
        }
    }
}
