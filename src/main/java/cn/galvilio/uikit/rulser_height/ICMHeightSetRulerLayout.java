/*
 * Shows a height picked on a ruler view as formatted text beside a unit label. initView attaches a
 * HeightSetRulerListener built around this layout to the inner ruler view. Each reading is turned
 * into a scaled int, stored in distance, passed to any RulerChangeListener, and then formatted
 * into the value text.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;


import app.util2.AppUtil;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import app.log.XLogger;
import app.ruler.listeners.HeightSetRulerListener;
import app.util.WeightUtils;

public class ICMHeightSetRulerLayout extends RelativeLayout {
    public ICMCommonTextView targetValueText;
    public ICMCommonTextView targetUnitText;
    public ICMHeightRulerLayout rulerLayout;
    /**
     * Selects the scale in setTvTargetValue: 1 keeps the reading as it is and multiplies by 100,
     * while any other value divides by 3937 and multiplies by 1,000,000. The same code goes to the
     * formatter, so both must agree.
     */
    public int unitType = 1;
    public int distance;
    public RulerChangeListener rulerChangeListener;

    public ICMHeightSetRulerLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMHeightSetRulerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMHeightSetRulerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    // Called by the ruler's choose-result listener.
    public static void updateTargetValue(ICMHeightSetRulerLayout layout, String result) {
        layout.setTvTargetValue(result);
    }

    public final void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.icm_view_height_set_ruler_layout, this, true);
        targetValueText = view.findViewById(R.id.tv_scale_target_value);
        targetUnitText = view.findViewById(R.id.tv_scale_target_unit);
        rulerLayout = view.findViewById(R.id.v_ruler_layout);
        HeightSetRulerListener listener = new HeightSetRulerListener(this);
        this.rulerLayout.rulerView.setOnChooseResulterListener(listener);
        this.rulerLayout.rulerView.setStopScroll(false);
        targetUnitText.setText(AppUtil.getTranslatedString(R.string.unit_height_cm));
    }


    public void setData(Object data) {

    }


    private void setTvTargetValue(String result) {
        double r = WeightUtils.parseDoubleSafe(result);
        // For a unitType other than 1, a reading of 62 gives 62 / 3937 ≈ 0.0157480, times
        // 1,000,000 ≈ 15748.03, which rounds to 15748.
        double a = unitType == 1 ? r : (r / 3937) ;
        double c = unitType == 1 ? 100.0 : 1000000.0;
        // Rounded, so 157.7 (15769.99…) gives 15770.
        int weightValue = (int) Math.round(a * c);
         // distance is stored before the listener runs, so a listener that calls getDistance reads
         // the new value.
         distance = weightValue;
        if (rulerChangeListener != null) {
            rulerChangeListener.onDistanceChanged(weightValue);
        }
        setTvTargetValue(distance);
        XLogger.logVerbose("RULER_HEIGHT", "ICMHeightSetRulerLayout", "setOnChooseResulterListener() result:" + result + "  distance:" + distance);
    }

    private void setTvTargetValue(int weightValue) {
        targetValueText.setText(WeightUtils.formatHeightPrecision(unitType, weightValue));
    }

    public int getDistance(){
        return distance;
    }

    public void setOnRulerChangeListener(RulerChangeListener listener){
        rulerChangeListener = listener;
    }

    /** Told of each new reading chosen on the ruler, as stored in distance. */
    public interface RulerChangeListener{
        void onDistanceChanged(int distance);
    }
}
