/*
 * Shows two height records side by side. It displays the time between them, each record's date and
 * year with the user's age at that moment, both values in the current height unit, and the
 * absolute gap with an up or down arrow. initView looks up every view. onAttachedToWindow then
 * reads the two ICAFHeight extras and fills those views, so it depends on initView having run
 * first. The title bar gets a share icon and a HeightCompareTitleBarListener bound to this
 * activity.
 */
package cn.galvilio.ui.ruler_height.history;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.util2.AppUtil;

import color.ColorUtils;

import app.util.WeightUtils;

import app.ui.history.HeightCompareTitleBarListener;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.activity.ICActivity;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ic_common/page/device_ruler_height_data_compare")
public class ICAFHeightDataCompareActivity extends ICActivity {
    /**
     * Read from the PAGE_TRANSPORT_VALUE_LEFT_HEIGHT extra. Both the time span and the gap are
     * measured from this record to rightHeight.
     */
    public ICAFHeight leftHeight;
    public int unitHeight;
    public ICAFHeight rightHeight;
    public TextView daysText;
    public TextView daysUnitText;
    public TextView leftDateText;
    public TextView leftYearText;
    public TextView rightDateText;
    public TextView rightYearText;
    public ICMTitleBar titleBar;
    public TextView gapText;
    public TextView itemNameText;
    public TextView leftValueText;
    public TextView rightValueText;
    public AppCompatImageView trendArrow;

    @Override
    public final void initView() {
        setContentView(R.layout.icm_activity_height_data_compare);
        titleBar = (ICMTitleBar) findViewById(R.id.title_bar);
        daysText = (TextView) findViewById(R.id.tv_days);
        daysUnitText = (TextView) findViewById(R.id.tv_days_unit);
        leftDateText = (TextView) findViewById(R.id.tv_date_left);
        leftYearText = (TextView) findViewById(R.id.tv_year_left);
        rightDateText = (TextView) findViewById(R.id.tv_date_right);
        rightYearText = (TextView) findViewById(R.id.tv_year_right);
        gapText = (TextView) findViewById(R.id.tv_gap);
        itemNameText = (TextView) findViewById(R.id.tv_item_name);
        leftValueText = (TextView) findViewById(R.id.tv_value_left);
        rightValueText = (TextView) findViewById(R.id.tv_value_right);
        trendArrow = (AppCompatImageView) findViewById(R.id.iv_up_and_down);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        // Both extras are dereferenced below without a null check, so the sender must supply both.
        leftHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT");
        rightHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT");

        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_weight_card_compared));
        titleBar.setLeftIconVisibility(true);
        titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        titleBar.setRightIconResource(R.drawable.ic_share);
        titleBar.setTitleBarListener(new HeightCompareTitleBarListener(this));

        // Each time is divided by 60 before the subtraction, and the result is then divided by 60
        // and by 24. The labels treat the three results as minutes, hours and days. For example,
        // left 0 and right 90000 give 1500, 25 and 1, so the screen shows 1 with the day label.
        // Integer division truncates, and if right is earlier all three values are negative.
        int seconds = (int) ((rightHeight.getMeasure_time() / 60) - (leftHeight.getMeasure_time() / 60));
        int minutes = seconds / 60;
        int hours = minutes / 24;
        // The largest non-zero unit is shown. A zero span falls through to the minute label with
        // the value 0.
        if (hours != 0) {
            daysText.setText(String.valueOf(hours));
            daysUnitText.setText(AppUtil.getTranslatedString(R.string.scale_history_compared_day));

        } else if (minutes != 0) {
            daysText.setText(String.valueOf(minutes));
            daysUnitText.setText(AppUtil.getTranslatedString(R.string.scale_history_compared_hour));
        } else {
            daysText.setText(String.valueOf(seconds));
            daysUnitText.setText(AppUtil.getTranslatedString(R.string.scale_history_compared_minute));
        }


        ICAFUser userActive = ICAFCommonlyCenter.getInstance().getUserActive();
        // Age runs from the active user's birthday to each measure time and is printed as
        // (years:months), so 27 months gives (2:3).
        int ageMonthLeft = WeightUtils.monthsBetween(leftHeight.getMeasure_time(), userActive.getBirthday());
        int ageMonthRight = WeightUtils.monthsBetween(rightHeight.getMeasure_time(), userActive.getBirthday());
        String ageLeft = "(" + ageMonthLeft / 12 + ":" + ageMonthLeft % 12 + ")";
        String ageRight = "(" + ageMonthRight / 12 + ":" + ageMonthRight % 12 + ")";
        leftDateText.setText(WeightUtils.formatDateTimeShort(leftHeight.getMeasure_time()));
        leftYearText.setText(WeightUtils.formatYear(leftHeight.getMeasure_time()) + ageLeft);
        rightDateText.setText(WeightUtils.formatDateTimeShort(rightHeight.getMeasure_time()));
        rightYearText.setText(WeightUtils.formatYear(rightHeight.getMeasure_time()) + ageRight);

        // The unit label is added to the item name only when the unit code is 1. Any other unit
        // shows the bare name.
        String unitLabel = unitHeight == 1 ? "(" + WeightUtils.getHeightUnitLabel(unitHeight) + ")" : "";
        itemNameText.setText((AppUtil.getTranslatedString(R.string.ruler_height_home_height) + unitLabel));
        leftValueText.setText(WeightUtils.formatHeightDistance(leftHeight, unitHeight));
        rightValueText.setText(WeightUtils.formatHeightDistance(rightHeight, unitHeight));

        // 差值
        long diff = rightHeight.getDistance() - leftHeight.getDistance();
        // Only the size of the gap is printed, and its direction comes from the arrow. The arrow
        // is ic_up only for a positive right-minus-left difference, so an unchanged height shows
        // ic_down.
        gapText.setText(WeightUtils.formatHeightPrecision(unitHeight, Math.abs(diff)));
        trendArrow.setImageResource(diff > 0 ? R.drawable.ic_up : R.drawable.ic_down);
    }

}
