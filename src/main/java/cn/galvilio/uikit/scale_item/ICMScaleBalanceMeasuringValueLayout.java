/*
 * Shows left and right weight readouts with their percentage shares and a horizontal balance bar
 * between them. Every constructor calls initViews, which inflates the layout, keeps references to
 * the text fields and the bar, centers the bar, and writes unit labels through updateUnits. The
 * weight unit comes from the unitIndex field and is applied only when updateUnits runs.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.util.WeightUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMScaleBalanceMeasuringValueLayout extends RelativeLayout {

    public ICMCommonTextView leftWeightValue, leftWeightUnit, leftPercentValue, leftPercentUnit;
    public ICMCommonTextView rightWeightValue, rightWeightUnit, rightPercentValue, rightPercentUnit;
    public ProgressBar balanceProgress;
    /**
     * Passed to WeightUtils.getWeightUnitSymbol for both weight labels; after changing it, call
     * updateUnits for the labels to change.
     */
    public int unitIndex = 0;

    public final void initViews(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_balance_measuring_values, this, true);
        leftWeightValue = layout.findViewById(R.id.tv_scale_left_weight_value);
        leftWeightUnit = layout.findViewById(R.id.tv_scale_left_weight_unit);
        leftPercentValue = layout.findViewById(R.id.tv_scale_left_percent_value);
        leftPercentUnit = layout.findViewById(R.id.tv_scale_left_percent_unit);
        rightWeightValue = layout.findViewById(R.id.tv_scale_right_weight_value);
        rightWeightUnit = layout.findViewById(R.id.tv_scale_right_weight_unit);
        rightPercentValue = layout.findViewById(R.id.tv_scale_right_percent_value);
        rightPercentUnit = layout.findViewById(R.id.tv_scale_right_percent_unit);
        balanceProgress = layout.findViewById(R.id.pb_scale_balance);
        // With a maximum of 1000, each step is 0.1% of the bar; a progress of 500 puts the
        // indicator at the midpoint before any data is set.
        balanceProgress.setMax(1000);
        balanceProgress.setProgress(500);

        updateUnits();
    }

    public ICMScaleBalanceMeasuringValueLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ICMScaleBalanceMeasuringValueLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ICMScaleBalanceMeasuringValueLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setData(Object content) {

    }

    public final void updateUnits() {
        // Index 4 is used for the percentage symbol, and the same symbol is set on both sides.
        String percentUnit = WeightUtils.getWeightUnitSymbol(4);
        leftPercentUnit.setText(percentUnit);
        rightPercentUnit.setText(percentUnit);

        // Both sides always show the same weight unit because they read the single unitIndex.
        leftWeightUnit.setText(WeightUtils.getWeightUnitSymbol(unitIndex));
        rightWeightUnit.setText(WeightUtils.getWeightUnitSymbol(unitIndex));
    }
}
