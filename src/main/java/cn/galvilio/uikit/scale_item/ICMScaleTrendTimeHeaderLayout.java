/*
 * Provides a tab switcher for trend charts with day, month, year and all tabs, each with a label
 * and an underline indicator; the tab matching the current mode is drawn as selected. initView
 * first resolves the indicator color from XML attributes, then inflates the tabs, attaches a click
 * listener to each container and selects 1011. selectTimeMode is the method that sets the
 * indicators, the bold text and the TimeModeChangeListener call together.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher;
import app.listeners.ViewClickHandler;

import drawable.DrawableUtils;

import app.ui.click.ViewClickDispatcher;

public class ICMScaleTrendTimeHeaderLayout extends RelativeLayout {
    public static final int defaultFlag;
    static {
        defaultFlag = 0;
    }
    /**
     * Indicator color; replaced by the styleable's first attribute when the XML sets one.
     */
    public int lineColor = DrawableUtils.getDefaultColor();

    public LinearLayoutCompat dayContainer;
    public LinearLayoutCompat monthContainer;
    public LinearLayoutCompat yearContainer;
    public LinearLayoutCompat allContainer;

    public ICMCommonTextView dayText;
    public ICMCommonTextView monthText;
    public ICMCommonTextView yearText;
    public ICMCommonTextView allText;

    public View dayIndicator;
    public View monthIndicator;
    public View yearIndicator;
    public View allIndicator;

    public TimeModeChangeListener timeModeListener;



    public ICMScaleTrendTimeHeaderLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // Only the two- and three-argument constructors pass attrs, so a view built in code keeps
        // the default color. The -1 sentinel is also the int value of opaque white, so an explicit
        // white attribute is treated as absent and the default color stays.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICMScaleTrendTimeHeaderLayout);
            int color = array.getColor(0, -1);
            if (color != -1){
                lineColor = color;
            }
            // Recycled as soon as the color is read, since the TypedArray is not used again.
            array.recycle();
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_trend_time_header, this, true);
        dayContainer = rootView.findViewById(R.id.ll_scale_trend_day);
        monthContainer = rootView.findViewById(R.id.ll_scale_trend_month);
        yearContainer = rootView.findViewById(R.id.ll_scale_trend_year);
        allContainer = rootView.findViewById(R.id.ll_scale_trend_all);

        dayText = rootView.findViewById(R.id.tv_scale_trend_day);
        monthText = rootView.findViewById(R.id.tv_scale_trend_month);
        yearText = rootView.findViewById(R.id.tv_scale_trend_year);
        allText = rootView.findViewById(R.id.tv_scale_trend_all);

        dayIndicator = rootView.findViewById(R.id.v_scale_trend_day);
        monthIndicator = rootView.findViewById(R.id.v_scale_trend_month);
        yearIndicator = rootView.findViewById(R.id.v_scale_trend_year);
        allIndicator = rootView.findViewById(R.id.v_scale_trend_all);

        // 设置切换点击事件
        dayContainer.setOnClickListener(new ClickActionListener(this, 26));
        monthContainer.setOnClickListener(new ViewClickDispatcher(this, 22));
        yearContainer.setOnClickListener(new ViewClickHandler(this, 22));

        allContainer.setOnClickListener(new ClickDispatcher(this, 24));

        // 初始化选中状态
        selectTimeMode(1011);
        // 设置指示线颜色
        dayIndicator.setBackground(DrawableUtils.createRoundedDrawable(lineColor, ViewUtils.dpToPx(1.5f)));
        monthIndicator.setBackground(DrawableUtils.createRoundedDrawable(lineColor, ViewUtils.dpToPx(1.5f)));
        yearIndicator.setBackground(DrawableUtils.createRoundedDrawable(lineColor, ViewUtils.dpToPx(1.5f)));
        allIndicator.setBackground(DrawableUtils.createRoundedDrawable(lineColor, ViewUtils.dpToPx(1.5f)));
        dayText.setText(AppUtil.getTranslatedString(R.string.common_day));
        monthText.setText(AppUtil.getTranslatedString(R.string.common_month));
        yearText.setText(AppUtil.getTranslatedString(R.string.common_year));
        allText.setText(AppUtil.getTranslatedString(R.string.common_all));
    }

    public ICMScaleTrendTimeHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleTrendTimeHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setData(Object data) {
    }

    /**
     * Replaces any earlier listener; it hears only selections made after it is set, never the
     * initial one from initView.
     */
    public void setOnChangeTimeModeListener(TimeModeChangeListener listener) {
        this.timeModeListener = listener;
    }


    /**
     * A resource id of 0 leaves that label as it is; the all label has no parameter here and keeps
     * its common_all text.
     */
    public final void setTitles(int dayResId, int monthResId, int yearResId) {
        if (dayResId != 0){
            dayText.setText(AppUtil.getTranslatedString(dayResId));
        }
        if (monthResId != 0){
            monthText.setText(AppUtil.getTranslatedString(monthResId));
        }
        if (yearResId != 0){
            yearText.setText(AppUtil.getTranslatedString(yearResId));
        }
    }

    /**
     * 选择时间模式
     * @param mode 1011(日)/1012(月)/1013(年)/1014(全部)
     */
    public final void selectTimeMode(int mode) {
        // 切换指示线显示
        dayIndicator.setVisibility(mode == 1011 ? VISIBLE : INVISIBLE);
        // A mode outside 1011 to 1014, such as 0, makes all four indicators INVISIBLE; INVISIBLE
        // rather than GONE keeps each indicator's space in the layout.
        monthIndicator.setVisibility(mode == 1012 ? VISIBLE : INVISIBLE);
        yearIndicator.setVisibility(mode == 1013 ? VISIBLE : INVISIBLE);
        allIndicator.setVisibility(mode == 1014 ? VISIBLE : INVISIBLE);

        // 切换字体样式
        dayText.setTypeface(mode == 1011 ? Typeface.BOLD : Typeface.NORMAL);
        // Each label is bold only when its mode matches; calling again with the current mode
        // repeats the same updates.
        monthText.setTypeface(mode == 1012 ? Typeface.BOLD : Typeface.NORMAL);
        yearText.setTypeface(mode == 1013 ? Typeface.BOLD : Typeface.NORMAL);
        allText.setTypeface(mode == 1014 ? Typeface.BOLD : Typeface.NORMAL);

        // 触发回调
        if (timeModeListener != null) {
            // Fires on every call, even when the mode has not changed, so listeners also see
            // repeated selections.
            timeModeListener.onTimeModeChanged(mode);
        }
    }

    /**
     * Receives the raw mode given to selectTimeMode, including values outside 1011 to 1014.
     */
    public interface TimeModeChangeListener{
        /**
         * 时间模式改变监听器
         * @param mode 1011(日)/1012(月)/1013(年)/1014(全部)
         */
        void onTimeModeChanged(int mode);
    }
}
