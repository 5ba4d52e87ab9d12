/*
 * Inflates a measuring-state view with a value text, a unit text, a translated measuring label and
 * a progress bar, all exposed as public fields for callers to fill. The bar starts hidden at 0 of
 * 100 and appears only when setPbProgress is called, so code that drives progress has to call it
 * at least once to show the bar.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import app.util2.AppUtil;

public class ICMScaleEleMeasuringValueLayout extends RelativeLayout {

    public ICMCommonTextView valueText;
    public ICMCommonTextView unitText;
    public ICMCommonTextView measuringText;
    public ProgressBar progressBar;

    public ICMScaleEleMeasuringValueLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMScaleEleMeasuringValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleEleMeasuringValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this, so the fields are set as soon as the view exists; inflating
     * with attachToRoot true puts the layout's children directly inside this RelativeLayout.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.icm_view_scale_ele_measuring_valuses, this, true);

        valueText = view.findViewById(R.id.tv_scale_weight_value);
        unitText = view.findViewById(R.id.tv_scale_left_weight_unit);
        measuringText = view.findViewById(R.id.tv_scale_measuring_weight_measuring);
        progressBar = view.findViewById(R.id.pb_scale_ele);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);

        measuringText.setText(AppUtil.getTranslatedString(R.string.scale_weight_measuring));
    }

    public void setData(Object data) {

    }

    /**
     * Progress is measured against the max of 100 set in initView, so 50 fills half the bar; every
     * call forces the bar visible, and nothing in this class hides it again.
     */
    public void setPbProgress(int progress) {
        if (progressBar == null) return;
        progressBar.setProgress(progress);
        progressBar.setVisibility(View.VISIBLE);
    }
}
