/*
 * Shows a two-sided weight split as left and right weights with their units, plus left and right
 * percentages with their units. setData takes an ICAFBalance and reads the user's weight unit code
 * from ICAFCommonlyCenter. It picks the number of decimals from the balance's scale division for
 * that unit family, then writes formatted weights and one-decimal percentages to both sides. Input
 * of any other type, or null, returns early and leaves all texts as they were.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFBalance;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ShadowPadding6DpLayout;
import drawable.DrawableUtils;
import app.util.WeightUtils;

/**
 * 双脚称的卡片Header图显示布局
 */
public class ICMScaleItemBalanceHeaderLayout extends RelativeLayout {

    public ShadowPadding6DpLayout leftPadding;
    public ShadowPadding6DpLayout rightPadding;
    public View middleLine;
    public ICMCommonTextView leftValue;
    public ICMCommonTextView leftPercent;
    public ICMCommonTextView rightValue;
    public ICMCommonTextView rightPercent;
    public ICMCommonTextView leftUnit;
    public ICMCommonTextView leftPercentUnit;
    public ICMCommonTextView rightUnit;
    public ICMCommonTextView rightPercentUnit;

    public ICMScaleItemBalanceHeaderLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMScaleItemBalanceHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleItemBalanceHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this, so setData can use the text fields once the layout contains
     * every listed id.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.icm_view_scale_balance_header, this, true);

        leftValue = view.findViewById(R.id.tv_scale_balance_left_value);
        leftUnit = view.findViewById(R.id.tv_scale_balance_left_value_unit);

        rightValue = view.findViewById(R.id.tv_scale_balance_right_value);
        rightUnit = view.findViewById(R.id.tv_scale_balance_right_value_unit);

        leftPercent = view.findViewById(R.id.tv_scale_balance_left_percent);
        leftPercentUnit = view.findViewById(R.id.tv_scale_balance_left_percent_unit);

        rightPercent = view.findViewById(R.id.tv_scale_balance_right_percent);
        rightPercentUnit = view.findViewById(R.id.tv_scale_balance_right_percent_unit);

        leftPadding = view.findViewById(R.id.sp6_left);
        rightPadding = view.findViewById(R.id.sp6_right);
        middleLine = view.findViewById(R.id.v_middle);

        DrawableUtils.getThemeColor();
    }

    /**
     * Both sides share one unit and one precision, so the left and right values always show the
     * same number of decimals.
     */
    public void setData(Object data) {
        if (null == data || !(data instanceof ICAFBalance)) {
            return;
        }
        ICAFBalance obj = (ICAFBalance) data;

        int unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();

        leftUnit.setText(WeightUtils.getWeightUnitSymbol(unitWeight));
        rightUnit.setText(WeightUtils.getWeightUnitSymbol(unitWeight));
        // The percentage labels always use the fixed unit code 4, not the user's unit, so they
        // stay the same when the weight unit changes.
        leftPercentUnit.setText(WeightUtils.getWeightUnitSymbol(4));
        rightPercentUnit.setText(WeightUtils.getWeightUnitSymbol(4));

        int precision;
        // Unit codes 0 and 1 consult the kg division and every other code consults the lb
        // division; a division of 3 or more gives one decimal, anything lower gives two. Example:
        // code 0 with a kg division of 2 gives precision 2.
        if (unitWeight == 0 || unitWeight == 1) {
            precision = obj.getKg_scale_division() >= 3 ? 1 : 2;
        } else {
            precision = obj.getLb_scale_division() >= 3 ? 1 : 2;
        }

        // Both the kg and lb readings are passed along with the unit code, so formatWeightByUnit
        // decides which one to show.
        leftValue.setText(WeightUtils.formatWeightByUnit(
                obj.getLeft_weight_kg(), obj.getLeft_weight_lb(), unitWeight, precision));

        rightValue.setText(WeightUtils.formatWeightByUnit(
                obj.getRight_weight_kg(), obj.getRight_weight_lb(), unitWeight, precision));

        // roundOneDecimal rounds each percentage first, and String.valueOf then turns the rounded
        // double into the displayed text.
        leftPercent.setText(String.valueOf(WeightUtils.roundOneDecimal(obj.getLeftPercent())));
        rightPercent.setText(String.valueOf(WeightUtils.roundOneDecimal(obj.getRightPercent())));
    }
}
