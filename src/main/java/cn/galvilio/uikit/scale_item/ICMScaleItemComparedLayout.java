/*
 * Builds a comparison card that shows how weight, BMI and body-fat rate changed between two
 * measurements. bindData is the working entry point. It reads the weight unit, computes
 * last-minus-current differences, shows the card only when both records exist, and sets icons,
 * texts and units from those differences. setData is empty, so callers have to use bindData.
 * setViewsOnClickListener attaches a listener to the inner compared layout.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import drawable.DrawableUtils;
import app.util2.AppUtil;
import app.util.WeightUtils;

/**
 * 卡片的对比显示布局
 */
public class ICMScaleItemComparedLayout extends RelativeLayout {

    public AppCompatImageView weightIcon, bmiIcon, bfrIcon;
    public ICMCommonTextView titleText, weightTitle, bmiTitle, bfrTitle;
    public ICMCommonTextView weightValue, bmiValue, bfrValue;
    public ICMCommonTextView weightUnit, bfrUnit;
    public ICMCommonTextView timeText;
    public LinearLayoutCompat bmiLayout, bfrLayout;
    public RelativeLayout comparedLayout;

    public ICMScaleItemComparedLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMScaleItemComparedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleItemComparedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Hiding the body-fat column also moves BMI: with the column gone BMI sits at the left, with
     * it shown BMI is centered. The cast requires the BMI block to sit inside a
     * LinearLayoutCompat. Nothing happens until both views have been found.
     */
    private void setBfrHidden(boolean hidden) {
        if (null == bfrLayout || null == bmiLayout) {
            return;
        }
        bfrLayout.setVisibility(hidden ? GONE : VISIBLE);
        LinearLayoutCompat.LayoutParams layoutParams =
                (LinearLayoutCompat.LayoutParams) bmiLayout.getLayoutParams();
        layoutParams.gravity = hidden ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL;
        bmiLayout.setLayoutParams(layoutParams);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.icm_view_scale_compared, this, true);

        weightIcon = view.findViewById(R.id.iv_scale_compared_weight);
        bmiIcon = view.findViewById(R.id.iv_scale_compared_bmi);
        bfrIcon = view.findViewById(R.id.iv_scale_compared_bfr);

        titleText = view.findViewById(R.id.tv_scale_compared_title);
        weightTitle = view.findViewById(R.id.tv_scale_compared_weight_title);
        bmiTitle = view.findViewById(R.id.tv_scale_compared_bmi_title);
        bfrTitle = view.findViewById(R.id.tv_scale_compared_bfr_title);

        weightValue = view.findViewById(R.id.tv_scale_compared_weight_value);
        bmiValue = view.findViewById(R.id.tv_scale_compared_bmi_value);
        bfrValue = view.findViewById(R.id.tv_scale_compared_bfr_value);

        weightUnit = view.findViewById(R.id.tv_scale_compared_weight_unit);
        bfrUnit = view.findViewById(R.id.tv_scale_compared_bfr_unit);

        bmiLayout = view.findViewById(R.id.ll_scale_compared_bmi_inside);
        bfrLayout = view.findViewById(R.id.ll_scale_compared_bfr);
        timeText = view.findViewById(R.id.tv_scale_compared_time);
        comparedLayout = view.findViewById(R.id.rl_compared);

