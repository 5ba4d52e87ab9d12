/*
 * Frames a weight trend chart with a title and previous and next buttons. initView builds an
 * ICMScaleChartView in code, adds it to the chart container at full size and hides it. It also
 * gives the chart titleChangeListener, so the chart can push its current title text into
 * titleView. Each arrow button gets a listener object holding this layout and a fixed code.
 */
package cn.galvilio.uikit.scale_item;

import app.listeners.SwitchListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.member.ActionClickListener;

import color.ColorUtils;

import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMScaleTrendChartLayout extends RelativeLayout {
    public ICMCommonTextView titleView;
    public ICMScaleChartView chartView;
    public RelativeLayout chartContainer;
    public AppCompatImageView previousButton;
    public AppCompatImageView nextButton;

    public ICMScaleChartView.TitleChangeListener titleChangeListener;

    public ICMScaleTrendChartLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        ColorUtils.getColor(R.color.colorPrimaryGirth);
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_trend_chart, this, true);
        chartContainer = rootView.findViewById(R.id.rl_chart);
        titleView = rootView.findViewById(R.id.tv_scale_chart_title);
        previousButton = rootView.findViewById(R.id.iv_scale_trend_previous);
        nextButton = rootView.findViewById(R.id.iv_scale_trend_next);

        // 设置点击事件
        previousButton.setOnClickListener(new PageClickListener(this, 25));
        nextButton.setOnClickListener(new ActionClickListener(this, 20));
        // 初始化回调
        titleChangeListener = text -> {
            if (titleView != null) {
                titleView.setText(text);
            }
        };

        // 初始化图表视图
        chartContainer.removeAllViews();
        chartView = new ICMScaleChartView(getContext());
        chartView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts hidden; nothing in this class makes it visible, so it stays hidden until
        // chartView is shown from outside.
        chartView.setVisibility(GONE);
        chartView.setOnTitleChangeListener(titleChangeListener);
        chartContainer.addView(chartView);
    }

    public ICMScaleTrendChartLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleTrendChartLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setData(Object data) {

    }
}
