/*
 * Header view for the girth data detail. Every constructor inflates its layout and sets the title
 * to the translated measured-data string.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;

/**
 * 围度 数据 点击 标题
 */
public class ICMGirthItemDataDetailHeaderLayout extends RelativeLayout {

    public ICMGirthItemDataDetailHeaderLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMGirthItemDataDetailHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMGirthItemDataDetailHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflated with attachToRoot true, so the layout becomes this view's child. The title is set
     * once here and not changed by setData.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.icm_view_girth_data, this, true);
        ((ICMCommonTextView) findViewById(R.id.tv_girth_data_title)).setText(AppUtil.getTranslatedString(R.string.scale_history_share_measured_data));
    }

    public void setData(Object model){

    }
}
