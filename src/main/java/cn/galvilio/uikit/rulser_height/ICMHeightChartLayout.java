/*
 * Holds the trend chart area: a title, previous and next arrows, and a container to which an
 * ICMChartHeightView is added in code rather than from the layout. initView wires the arrows to
 * dispatcher objects built with this layout and numeric codes. It also registers a
 * UiCallbackDispatcher as the chart view's title-change listener. The chart view starts hidden;
 * ICMHeightChartDataLayout.updateChart makes it visible and reads titleText, the arrows and
 * chartView directly.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import calnorix.UiCallbackDispatcher;

import app.ui.click.ViewClickDispatcher;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;

import app.listeners.ViewClickHandler;

public class ICMHeightChartLayout extends RelativeLayout {

    public AppCompatImageView previousButton;
    public AppCompatImageView nextButton;
    public ICMCommonTextView titleText;
    public ICMChartHeightView chartView;
    public RelativeLayout chartContainer;
    public UiCallbackDispatcher titleChangeListener;

    public ICMHeightChartLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMHeightChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMHeightChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_height_chart_layout, this, true);
        this.chartContainer = view.findViewById(R.id.rl_chart);
        this.titleText = view.findViewById(R.id.tv_scale_chart_title);
        this.previousButton = view.findViewById(R.id.iv_scale_trend_previous);
        this.nextButton = view.findViewById(R.id.iv_scale_trend_next);
        this.previousButton.setOnClickListener(new ViewClickDispatcher(this, 19));
        this.nextButton.setOnClickListener(new ViewClickHandler(this, 20));
        this.titleChangeListener = new UiCallbackDispatcher(this, 21);
        // The chart view fills the container and stays GONE until updateChart shows it. It is
        // created here, before any data exists, so chartView is set as soon as the constructor
        // returns.
        ICMChartHeightView newView = new ICMChartHeightView(getContext());
        newView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        newView.setVisibility(View.GONE);
        newView.setOnTitleChangeListener(this.titleChangeListener);
        this.chartView = newView;
        this.chartContainer.addView(newView);
    }

    /**
     * Does nothing; data reaches the chart through ICMHeightChartDataLayout.updateChart.
     */
    public void setData(Object data) {
    }
}
