/*
 * Builds a chart panel by inflating a layout into itself, looking up a title, a container and two
 * arrow image views, attaching click listeners to the arrows and placing a freshly created chart
 * view inside the container. Every constructor ends in initViews, so all view fields are set once
 * construction returns. The chart view starts hidden and sends title changes to the listener held
 * in titleChangeListener.
 */
package cn.galvilio.uikit.skip;

import app.listeners.SwitchListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.member.ActionClickListener;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMSkipChartLayout extends RelativeLayout {
    public AppCompatImageView prevButton;
    public AppCompatImageView nextButton;
    public ICMChartSkipView chartView;
    public ICMCommonTextView titleView;
    public RelativeLayout chartContainer;
    public SwitchListener titleChangeListener;

    public ICMSkipChartLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ICMSkipChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ICMSkipChartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Passing this with attachToRoot true makes the returned view this layout itself, so the
        // lookups below search the children just inflated into it.
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_skip_activity_chart_layout, this, true);
        chartContainer = view.findViewById(R.id.rl_chart);
        titleView = view.findViewById(R.id.tv_scale_chart_title);
        prevButton = view.findViewById(R.id.iv_scale_trend_previous);
        nextButton = view.findViewById(R.id.iv_scale_trend_next);
        prevButton.setOnClickListener(new PageClickListener(this, 28));
        nextButton.setOnClickListener(new ActionClickListener(this, 23));
        titleChangeListener = new SwitchListener(this, 25);
        // Clearing the container first leaves the new chart view as its only child, whatever the
        // inflated layout put there.
        chartContainer.removeAllViews();
        ICMChartSkipView chartView = new ICMChartSkipView(getContext());
        // MATCH_PARENT in both directions makes the chart fill the container.
        chartView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The chart stays GONE, taking no space, until other code makes it visible.
        chartView.setVisibility(View.GONE);
        chartView.setOnTitleChangeListener(titleChangeListener);
        // The local variable shadows the field, so this assignment is what makes the chart
        // reachable through chartView.
        this.chartView = chartView;
        this.chartContainer.addView(chartView);
    }

    public void setData(Object data) {

    }
}
