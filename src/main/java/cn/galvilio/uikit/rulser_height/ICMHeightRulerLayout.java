/*
 * Wraps an ICMRulerSelectView whose range and labels depend on a height unit mode. Both setup
 * methods store the mode first, because getMaxScale reads scaleMode. Mode 1 gives a scale from 0
 * to 254, and any other mode 0 to 100. setupRulerWithFormatter, which ICMHeightMeasuringLayout
 * calls on each refresh, also sets the label size and installs ScaleValueFormatter only for mode
 * 2.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.util.WeightUtils;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;

public class ICMHeightRulerLayout extends RelativeLayout {

    public ICMRulerSelectView rulerView;
    public int scaleMode = 1;

    public ICMHeightRulerLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMHeightRulerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMHeightRulerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.rulerView = (ICMRulerSelectView) LayoutInflater.from(context).inflate(R.layout.icm_view_height_ruler_layout, this, true).findViewById(R.id.ruler_view);
        this.rulerView.setStopScroll(true);
    }

    public void setData(Object data) {
    }

    public void setGirthLargerColor(int color) {
        this.rulerView.setLargeScaleColor(color);
    }

    private int getMinScale() {
        return 0;
    }

    private int getMaxScale() {
        return this.scaleMode == 1 ? 254 : 100;
    }

    /**
     * Same as setupRulerWithFormatter, but it leaves the label text size and the value formatter
     * as they were.
     */
    public final void setupRuler(double value, int mode) {
        this.scaleMode = mode;
        this.rulerView.setUnit(WeightUtils.getHeightUnitName(mode));
        this.rulerView.setMinScale(getMinScale());
        this.rulerView.setMaxScale(getMaxScale());
        this.rulerView.setFirstScale((float) value);
    }

    public final void setupRulerWithFormatter(double value, int mode) {
        this.scaleMode = mode;
        this.rulerView.setUnit(WeightUtils.getHeightUnitName(mode));
        this.rulerView.setMinScale(getMinScale());
        this.rulerView.setMaxScale(getMaxScale());
        this.rulerView.setFirstScale((float) value);
        ScaleValueFormatter scaleValueFormatter = new ScaleValueFormatter();
        // Mode 2 uses 12 dp labels and the formatter. Every other mode uses 16 dp and passes null,
        // so switching back from mode 2 removes the formatter.
        this.rulerView.setScaleNumTextSize(ViewUtils.dpToPx(2 == this.scaleMode ? 12.0f : 16.0f));
        this.rulerView.setValueFormatter(mode == 2 ? scaleValueFormatter : null);
    }
}