        titleText.setText(AppUtil.getTranslatedString(R.string.scale_weight_card_compared));
        weightTitle.setText(AppUtil.getTranslatedString(R.string.scale_body_index_weight));
        bmiTitle.setText(AppUtil.getTranslatedString(R.string.scale_body_index_bmi));
        bfrTitle.setText(AppUtil.getTranslatedString(R.string.scale_body_index_bfr_rate));
    }

    /**
     * Each difference is last minus current, so a loss gives a positive number; the text shows its
     * absolute value and the direction comes from the icon. Example: last 72.4, current 71.9 gives
     * 0.5, shown as 0.5.
     */
    public final void bindData(ICAFWeight last, ICAFWeight current) {
        int unit = ICAFCommonlyCenter.getInstance().getUnitWeight();
        // -10001 marks a difference that cannot be computed
        double kgDifference = -10001;
        double lbDifference = -10001;
        double bmiDifference = -10001;
        double bfrDifference = -10001;

        if (null != last && null != current) {
            // Weights are parsed back from display-formatted strings, so each difference is taken
            // between rounded values, not raw readings.
            double lastKg = WeightUtils.parseDoubleSafe(WeightUtils.formatWeightForDisplay(last, 0));
            double lastLb = WeightUtils.parseDoubleSafe(WeightUtils.formatWeightForDisplay(last, 2));
            double currentKg = WeightUtils.parseDoubleSafe(WeightUtils.formatWeightForDisplay(current, 0));
            double currentLb = WeightUtils.parseDoubleSafe(WeightUtils.formatWeightForDisplay(current, 2));

            // A difference is computed only when both readings are above zero; otherwise the
            // marker stays, which later hides that index's icon and shows "--".
            if (lastKg > 0.0 && currentKg > 0.0)
                kgDifference = lastKg - currentKg;
            if (lastLb > 0.0 && currentLb > 0.0)
                lbDifference = lastLb - currentLb;

            double lastBmi = WeightUtils.parseDoubleSafe(last.getBmi());
            double currentBmi = WeightUtils.parseDoubleSafe(current.getBmi());
            if (lastBmi > 0.0 && currentBmi > 0.0)
                bmiDifference = lastBmi - currentBmi;

            double lastBfr = WeightUtils.parseDoubleSafe(last.getPbf());
            double currentBfr = WeightUtils.parseDoubleSafe(current.getPbf());
            if (lastBfr > 0.0 && currentBfr > 0.0)
                bfrDifference = lastBfr - currentBfr;

            // The card is shown only when both records exist; if either is null it is hidden, but
            // the method still resets its views below.
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        // Body fat is hidden when either record has device subtype 1, even if both records carry
        // valid body-fat values.
        boolean lastHidesBfr = last != null && last.getDeviceSubType() == 1;
        boolean currentHidesBfr = current != null && current.getDeviceSubType() == 1;
        boolean hideBfr = lastHidesBfr || currentHidesBfr;
        setBfrHidden(hideBfr);

        weightIcon.setVisibility(kgDifference == -10001 ? GONE : VISIBLE);
        weightUnit.setVisibility(kgDifference == -10001 ? GONE : VISIBLE);
        bmiIcon.setVisibility(bmiDifference == -10001 ? GONE : VISIBLE);
        bfrIcon.setVisibility(bfrDifference == -10001 ? GONE : VISIBLE);
        bfrUnit.setVisibility(bfrDifference == -10001 ? GONE : VISIBLE);

        weightIcon.setImageResource(ViewUtils.getScaleCompareIcon(kgDifference));
        bmiIcon.setImageResource(ViewUtils.getScaleCompareIcon(bmiDifference));
        bfrIcon.setImageResource(ViewUtils.getScaleCompareIcon(bfrDifference));

        // Texts are reset to "--" first, so rebinding with a null last record does not keep
        // numbers from an earlier bind.
        weightValue.setText("--");
        bmiValue.setText("--");
        bfrValue.setText("--");
        if (last != null) {
            // The weight precision comes from the last record, and absolute values are passed so
            // the number carries no sign.
            weightValue.setText(kgDifference == -10001 ? "--" :
                    WeightUtils.formatWeightByUnit(Math.abs(kgDifference),
                            Math.abs(lbDifference), unit, WeightUtils.getWeightUnitPrecision(last, unit)));

            // BMI and body-fat differences are formatted with -1 and an empty unit; the percent
            // sign for body fat comes from bfrUnit instead.
            bmiValue.setText(bmiDifference == -10001 ? "--" :
                    WeightUtils.formatWeightWithUnit(Math.abs(bmiDifference), -1, ""));

            bfrValue.setText(bfrDifference == -10001 ? "--" :
                    WeightUtils.formatWeightWithUnit(Math.abs(bfrDifference), -1, ""));
        }

        // The time comes only from the current record; a null record or a time of zero or below
        // leaves it blank.
        timeText.setText(current == null || current.getMeasure_time() <= 0 ?
                "" : WeightUtils.formatDateTime(current.getMeasure_time()));

        bfrUnit.setText("%");
        weightUnit.setText(WeightUtils.getWeightUnitSymbol(unit));
    }

    public void setData(Object data) {

    }

    /**
     * The listener goes to the inner compared layout, not the whole card, and nothing happens
     * before initView has found that layout.
     */
    public void setViewsOnClickListener(OnClickListener clickListener) {
        if (null == comparedLayout) return;
        DrawableUtils.setClickListener(clickListener, comparedLayout);
    }
}
