/*
 * Fills a constraint layout with one bold text label per boundary value, spread evenly across its
 * width. Each call to addValueViews first clears the old labels. For each value it then places a
 * new TextView by horizontal bias. The value is formatted either as a weight in the requested unit
 * or by the decimals rule.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.log.XLogger;
import app.util.WeightUtils;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;

public class ICMDynamicConstraintLayout extends ConstraintLayout {

    public ICMDynamicConstraintLayout(Context context) {
        super(context);
    }

    public ICMDynamicConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICMDynamicConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds all labels on each call, so repeated calls replace the labels rather than add to
     * them; an empty array leaves the layout empty.
     */
    public final void addValueViews(double[] body_score_level_value_range, int decimalsType, int weightUnit, int weightRangeType) {
        this.removeAllViews();
        for (int i = 0; i < body_score_level_value_range.length; i++) {
            TextView tv_value = new TextView(getContext());
            tv_value.setId(View.generateViewId());
            tv_value.setGravity(Gravity.CENTER);
            tv_value.setTextSize(14);
                    tv_value.setTypeface(FontUtils.getTypeface("fonts/GravityBold.otf"));
            tv_value.setTextColor(ColorUtils.getColor(R.color.icm_black_4d4d));

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Constraining both start and end to the parent centres the label, and the bias then
            // slides it along. With 3 values the biases are 0.25, 0.5 and 0.75, so n labels split
            // the width into n+1 equal gaps.
            params.startToStart = getId();
            params.endToEnd = getId();
            double bias = 1.0d/(body_score_level_value_range.length + 1) * (i + 1);
            params.horizontalBias = (float) bias;
            XLogger.logVerbose("SCALE", "ICMDynamicConstraintLayout", "horizontalBias 第几个:" + i + " ----- "+ params.horizontalBias);
            tv_value.setLayoutParams(params);

            String value_text = "";
            // Type 1 treats the values as weights and converts them per weightUnit; other types
            // format the raw number by decimalsType.
            if (weightRangeType == 1) {
                double weight = body_score_level_value_range[i];
                if (weightUnit == 2) {
                    weight = weight * 2.2046226;
                    value_text = WeightUtils.formatDecimalOrInt(weight, decimalsType);
                } else if (weightUnit == 1) {
                    value_text = WeightUtils.formatDecimalOrInt(weight * 2, decimalsType);
                } else if (weightUnit == 3) {
                    // 英石:磅
                    weight = weight * 2.2046;
                    // Splits into whole stones of 14 pounds plus the remainder. 70 becomes 154.322
                    // pounds, which is 11 stones and 0.322 pounds, shown as "11:" plus the
                    // formatted remainder.
                    int st = (int) (weight / 14);
                    double lb = weight - (st * 14);
                    value_text = (String.valueOf(st)).concat(":").concat(WeightUtils.formatDecimalOrInt(lb, decimalsType));
                } else {
                    // kg
                    value_text = WeightUtils.formatDecimalOrInt(weight, decimalsType);
                }
            } else {
                if (decimalsType == 2) {
                    value_text = WeightUtils.formatFixedDecimals(body_score_level_value_range[i], 2).concat("");
                } else if (decimalsType == 0) {
                    // The result of roundToTenths is divided by 10 before String.valueOf prints
                    // it.
                    value_text = String.valueOf(WeightUtils.roundToTenths((float) body_score_level_value_range[i])/10);
                } else {
                    value_text = WeightUtils.formatWeightWithUnit(body_score_level_value_range[i], weightUnit, "");
                }
            }
            tv_value.setText(value_text);
            addView(tv_value, params);
        }

    }
}
