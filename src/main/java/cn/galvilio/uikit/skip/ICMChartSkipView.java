/*
 * Hosts a bar chart for jump-rope statistics. It inflates the chart, wraps it in a
 * SkipChartManager and styles it once. The manager is the shared hub: the x and y axis formatters,
 * the value-selection listener, the marker click dispatcher and the title-change listener are all
 * given chartHelper, and the marker is given its skipList. The styling hides the description, the
 * legend and the left axis, draws labels on the bottom and right axes, and allows touch and drag
 * but not scaling.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import calnorix.UiCallbackDispatcher;

import app.chart2.SkipChartManager;
import app.chart2.SkipSelectionListener;
import app.chart2.SkipXAxisFormatter;
import app.chart2.UnitAxisFormatter;

import cn.galvilio.ui.utils.DensityUtils;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFBarChart;
import cn.galvilio.uikit.scale_item.ICMSkipChartMarker;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;

import java.util.ArrayList;

/**
 * @Description : 跳绳统计图表
 */
public class ICMChartSkipView extends RelativeLayout {
    /**
     * Every constructor assigns this through initChart.
     */
    public SkipChartManager chartHelper;
    public final ArrayList items = new ArrayList(); //模型元素

    public ICMChartSkipView(Context context) {
        super(context);
        initChart(context);
    }

    public ICMChartSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart(context);
    }

    public ICMChartSkipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart(context);
    }

    public void setData(Object obj) {


    }

    public void setOnTouchEnable(boolean touchEnable) {
        // Does nothing if the helper or its chart is missing.
        if (chartHelper == null) return;
        ICAFBarChart chart = chartHelper.chart;
        if (chart != null) chart.setTouchEnabled(touchEnable);
    }


    //初始化Chart基本视图元素
    public final void initChart(Context context) {
        //初始化Chart父布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_chart_skip, this, true);
        ICAFBarChart chartSkip = rootView.findViewById(R.id.chart_bar);
        //构造chart基础控制类
        chartHelper = new SkipChartManager(chartSkip, getContext());

        // Context and chart are read back from the helper, so styling applies to whatever the
        // manager holds; if either is null, the chart keeps the library defaults.
        Context ctx = chartHelper.context;
        ICAFBarChart chart = chartHelper.chart;
        if (ctx == null || chart == null) return;
        int textColor = chartHelper.textColor;

        chart.setNoDataTextColor(textColor);               //无数据的描述文字颜色
        chart.getDescription().enabled = false;          //隐藏描述
        chart.setDrawGridBackground(false);//网格背景
        chart.setDrawBorders(false);				//绘制边框
        chart.setBorderWidth(2.0F);//边框width

        chart.setTouchEnabled(true);				//触摸启用
        chart.setDragEnabled(true);				//拖动启用
        chart.setScaleEnabled(false);				//缩放禁用
        chart.setDoubleTapToZoomEnabled(false);	//双击缩放禁用
        chart.setHighlightPerDragEnabled(true);
        //关闭放大
        chart.setScaleX(1.0F);
        chart.setScaleY(1.0F);
        chart.setPinchZoom(true);
        chart.f();


        Legend legend = chart.getLegend();
        legend.l = Legend.LegendForm.NONE;  // 不显示图例
        // One color is shared by the axis lines and the gridlines of both axes.
        int lineColor = ColorUtils.getColor(R.color.icm_color_de);


        // X轴配置
        chart.getXAxis().position = XAxis.XAxisPosition.BOTTOM;
        chart.getXAxis().lineColor = lineColor;
        chart.getXAxis().gridColor = lineColor;
        chart.getXAxis().createDashPathEffect();
        chart.getXAxis().drawLabels = true;

        chart.getXAxis().resetTextSize();
        chart.getXAxis().textColor = ColorUtils.getColor(R.color.icm_gray_b0b0b0); //x轴字体颜色
        chart.getXAxis().typeface = FontUtils.getTypeface("fonts/GravityNormal.otf");
        chart.getXAxis().avoidFirstLastClipping = false;
        // With granularity enabled at 1, x labels are spaced at least one unit apart, so
        // fractional x positions get no label of their own.
        chart.getXAxis().granularity = 1.0F;
        chart.getXAxis().granularityEnabled = true;
        chart.getXAxis().formatter = new SkipXAxisFormatter(chartHelper);

        chart.getAxisLeft().enabled = false; //隐藏左边的y坐标轴

        // Y-axis
        chart.getAxisRight().enabled = true;
        chart.getAxisRight().drawGridLines = true;
        chart.getAxisRight().gridColor = lineColor;

        chart.getAxisRight().drawAxisLine = true;
        chart.getAxisRight().lineColor = lineColor;
        chart.getAxisRight().resetTextSize();
        chart.getAxisRight().textColor = ColorUtils.getColor(R.color.icm_gray_b0b0b0);
        chart.getAxisRight().typeface = FontUtils.getTypeface("fonts/GravityNormal.otf");
        // The offset is converted from dp to pixels and sets the gap between the right axis labels
        // and the plot area.
        chart.getAxisRight().xOffset = DensityUtils.convertDpToPixel(15.0F);
        //单位
        chart.getAxisRight().formatter = new UnitAxisFormatter(chartHelper);

        chart.setOnChartValueSelectedListener(new SkipSelectionListener(chartHelper));
        MarkerView markerView = new ICMSkipChartMarker(ctx, chartHelper.skipList, textColor);
        // The marker needs its chart reference to position itself, so it is linked before being
        // attached with setMarker.
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        chart.setOnMarkerClickListener(new UiCallbackDispatcher(chartHelper, 16));
    }

    //事件监听设置
    public void setOnTitleChangeListener(OnTitleChangeListener listener) {
        // The listener is stored on chartHelper, the object the selection and marker callbacks
        // were built around; it is dropped if chartHelper is null.
        if (chartHelper != null) chartHelper.listener = listener;
    }

    //页面事件监听器
    public interface OnTitleChangeListener {


    }


}
