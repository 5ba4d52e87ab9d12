/*
 * Lets the user pick a target value on a ruler and mirrors the choice in a value label with its
 * unit symbol. setScale fixes the unit mode, the ruler range and the starting mark. The ruler's
 * result listener calls back through applyTargetValue, which parses the picked text, stores it in
 * value and notifies the RulerChangeListener. scaleMode is state shared by all these steps:
 * setScale must run before the range helpers and the display formatting read it.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.XLogger;

import app.util.WeightUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;

public class ICMScaleRulerLayout extends RelativeLayout {

    /**
     * Unit type set by setScale; it is 0 until then, which selects a ruler range of 0 to 180.
     */
    public int scaleMode = 0;
    /**
     * Holds the value last passed to setScale or last picked on the ruler; getValue returns it.
     */
    public double value;

    public ICMCommonTextView valueView;
    public ICMCommonTextView unitView;
    public ICMRulerSelectView rulerView;
    public RulerChangeListener rulerChangeListener;

   public interface RulerChangeListener{
        void onValueChanged(double value);
   }

    public ICMScaleRulerLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_ruler_layout, this, true);
         valueView = rootView.findViewById(R.id.tv_scale_target_value);
        unitView = rootView.findViewById(R.id.tv_scale_target_unit);
        rulerView =  rootView.findViewById(R.id.ruler_view);
        rulerView.setOnChooseResulterListener(new RulerSelectListenerAdapter(this));


    }

    public void setData(Object data) {

    }

    public ICMScaleRulerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public ICMScaleRulerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 设置刻度值
     * @param scale 刻度值
     * @param type  单位类型
     */
    public final void setScale(double scale, int type) {
        // Must be assigned first, because getMinScale, getMaxScale and the value formatter all
        // read scaleMode.
        this.scaleMode = type;
        float scaleValue = (float) scale;
        // value keeps the input as given, while scaleValue is what the ruler shows; for example
        // scale 60 with type 2 stores 60 but starts the ruler at about 132.28.
        this.value = scale;
        // 单位转换
        switch (type) {
            case 1:
                scaleValue = (float) (scale * 2);
                break;
            case 2:
            case 3:
                scaleValue = (float) (scale * 2.2046);
                break;
        }

        // 设置单位
        unitView.setText(WeightUtils.getWeightUnitSymbol(type));

        // 初始化尺子
        rulerView.setMinScale(getMinScale());
        rulerView.setMaxScale(getMaxScale());
        rulerView.setFirstScale(scaleValue);
        // Type 3 hides the tick numbers; all other types draw them.
        rulerView.setDrawScaleText(type != 3);
        // scaleValue is a float, so this resolves to the double overload, which only formats the
        // label and neither changes value nor notifies the listener.
        setTvTargetValue(scaleValue);
    }

    public double getValue() {
        return  value;
    }

    /**
     * Type 4 starts the ruler at 3; every other type starts it at 0.
     */
    private int getMinScale(){
        return scaleMode == 4 ? 3 : 0;
    }

    /**
     * Types 2 and 3 share a maximum of 400; a type outside 0 to 4 falls back to 100.
     */
    private int getMaxScale(){
        switch (scaleMode){
            case 0:
                return 180;
            case 1:
                return 360;
            case 2:
                return 400;
            case 3:
                return 400;
            case 4:
                return 70;
        }
        return 100;
    }

    public void setOnRulerChangeListener(RulerChangeListener rulerChangeListener) {
        this.rulerChangeListener = rulerChangeListener;
    }

    /** Lets the ruler's result listener update the target value. */
    public static void applyTargetValue(ICMScaleRulerLayout layout, String result) {
        layout.setTvTargetValue(result);
    }

    /**
     * Takes the ruler's result text. Type 4 keeps the parsed number as it is; other types pass it
     * through WeightUtils.convertUnit with scaleMode before it is stored and reported. The label
     * then shows the stored value, and the step is logged.
     */
    private void setTvTargetValue(String value) {
         double scale = WeightUtils.parseDoubleSafe(value);
        if (scaleMode == 4){
            this.value = scale;
        }else {
            this.value = WeightUtils.convertUnit(scale, scaleMode);
        }
        if (rulerChangeListener != null){
            rulerChangeListener.onValueChanged(this.value);
        }
        setTvTargetValue(this.value);
        XLogger.logVerbose("SCALE", "ICMScaleRulerLayout", "setOnChooseResulterListener() result:" + value + "  value:" + this.value);
    }

    private void setTvTargetValue(double scale) {
        String scaleStr = WeightUtils.formatWeightValueStr(scale, scaleMode);
        valueView.setText(scaleStr);
    }
}
