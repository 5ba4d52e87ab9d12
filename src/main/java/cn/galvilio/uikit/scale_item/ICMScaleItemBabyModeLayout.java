/*
 * Inflates the baby-mode card and puts a translated title into its title text; the class keeps no
 * other state.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import app.util2.AppUtil;

/**
 * 婴儿模式布局
 */
public class ICMScaleItemBabyModeLayout extends RelativeLayout {

    public ICMScaleItemBabyModeLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMScaleItemBabyModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleItemBabyModeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this once.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.icm_view_scale_baby_mode, this, true);

        ICMCommonTextView textView = view.findViewById(R.id.tv_scale_body_mode_title);

        // The title is set only when the lookup finds the view, so a layout without that id leaves
        // the card untitled instead of throwing.
        if (textView != null) {
            textView.setText(AppUtil.getTranslatedString(R.string.scale_weight_card_baby_mode));
        }
    }

    public void setData(Object data) {

    }
}
