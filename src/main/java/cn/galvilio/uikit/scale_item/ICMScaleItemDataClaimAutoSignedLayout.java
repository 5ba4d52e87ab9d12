/*
 * Inflates an auto-signed data-claim card and exposes its date, time, title, value, unit, user
 * name, avatar, main image and divider views as public fields. When the view is built, only the
 * title and one background are filled: the title gets the translated weight label, and the main
 * user image gets a background in the theme color. setData does nothing, so all other content
 * comes from callers writing to the fields.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;
import drawable.DrawableUtils;
import app.util2.AppUtil;

public class ICMScaleItemDataClaimAutoSignedLayout extends RelativeLayout {

    public  ICMCommonTextView dateText;
    public  ICMCommonTextView timeText;
    public  ICMCommonTextView dataTitle;
    public  ICMCommonTextView dataValue;
    public  ICMCommonTextView dataUnit;
    public ICMCommonTextView userName;
    public ICMSvgImageView avatarImage;
    public ICMSvgImageView userMainImage;
    public View lineView;

    public ICMScaleItemDataClaimAutoSignedLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMScaleItemDataClaimAutoSignedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleItemDataClaimAutoSignedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this; userMainImage and dataTitle are used right after lookup, so
     * the layout must contain both ids or construction throws.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.icm_view_scale_data_claim_auto_signed_layout, this, true);

        dateText = view.findViewById(R.id.tv_auto_sign_date);
        timeText = view.findViewById(R.id.tv_auto_sign_time);
        dataTitle = view.findViewById(R.id.tv_auto_sign_data_title);
        dataValue = view.findViewById(R.id.tv_auto_sign_data_value);
        dataUnit = view.findViewById(R.id.tv_auto_sign_data_unit);
        avatarImage = view.findViewById(R.id.iv_auto_sign_user_avatar);
        userMainImage = view.findViewById(R.id.iv_auto_sign_user_main);
        userName = view.findViewById(R.id.tv_auto_sign_user_name);
        lineView = view.findViewById(R.id.v_line);

        // The theme color is read once here while the view is built, and nothing else in this
        // class sets this background again.
        userMainImage.setBackground(DrawableUtils.createColorBackground(DrawableUtils.getThemeColor()));

        dataTitle.setText(AppUtil.getTranslatedString(R.string.scale_body_index_weight));
    }

    public void setData(Object data) {

    }
}
