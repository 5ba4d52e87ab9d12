/*
 * Frames the girth trend chart: it inflates the scale trend chart layout, wires the previous and
 * next arrow clicks, and places a single ICMGirthChartView that fills the chart container. The
 * chart starts GONE, so it stays invisible until its visibility is changed. Its title changes go
 * to titleChangeListener, which wraps this layout.
 */
package cn.galvilio.uikit.ruler_girth;

import app.listeners.HostDispatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher2;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMGirthTrendChartLayout extends RelativeLayout {
    public ICMGirthChartView chartView;
    public AppCompatImageView nextButton;
    public AppCompatImageView previousButton;
    public RelativeLayout chartContainer;
    public ICMCommonTextView titleView;
    public HostDispatcher titleChangeListener;

    public ICMGirthTrendChartLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMGirthTrendChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMGirthTrendChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // With attachToRoot true, inflate returns this layout itself, so the lookups on it find
        // the inflated children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_trend_chart, this, true);
        this.chartContainer = inflate.findViewById(R.id.rl_chart);
        this.titleView = inflate.findViewById(R.id.tv_scale_chart_title);
        this.previousButton = inflate.findViewById(R.id.iv_scale_trend_previous);
        this.nextButton = inflate.findViewById(R.id.iv_scale_trend_next);

        this.previousButton.setOnClickListener(new ClickDispatcher2(this, 22));
        this.nextButton.setOnClickListener(new ClickActionListener(this, 23));
        // Created before the chart view so it can be handed to the chart's title listener below.
        this.titleChangeListener = new HostDispatcher(this, 20);

        // Emptying the container first leaves the chart view as its only child.
        this.chartContainer.removeAllViews();
        ICMGirthChartView ICMGirthChartView = new ICMGirthChartView(getContext());
        ICMGirthChartView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ICMGirthChartView.setVisibility(View.GONE);
        ICMGirthChartView.setOnTitleChangeListener(this.titleChangeListener);
        this.chartView = ICMGirthChartView;
        this.chartContainer.addView(this.chartView);
    }

    public void setData(Object data) {
    }
}
