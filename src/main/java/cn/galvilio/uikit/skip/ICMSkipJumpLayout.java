/*
 * Jump-rope control panel with count and duration rows, burn-rate and calorie readouts, a voice
 * icon, a connection-status view and either a start/end button or a usage-guide button. State
 * setters such as setSkipMode store one value and call refreshViews, which rebuilds the whole
 * display from connectStatus, deviceConnected, jumping, skipMode, playVoice, durationValue,
 * countingValue and skipData. While jumping, the figures come from the ICAFSkip record passed to
 * setData, counting down in modes 1 and 2; when idle, the selected mode's target is shown instead.
 * styleOption and updateButtons hold the per-row and per-button rules that refreshViews applies.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.member.ActionClickListener;

import app.util2.AppUtil;

import click.SingleClickListener;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.scale_item.ICMConnectStatusLayout;

import drawable.DrawableUtils;

import app.util.WeightUtils;

public class ICMSkipJumpLayout extends RelativeLayout {
    /**
     * 默认跳绳模式
     * 0：自由跳，1：计时赛，2：计数赛
     */
    public static final int DEFAULT_MODE = 0;

    public ICMConnectStatusLayout connectStatusLayout;
    public View.OnClickListener numSelectListener;
    public View.OnClickListener durationSelectListener;
    public ICAFSkip skipData;
    /**
     * Starts at 1005; updateButtons enables the idle start button only for 1006, so it stays
     * disabled until setConnectStatus supplies 1006.
     */
    public int connectStatus;
    public boolean jumping;
    public boolean playVoice;
    public int skipMode;
    public ICMCommonTextView tv_skip_number_value;
    public AppCompatImageView iv_skip_number_edit;
    public ICMCommonTextView tv_skip_duration_value;
    public AppCompatImageView iv_skip_duration_edit;
    public ICMCommonTextView tv_skip_burn_value;
    public ICMCommonTextView tv_skip_consume_value;
    /**
     * Target passed to WeightUtils.formatDuration and shown only when idle in mode 1 (default 60).
     */
    public int durationValue;
    /**
     * Target count shown only when idle in mode 2 (default 100).
     */
    public int countingValue;
    public boolean deviceConnected;
    public AppCompatImageView iv_skip_voice;
    public ICMCommonTextView tv_skip_burn_title;
    public ICMCommonTextView tv_skip_consume_title;
    public ICMCommonTextView tv_skip_burn_value_unit;
    public ICMCommonTextView tv_skip_burn_consume_unit;
    /**
     * Kept in a field because styleOption reapplies it to whichever row is selected on every
     * refresh.
     */
    public android.graphics.drawable.GradientDrawable selectedBackground;

    /**
     * 未选中状态文本颜色
     */
    public final int inactiveColor;
    /**
     * 背景颜色
     */
    public final int backgroundColor;
    /**
     * 选中状态文本颜色
     */
    public final int activeColor;
    /**
     * 主题色
     */
    public final int themeColor;

    public ICMTextButton ic_bt_start;
    public ICMTextButton ic_bt_bc_guide;

    /**
     * Every field that refreshViews reads must be assigned before initViews, since initViews ends
     * with refreshViews; all three constructors use the same defaults.
     */
    public ICMSkipJumpLayout(Context context) {
        super(context);
        this.inactiveColor = ColorUtils.getColor(R.color.icm_gray_A8B2BD);
        this.backgroundColor = ColorUtils.getColor(R.color.grey_100);
        this.activeColor = ColorUtils.getColor(R.color.grey_700);
        this.connectStatus = 1005;
        this.jumping = false;
        this.playVoice = true;
        this.skipMode = DEFAULT_MODE;
        this.durationValue = 60;
        this.countingValue = 100;
        this.deviceConnected = true;
        this.themeColor = ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor();
        initViews(context);
    }

    public ICMSkipJumpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inactiveColor = ColorUtils.getColor(R.color.icm_gray_A8B2BD);
        this.backgroundColor = ColorUtils.getColor(R.color.grey_100);
        this.activeColor = ColorUtils.getColor(R.color.grey_700);
        this.connectStatus = 1005;
        this.jumping = false;
        this.playVoice = true;
        this.skipMode = DEFAULT_MODE;
        this.durationValue = 60;
        this.countingValue = 100;
        this.deviceConnected = true;
        this.themeColor = ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor();
        initViews(context);

    }

    public ICMSkipJumpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inactiveColor = ColorUtils.getColor(R.color.icm_gray_A8B2BD);
        this.backgroundColor = ColorUtils.getColor(R.color.grey_100);
        this.activeColor = ColorUtils.getColor(R.color.grey_700);
        this.connectStatus = 1005;
        this.jumping = false;
        this.playVoice = true;
        this.skipMode = DEFAULT_MODE;
        this.durationValue = 60;
        this.countingValue = 100;
        this.deviceConnected = true;
        this.themeColor = ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor();
        initViews(context);

    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.icm_view_skip_jump_2, this, true);

        this.iv_skip_voice = view.findViewById(R.id.iv_skip_voice);
        this.tv_skip_number_value = view.findViewById(R.id.tv_skip_number_value);
        this.iv_skip_number_edit = view.findViewById(R.id.iv_skip_number_edit);
        RelativeLayout rl_skip_duration_value = view.findViewById(R.id.rl_skip_duration_value);
        this.tv_skip_duration_value = view.findViewById(R.id.tv_skip_duration_value);
        this.iv_skip_duration_edit = view.findViewById(R.id.iv_skip_duration_edit);
        this.connectStatusLayout = view.findViewById(R.id.v_connect_status_layout);
        this.tv_skip_burn_title = view.findViewById(R.id.tv_skip_burn_title);
        this.tv_skip_burn_value = view.findViewById(R.id.tv_skip_burn_value);
        this.tv_skip_burn_value_unit = view.findViewById(R.id.tv_skip_burn_value_unit);
        this.tv_skip_consume_title = view.findViewById(R.id.tv_skip_consume_title);
        this.tv_skip_consume_value = view.findViewById(R.id.tv_skip_consume_value);
        this.tv_skip_burn_consume_unit = view.findViewById(R.id.tv_skip_burn_consume_unit);



        // 获取按钮控件
        this.ic_bt_start = view.findViewById(R.id.ic_bt_start);
        this.ic_bt_bc_guide = view.findViewById(R.id.ic_bt_bc_guide);
        
        // 初始化扫描指引按钮样式
        this.ic_bt_bc_guide.setBgColor(Color.TRANSPARENT);
        this.ic_bt_bc_guide.setButtonTextColor(this.themeColor);
        this.ic_bt_bc_guide.setTextColorPress(this.themeColor);
        this.ic_bt_bc_guide.setBorderColor(this.themeColor);
        this.ic_bt_bc_guide.setBorderWidth(ViewUtils.dpToPx(1.0F));
        this.ic_bt_bc_guide.setOnClickListener(new SingleClickListener(1));

        // 时长与数值的点击处理
        PageClickListener pageClickListener = new PageClickListener(this, 29);
        ActionClickListener actionClickListener = new ActionClickListener(this, 24);
        this.tv_skip_number_value.setOnClickListener(actionClickListener);
        this.iv_skip_number_edit.setOnClickListener(actionClickListener);
        this.tv_skip_duration_value.setOnClickListener(pageClickListener);
        this.iv_skip_duration_edit.setOnClickListener(pageClickListener);

        // 创建选中状态的背景
        this.selectedBackground = DrawableUtils.roundedDrawable(this.backgroundColor, 8, true);
        // 编辑图标的背景
        android.graphics.drawable.GradientDrawable editBackground = DrawableUtils.roundedDrawable(this.backgroundColor, 4, false);
        this.iv_skip_number_edit.setBackground(editBackground);
        this.iv_skip_duration_edit.setBackground(editBackground);

        // 初始化文字
        this.tv_skip_burn_title.setText(AppUtil.getTranslatedString(R.string.skip_jump_burn_efficiency));
        this.tv_skip_consume_title.setText(AppUtil.getTranslatedString(R.string.skip_activity_statistics_burned));
        this.ic_bt_bc_guide.setText(AppUtil.getTranslatedString(R.string.skip_bc_how_to_use));
        this.tv_skip_burn_value_unit.setText("kcal/h");
        this.tv_skip_burn_consume_unit.setText("kcal");

        // 初始化按钮样式和可见性
        this.updateButtons(this.deviceConnected, this.connectStatus, false);

        this.refreshViews();
    }

    /**
     * 更新按钮样式和可见性
     */
    public final void updateButtons(boolean deviceConnected, int connectStatus, boolean jumping) {
        // If either button is missing from the inflated layout, nothing is changed.
        if (this.ic_bt_start != null && this.ic_bt_bc_guide != null) {
            // Exactly one of the two buttons is visible: the start button when connected, the
            // guide button when disconnected.
            this.ic_bt_bc_guide.setVisibility(deviceConnected ? View.GONE : View.VISIBLE);
            this.ic_bt_start.setVisibility(deviceConnected ? View.VISIBLE : View.GONE);
            // During a session the button is red, labelled end and enabled whatever connectStatus
            // holds; when idle it is enabled only at status 1006.
            if (jumping) {
                this.ic_bt_start.setBgColor(ColorUtils.getColor(R.color.icm_red_FF6363));
                this.ic_bt_start.setEnabled(true);
                this.ic_bt_start.setText(AppUtil.getTranslatedString(R.string.common_end));
            } else {
                this.ic_bt_start.setBgColor(this.themeColor);
                this.ic_bt_start.setEnabled(connectStatus == 1006);
                this.ic_bt_start.setText(AppUtil.getTranslatedString(R.string.common_start));
            }
        }
    }

    public final void refreshViews() {
        // Everything is recomputed from the fields, so any setter can call this after changing a
        // single value.
        this.connectStatusLayout.setConnectStatusView(this.connectStatus);
        this.updateButtons(this.deviceConnected, this.connectStatus, this.jumping);

        // 更新语音图标
        this.iv_skip_voice.setImageResource(this.playVoice ? R.drawable.ic_icm_svg_skip_jump_voice : R.drawable.ic_icm_svg_skip_jump_no_voice);

        // 更新模式选择器样式
        switch (this.skipMode) {
            // A skipMode outside 0–2 matches no case and leaves both rows styled as they were.
            case 0:
                // 自由跳 - 都没有底色
                styleOption(false, this.jumping, this.deviceConnected, this.tv_skip_number_value, this.iv_skip_number_edit);
                styleOption(false, this.jumping, this.deviceConnected, this.tv_skip_duration_value, this.iv_skip_duration_edit);
                break;
            case 1:
                // 计时赛 - 时长有底色，数值无底色
                styleOption(false, this.jumping, this.deviceConnected, this.tv_skip_number_value, this.iv_skip_number_edit);
                styleOption(true, this.jumping, this.deviceConnected, this.tv_skip_duration_value, this.iv_skip_duration_edit);
                break;
            case 2:
                // 计数赛 - 数值有底色，时长无底色
                styleOption(true, this.jumping, this.deviceConnected, this.tv_skip_number_value, this.iv_skip_number_edit);
                styleOption(false, this.jumping, this.deviceConnected, this.tv_skip_duration_value, this.iv_skip_duration_edit);
                break;
        }

        // Both values are reset to zero first. In mode 0 when idle, or during a session without
        // skipData, they stay at zero, and in that second case the burn and calorie texts keep
        // whatever they last showed.
        this.tv_skip_duration_value.setText(WeightUtils.formatDuration(0));
        this.tv_skip_number_value.setText(String.valueOf(0));
        if (this.jumping) {
            if (this.skipData != null) {
                this.tv_skip_burn_value.setText(String.valueOf(this.skipData.getFat_burn_efficiency()));
                this.tv_skip_consume_value.setText(String.valueOf(this.skipData.getCalories_burned()));
                int time = 0;
                int num = 0;
                // Modes 1 and 2 count down from the record's setting. Example: mode 2 with setting
                // 100 and 30 skips shows 70. Mode 1 with setting 60 and time 70 gives -10, which
                // is clamped to 0 below.
                switch (this.skipMode) {
                    case 0:
                        time = this.skipData.getTime();
                        num = this.skipData.getSkip_count();
                        break;
                    case 1:
                        time = this.skipData.getSetting() - this.skipData.getTime();
                        num = this.skipData.getSkip_count();
                        break;
                    case 2:
                        time = this.skipData.getTime();
                        num = this.skipData.getSetting() - this.skipData.getSkip_count();
                        break;
                }
                if (time < 0) {
                    time = 0;
                }
                if (num < 0) {
                    num = 0;
                }
                this.tv_skip_number_value.setText(String.valueOf(num));
                this.tv_skip_duration_value.setText(WeightUtils.formatDuration(time));
            }
        } else {
            // When idle, only the selected mode's target replaces the zero: mode 1 shows
            // durationValue and mode 2 shows countingValue.
            if (skipMode == 1) {
                this.tv_skip_duration_value.setText(WeightUtils.formatDuration(this.durationValue));
            }
            if (skipMode == 2) {
                this.tv_skip_number_value.setText(String.valueOf(this.countingValue));
            }
            this.tv_skip_burn_value.setText(String.valueOf(0.0D));
            this.tv_skip_consume_value.setText(String.valueOf(0.0D));
        }

    }

    /**
     * 设置选项样式：跳绳中无底色并隐藏图标；否则选中项显示底色，设备连接时显示编辑图标
     */
    public final void styleOption(boolean isSelected, boolean isJumping, boolean isDeviceConnected, ICMCommonTextView container, AppCompatImageView icon) {
        // While jumping every row looks the same and no edit icon shows, so the selected mode is
        // not highlighted. When idle, the edit icon appears only on the selected row and only
        // while the device is connected.
        if (isJumping) {
            // 跳绳中：无底色且隐藏右侧图标
            container.setBackground(null);
            
            container.setTextColor(this.activeColor);
            icon.setVisibility(GONE);
        } else {
            // 非跳绳状态
            container.setBackground(isSelected ? this.selectedBackground : null);
            container.setTextColor(isSelected ? this.activeColor : this.inactiveColor);
            icon.setVisibility((isSelected && isDeviceConnected) ? VISIBLE : GONE);
        }
    }

    public int getnSkipMode() {
        return this.skipMode;
    }

    public int getnDurationValue() {
        return this.durationValue;
    }

    /**
     * The new target redraws at once but appears only while idle in the matching mode.
     */
    public void setnDurationValue(int duration) {
        this.durationValue = duration;
        this.refreshViews();
    }

    public int getnCountingValue() {
        return this.countingValue;
    }

    public void setnCountingValue(int counting) {
        this.countingValue = counting;
        this.refreshViews();
    }

    public void setSkipMode(int mode) {
        this.skipMode = mode;
        this.refreshViews();
    }

    public void setPlayVoice(boolean play) {
        this.playVoice = play;
        this.refreshViews();
    }

    public void setConnectStatus(int status) {
        this.connectStatus = status;
        this.refreshViews();
    }

    public void setDeviceCommunicationConnect(boolean connect) {
        this.deviceConnected = connect;
        this.refreshViews();
    }

    /**
     * Ending a session drops the stored record, so a later session shows zeros until setData
     * supplies a new one.
     */
    public void setIsJumping(boolean jumping) {
        this.jumping = jumping;
        if (!jumping) {
            this.skipData = null;
        }
        this.refreshViews();
    }

    /**
     * The record's mode replaces skipMode, overriding any earlier setSkipMode call; null and
     * objects of other types are ignored.
     */
    public void setData(Object data) {
        if (data != null && data instanceof ICAFSkip) {
            this.skipData = (ICAFSkip) data;
            this.skipMode = this.skipData.getMode();
            this.refreshViews();
        }
    }

    public void setOnClickListenerNumSelect(View.OnClickListener listener) {
        this.numSelectListener = listener;
    }

    public void setOnClickListenerDurationSelect(View.OnClickListener listener) {
        this.durationSelectListener = listener;
    }

    /**
     * The same listener is passed with the start button and voice icon to
     * DrawableUtils.setOnClickListeners and is also forwarded to the status layout.
     */
    public void setViewsOnClickListener(View.OnClickListener listener) {
        DrawableUtils.setOnClickListeners(listener, this.ic_bt_start, this.iv_skip_voice);
        this.connectStatusLayout.setViewsOnClickListener(listener);
    }

}
