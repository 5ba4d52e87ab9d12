/*
 * Compound view that inflates a line chart and configures it for girth data. Dragging and drag
 * highlighting are on, scaling is off, the X axis sits at the bottom with unit granularity, and
 * only the right Y axis is shown. A GirthChartManager wraps the chart and context. It is handed to
 * the axis formatters, the selection listener, the marker and the marker-click dispatcher, so they
 * all work through it. Every constructor runs initChart, and the setters afterwards act on the
 * chart it created, returning quietly if it is missing.
 */
package cn.galvilio.uikit.ruler_girth;

import app.listeners.HostDispatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.uikit.scale_item.ICMWeightChartMarker;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;

import java.util.ArrayList;

import girthui.ChartSelectListener;
import girthui.RightAxisFormatter;
import girthui.XAxisFormatter;

import com.github.mikephil.charting.utils.Utils;

/** 围册数据图标
 */
public class ICMGirthChartView extends RelativeLayout {

    public ICAFLineChart chart;
    public GirthChartManager chartHelper ;
    public final ArrayList entries = new ArrayList();

    public ICMGirthChartView(Context context) {
        super(context);
        initChart(context);
    }

    public final void initChart(Context context) {
        LayoutInflater.from(context).inflate(R.layout.icm_view_chart_weight, this, true);

        chart = findViewById(R.id.line_chart);
        // The manager is built from the inflated chart. The rest of the setup reads chart and
        // context back from it and stops early if either is null, leaving the chart unconfigured.
        chartHelper = new GirthChartManager(chart, getContext());

        Context helperContext = chartHelper.context;
        if (helperContext == null) return;
        ICAFLineChart lineChart = chartHelper.lineChart;
        if (lineChart == null) return;

        lineChart.setNoDataTextColor(helperContext.getResources().getColor(R.color.grey_500));
        lineChart.getDescription().enabled = false;
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setBorderWidth(2.0F);
        // With touch, drag and highlight-per-drag on, sliding a finger moves the selected point
        // that the selection listener and the marker react to.
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setScaleX(1.0F);
        lineChart.setScaleY(1.0F);
        lineChart.setPinchZoom(true);
        lineChart.f();
        lineChart.getLegend().l = Legend.LegendForm.NONE;

        // X 轴在底部
        int axisColor = ColorUtils.getColor(R.color.icm_color_de);
        lineChart.getXAxis().position = XAxis.XAxisPosition.BOTTOM;
        lineChart.getXAxis().lineColor = axisColor;
        lineChart.getXAxis().gridColor = axisColor;
        lineChart.getXAxis().createDashPathEffect();
        lineChart.getXAxis().drawLabels = true;
        lineChart.getXAxis().resetTextSize();
        lineChart.getXAxis().textColor = ColorUtils.getColor(R.color.icm_gray_b0b0b0);
        lineChart.getXAxis().typeface = FontUtils.getTypeface("fonts/GravityNormal.otf");
        lineChart.getXAxis().avoidFirstLastClipping = false;
        com.github.mikephil.charting.components.XAxis xAxis = lineChart.getXAxis();
        // Granularity 1, once enabled, keeps X axis label steps at least one unit apart, so the
        // formatter gets whole-number positions.
        xAxis.granularity = 1.0F;
        xAxis.granularityEnabled = true;
        lineChart.getXAxis().formatter = new XAxisFormatter(chartHelper);

        // 只显示右侧 Y 轴
        lineChart.getAxisLeft().enabled = false;
        lineChart.getAxisRight().enabled = true;
        lineChart.getAxisRight().drawGridLines = true;
        lineChart.getAxisRight().gridColor = axisColor;
        lineChart.getAxisRight().drawAxisLine = true;
        lineChart.getAxisRight().lineColor = axisColor;
        lineChart.getAxisRight().resetTextSize();
        lineChart.getAxisRight().textColor = ColorUtils.getColor(R.color.icm_gray_b0b0b0);
        lineChart.getAxisRight().typeface = FontUtils.getTypeface("fonts/GravityNormal.otf");
        com.github.mikephil.charting.components.YAxis axisRight = lineChart.getAxisRight();
        axisRight.xOffset = Utils.c(15.0F);
        lineChart.getAxisRight().formatter = new RightAxisFormatter(chartHelper);

        lineChart.setOnChartValueSelectedListener(new ChartSelectListener(chartHelper));
        // The marker is built from the manager's bodyInfoList and lineColor as they are at this
        // moment. setChartView links it to this chart before it is installed with setMarker.
        MarkerView marker = new ICMWeightChartMarker(helperContext, chartHelper.bodyInfoList, chartHelper.lineColor);
        marker.setChartView(lineChart);
        lineChart.setMarker(marker);
        lineChart.setOnMarkerClickListener(new HostDispatcher(chartHelper, 18));
    }

    /**
     * Toggles marker drawing on the inflated chart; does nothing if the chart was not found in the
     * layout.
     */
    public void setMarkerEnable(boolean enable){
        if (chart == null) return;
        chart.setDrawMarkers(enable);
    }

    /**
     * Goes through the manager's chart, which is the same instance bound in initChart; does
     * nothing when the manager or its chart is null.
     */
    public void setOnTouchEnable(boolean enable){
        if (chartHelper == null) return;
        Chart lineChart = chartHelper.lineChart;
        if (lineChart != null) {
            lineChart.setTouchEnabled(enable);
        }
    }

    /**
     * Switching this off stops taps from selecting points. Drag highlighting keeps the setting
     * from initChart.
     */
    public void setHighLightEnable(boolean enable){
        if (chartHelper == null) return;
        Chart lineChart = chartHelper.lineChart;
        if (lineChart != null) {
            lineChart.setHighlightPerTapEnabled(enable);
        }
    }

    /**
     * Stored on the manager for it to use; ignored when the manager is null.
     */
    public void setOnTitleChangeListener(OnTitleChangeListener titleChangeListener){
        if (chartHelper != null)
        chartHelper.chartListener = titleChangeListener;
    }

    public void setData(Object model){
    }

    public interface OnTitleChangeListener{
    }

    public ICMGirthChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart(context);
    }

    public ICMGirthChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart(context);
    }



}
