/*
 * Lets the user record a height by hand. It fills the date and time rows with the current moment,
 * starts the ruler at the active user's last height converted to the account's height unit, and
 * keeps the ruler's latest distance in heightValue. The save button is enabled only while that
 * distance is positive. It listens on the event bus for the height save response, under a key
 * built in registerEvents, and closes itself once that response arrives without an error. initView
 * must run before initData and onPostInit, because both write to the views it finds.
 */
package cn.galvilio.ui.ruler_height;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.db.request.ICAFDBHeightSaveRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.rulser_height.ICMHeightSetRulerLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.ui.click.ViewClickDispatcher;

import app.event.EventBus;
import app.event.EventMessage;

import color.ColorUtils;

import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher;

import app.picker.DatePicker;
import app.picker.TimePickerDialog;

import app.request.HeightDataLoader;

import app.util2.AppUtil;

import app.util.WeightUtils;

import java.util.Calendar;

@Route(path = "/ic_common/page/device_ruler_height_manual_set")
public class ICAFHeightManualSetActivity extends ICMInitBaseActivity {
    public String responseKey;
    public ICMHeightSetRulerLayout rulerLayout;
    public ICMTextButton saveButton;
    public RelativeLayout dateLayout;
    public RelativeLayout timeLayout;
    public ICMCommonTextView dateValueText;
    public ICMCommonTextView timeValueText;
    public ICMCommonTextView dateLabelText;
    public ICMCommonTextView timeLabelText;
    public ICMTitleBar titleBar;
    public DatePicker datePicker;
    public TimePickerDialog timePicker;
    /**
     * Date and time shown in the rows, taken from Calendar in initData. The month is zero-based,
     * as Calendar.MONTH is, and the hour runs from 0 to 23, as HOUR_OF_DAY does.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    /**
     * Replaced in initData by the account's height unit; 1 is the unit for which the ruler's
     * target-unit text is shown.
     */
    public int unitType = 1;
    /**
     * Latest distance reported by the ruler listener; it stays 0 until that listener fires.
     */
    public int heightValue = 0;

    /**
     * Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The calendar keeps the current
     * time of day, which does not affect the date-only text, and the time text is built straight
     * from hour and minute.
     */
    public final void refreshDateTimeText() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, this.year);
        calendar.set(2, this.month);
        calendar.set(5, this.day);
        // the date formatter expects seconds
        this.dateValueText.setText(WeightUtils.formatDate(calendar.getTimeInMillis() / 1000L));
        this.timeValueText.setText(WeightUtils.formatTime(this.hour, this.minute));
    }

    @Override
    public final String getLogTag() {
        return "RULER_HEIGHT";
    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
        this.unitType = ICAFCommonlyCenter.getInstance().getUnitHeight();
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(1);
        this.month = calendar.get(2);
        this.day = calendar.get(5);
        // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, so the rows start at the moment the page
        // opens.
        this.hour = calendar.get(11);
        this.minute = calendar.get(12);
        refreshDateTimeText();
        ICAFHeight lastHeight = ICAFCommonlyCenter.getInstance().getActiveUserHeightLast();
        int unit = this.unitType;
        // The ruler layout gets the unit before the ruler is set up with the converted value.
        this.rulerLayout.unitType = unit;
        // start the ruler at the user's last height, or at zero
        double value;
        if (lastHeight != null) {
            long distance = lastHeight.getDistance();
            // The stored distance is passed with the user's centimetre and inch precisions and the
            // current unit, so the ruler opens at the last height expressed in that unit.
            value = WeightUtils.convertWeightValue(
                    WeightUtils.precisionArray(lastHeight.getPrecision_cm(), lastHeight.getPrecision_in()),
                    distance, unit);
        } else {
            value = 0.0;
        }
        // The target-unit text is shown only for unit 1; for any other unit it is hidden and takes
        // no space.
        this.rulerLayout.targetUnitText.setVisibility(unit == 1 ? View.VISIBLE : View.GONE);
        this.rulerLayout.rulerLayout.setupRulerWithFormatter(value, unit);
        this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_weight_manual_record));
        this.dateLabelText.setText(AppUtil.getTranslatedString(R.string.common_date));
        this.timeLabelText.setText(AppUtil.getTranslatedString(R.string.common_time));
        this.saveButton.setText(AppUtil.getTranslatedString(R.string.common_save));
    }

    @Override
    public final void initView() {
        this.rulerLayout = (ICMHeightSetRulerLayout) findViewById(R.id.v_height_set_ruler_layout);
        this.saveButton = findViewById(R.id.bt_save);
        this.dateValueText = (ICMCommonTextView) findViewById(R.id.tv_manual_height_date_value);
        this.timeValueText = (ICMCommonTextView) findViewById(R.id.tv_manual_height_time_value);
        this.dateLabelText = (ICMCommonTextView) findViewById(R.id.tv_manual_height_date);
        this.timeLabelText = (ICMCommonTextView) findViewById(R.id.tv_manual_height_time);
        this.dateLayout = (RelativeLayout) findViewById(R.id.rl_manual_height_date);
        this.timeLayout = (RelativeLayout) findViewById(R.id.rl_manual_height_time);
        this.titleBar = (ICMTitleBar) findViewById(R.id.tool_bar);
        this.titleBar.titleView.setTextSize(17.0F);
        this.titleBar.titleView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        this.titleBar.setLeftIconResource(R.drawable.ic_icm_svg_close);
        this.dateLayout.setOnClickListener(new ClickActionListener(this, 12));
        this.timeLayout.setOnClickListener(new ViewClickDispatcher(this, 6));
        // The chosen height is kept for saving, which it enables when positive.
        this.rulerLayout.setOnRulerChangeListener(distance -> {
            this.heightValue = distance;
            this.saveButton.setEnabled(distance > 0);
        });
        this.saveButton.setOnClickListener(new ClickDispatcher(this, 11));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_height_set_height_value;
    }

    @Override
    public final void onPostInit() {
        this.saveButton.setBgColor(getModuleThemeParams().getThemeColor());
        // Saving starts enabled only if the ruler listener has already stored a positive height;
        // otherwise the button waits for the listener to enable it.
        this.saveButton.setEnabled(this.heightValue > 0);
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // The key is kept in a field because unregisterEvents must unregister with the same
        // string.
        this.responseKey = HeightDataLoader.getInstance().buildResponseKey(ICAFDBHeightSaveRequest.class.getName());
        EventBus.getInstance().register(this.responseKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(this.responseKey, this);
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        // The theme resource comes from the same module theme params that onPostInit reads the
        // save button color from.
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final void onEvent(String str, EventMessage eventMessage) {
        super.onEvent(str, eventMessage);
        // A response carrying an error leaves the page open with the values the user entered.
        if (eventMessage.error != null) {
            return;
        }
        // Only the save response key closes the page; other events handed to super cause nothing
        // more here.
        if (this.responseKey.equals(str)) {
            finish();
        }
    }
}
