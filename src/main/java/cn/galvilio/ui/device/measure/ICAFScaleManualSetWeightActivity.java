/*
 * Screen for entering a weight by hand, where a ruler sets pendingWeight and rows show the date,
 * the time and the last body-fat rate. initData reads the weight unit, the current date and time
 * and the latest stored weight, which sets the ruler's start scale and lastBfr. initView binds the
 * views and wires the row, ruler and save click handlers. registerEvents subscribes to the
 * response key of ICAFDBWeightInsertResponse, and onEvent closes the page when such a response
 * arrives without error.
 */
package cn.galvilio.ui.device.measure;

import app.listeners.SwitchListener;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.member.ActionClickListener;
import color.ColorUtils;
import app.util2.AppUtil;
import app.util.WeightUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.weight.db.response.ICAFDBWeightInsertResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMScaleRulerLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.dialog.FourPickerDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher;
import app.picker.DatePicker;
import app.picker.TimePickerDialog;
import app.request.ResponseNameMapper;

import java.util.Calendar;

@Route(path = "/ic_common/page/device_scale_manual_set_weight")
public class ICAFScaleManualSetWeightActivity extends ICMInitBaseActivity {

    public RelativeLayout bfrLayout;
    public ICMScaleRulerLayout rulerLayout;
    /**
     * Weight unit code passed to the ruler; initData replaces the initial 2 with the user's stored
     * unit.
     */
    public int unitWeight = 2;
    public ICMTextButton saveButton;
    public ICMCommonTextView bfrValue;
    public ICMCommonTextView bfrLabel;

    /**
     * EventBus key derived in registerEvents, used by unregisterEvents and matched in onEvent.
     */
    public String requestKey;
    /**
     * Selected date and time parts; month keeps Calendar's zero-based numbering, and
     * refreshDateTime turns these fields into the shown text.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    /**
     * Latest value reported by the ruler; it stays 0.0 until the ruler reports a change.
     */
    public double pendingWeight = 0.0D; //刻度
    public double lastBfr = 0.0D; //最近bfr数据
    public ICMCommonTextView dateLabel;
    public ICMCommonTextView timeLabel;
    public ICMCommonTextView dateValue;
    public ICMCommonTextView timeValue;
    public ICMTitleBar titleBar;
    public RelativeLayout dateLayout;
    public RelativeLayout timeLayout;
    public DatePicker datePicker;
    public TimePickerDialog timePickerDialog;
    public FourPickerDialog pickerDialog;

    // refer: 数据初始化
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // initData reads rulerLayout and the text views, so initView must have bound them first.
        unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();

        Calendar instance = Calendar.getInstance();
        year = instance.get(Calendar.YEAR);
        month = instance.get(Calendar.MONTH);
        day = instance.get(Calendar.DAY_OF_MONTH);
        hour = instance.get(Calendar.HOUR_OF_DAY);
        minute = instance.get(Calendar.MINUTE);
        refreshDateTime();

        ICAFWeight weightLast = ICAFCommonlyCenter.getInstance().getWeightLast();
        // Without a stored weight the ruler starts at 0 and lastBfr stays 0.0, which showBfr
        // renders as '--'.
        if (weightLast != null) {
            lastBfr = weightLast.getDoublePbf();
            rulerLayout.setScale(weightLast.getWeight_kg(), unitWeight);
        } else {
            rulerLayout.setScale(0, unitWeight);
        }
        showBfr();
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_weight_manual_record));
        dateLabel.setText(AppUtil.getTranslatedString(R.string.common_date));
        timeLabel.setText(AppUtil.getTranslatedString(R.string.common_time));
        bfrLabel.setText(AppUtil.getTranslatedString(R.string.scale_body_index_bfr_rate));
        saveButton.setText(AppUtil.getTranslatedString(R.string.common_save));
    }

    // refer: 组件初始化
    @Override
    public void initView() {
        rulerLayout = findViewById(R.id.ruler_layout_weight);
        saveButton = findViewById(R.id.bt_set_weight_save);
        dateValue = findViewById(R.id.tv_manual_weight_date_value);
        timeValue = findViewById(R.id.tv_manual_weight_time_value);
        bfrValue = findViewById(R.id.tv_manual_weight_bfr_value);
        dateLabel = findViewById(R.id.tv_manual_weight_date);
        timeLabel = findViewById(R.id.tv_manual_weight_time);
        bfrLabel = findViewById(R.id.tv_manual_weight_bfr);
        dateLayout = findViewById(R.id.rl_manual_weight_date);
        timeLayout = findViewById(R.id.rl_manual_weight_time);
        bfrLayout = findViewById(R.id.rl_manual_weight_bfr);
        titleBar = findViewById(R.id.tool_bar);
        ICMTitleBar title = titleBar;
        TextView textView = title.leftTextView;
        textView.setTextSize(17);
        int color = ColorUtils.getColor(R.color.icm_text_black_3a41);
        textView.setTextColor(color);
        title.setLeftIconResource(R.drawable.ic_icm_svg_close);
        dateLayout.setOnClickListener(new ClickDispatcher(this, 3));
        timeLayout.setOnClickListener(new PageClickListener(this, 3));
        bfrLayout.setOnClickListener(new ActionClickListener(this, 2));
        // The save button is enabled only for a positive ruler value, so a 0.0 reading leaves it
        // disabled.
        rulerLayout.setOnRulerChangeListener(value -> {
            pendingWeight = value;
            saveButton.setEnabled(value > 0.0);
        });
        saveButton.setOnClickListener(new ClickActionListener(this, 4));
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_activity_scale_set_weight_value;
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        ResponseNameMapper instance = ResponseNameMapper.getInstance();
        String name = ICAFDBWeightInsertResponse.class.getName();

        requestKey = instance.toResponseName(name);
        EventBus.getInstance().register(requestKey, this);
    }

    @Override
    public void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(requestKey, this);
    }

    // refer: 展示bfr数据
    public void showBfr() {
        String v;
        // Rates under 3.0, including the 0.0 default, show as '--'; otherwise the double is
        // printed with a percent sign, so 22.5 shows as '22.5%'.
        if (lastBfr < 3.0D) {
            v = "--";
        } else {
            v = lastBfr + "%";
        }
        bfrValue.setText(v);
    }

    // refer: 更新日期时间信息
    public void refreshDateTime() {
        String timeText;
        int yearValue = year;
        int monthValue = month;
        int dayValue = day;
        Calendar instance = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; hour and minute stay at the
        // current time, and formatDate receives whole seconds from the millisecond value.
        instance.set(1, yearValue);
        instance.set(2, monthValue);
        instance.set(5, dayValue);
        dateValue.setText(WeightUtils.formatDate(instance.getTimeInMillis() / 1000L));
        int hourValue = hour;
        int minuteValue = minute;
        timeText = WeightUtils.formatTime(hourValue, minuteValue);
        timeValue.setText(timeText);
    }

    @Override
    public void onEvent(String requestKey, EventMessage message) {
        super.onEvent(requestKey, message);
        // An error response returns before the key check, so a failed insert leaves the page open;
        // only a successful ICAFDBWeightInsertResponse calls finish.
        if (message.error != null) {
            return;
        }
        if (this.requestKey.equals(requestKey)) {
            finish();
        }
    }
}
