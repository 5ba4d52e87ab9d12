/*
 * Inflates a trend-chart card with a translated title, an index title and a time text. Whatever
 * setData receives is handed to the embedded ICMScaleChartView. Highlighting and markers are
 * turned off on the chart when the view is built, so it shows no highlight or marker.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import app.util2.AppUtil;

/**
 * 趋势图显示布局
 */
public class ICMScaleItemChartLayout extends RelativeLayout {

    public ICMCommonTextView titleText;
    public ICMCommonTextView bodyIndexTitle;
    public ICMCommonTextView timeText;

    public ICMScaleChartView chartView;

    public ICMScaleItemChartLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMScaleItemChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleItemChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The chart is looked up before it is configured, so the layout must contain v_chart_weight or
     * the two set calls throw.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.icm_view_scale_chart, this, true);

        titleText = view.findViewById(R.id.tv_scale_chart_title);
        bodyIndexTitle = view.findViewById(R.id.tv_scale_chart_body_index_title);
        timeText = view.findViewById(R.id.tv_scale_chart_time);
        chartView = view.findViewById(R.id.v_chart_weight);

        chartView.setHighLightEnable(false);
        chartView.setMarkerEnable(false);

        titleText.setText(AppUtil.getTranslatedString(R.string.scale_weight_card_trend));
    }

    /**
     * No type check happens here; checking and reading the object is left to the chart view's own
     * setData.
     */
    public void setData(Object data) {
        chartView.setData(data);
    }
}
