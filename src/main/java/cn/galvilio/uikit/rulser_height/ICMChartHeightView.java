/*
 * Shows a line chart of height values inside a RelativeLayout. Each constructor inflates the chart
 * layout and wraps the chart in a HeightChartManager. The chart is then configured through that
 * manager, whose context and chart must both be non-null. The x-axis formatter, right-axis
 * formatter, selection listener, marker and marker-click callback all receive the same manager, so
 * they work from the state it holds. The public setters later switch touch, tap highlighting and
 * markers on or off, and they do nothing if the manager or chart is missing.
 */
package cn.galvilio.uikit.rulser_height;

import app.listeners.CallbackDispatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.uikit.scale_item.ICMHeightChartMarker;

import app.chart2.HeightChartManager;
import app.chart2.HeightSelectionListener;
import app.chart2.HeightXAxisFormatter;
import app.chart2.ScaleAxisFormatter;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;

import com.github.mikephil.charting.utils.Utils;

public class ICMChartHeightView extends RelativeLayout {

    public final ArrayList dataList = new ArrayList();
    /**
     * The chart found in the inflated layout; the same object is handed to chartHelper, and
     * setMarkerEnable uses this reference directly.
     */
    public ICAFLineChart chartView;
    /**
     * Created in initView; the setters check it for null before reaching its chart.
     */
    public HeightChartManager chartHelper;

    /**
     * Runs from every constructor. Because inflate attaches the layout to this view, the chart
     * becomes a child of this layout.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_chart_weight, this, true);
        chartView = view.findViewById(R.id.line_chart);

        // All later configuration reads the chart and context back from the helper, so if either
        // is null, the chart keeps its default settings.
        this.chartHelper = new HeightChartManager(chartView, getContext());
        Context helperContext = chartHelper.context;
        if (helperContext != null) {
            ICAFLineChart chart = chartHelper.chart;
            if (chart != null) {
                chart.setNoDataTextColor(helperContext.getResources().getColor(R.color.grey_500));
                chart.getDescription().enabled = false;
                chart.setDrawGridBackground(false);
                chart.setDrawBorders(false);
                chart.setBorderWidth(2.0F);
                chart.setTouchEnabled(true);
                chart.setDragEnabled(true);
                chart.setScaleEnabled(false);
                chart.setDoubleTapToZoomEnabled(false);
                chart.setHighlightPerDragEnabled(true);
                // These are the View scale factors, and 1 draws the chart at its natural size;
                // chart zooming is set by the other flags.
                chart.setScaleX(1.0F);
                chart.setScaleY(1.0F);
                chart.setPinchZoom(true);
                chart.f();
                chart.getLegend().l = Legend.LegendForm.NONE;
                int axisColor = ColorUtils.getColor(R.color.icm_color_de);
                chart.getXAxis().position = XAxis.XAxisPosition.BOTTOM;
                chart.getXAxis().lineColor = axisColor;
                chart.getXAxis().gridColor = axisColor;
                chart.getXAxis().createDashPathEffect();
                chart.getXAxis().drawLabels = true;
                chart.getXAxis().resetTextSize();
                chart.getXAxis().textColor = ColorUtils.getColor(R.color.icm_gray_b0b0b0);
                chart.getXAxis().typeface = FontUtils.getTypeface("fonts/GravityNormal.otf");
                chart.getXAxis().avoidFirstLastClipping = false;
                XAxis xAxis = chart.getXAxis();
                // A granularity of 1 keeps x-axis labels at least one unit apart, so no fractional
                // positions get labels.
                xAxis.granularity = 1.0F;
                xAxis.granularityEnabled = true;
                // The formatter gets the helper, so x labels come from the helper's data rather
                // than from raw axis values.
                chart.getXAxis().formatter = new HeightXAxisFormatter(chartHelper);
                // values are shown on the right axis only
                chart.getAxisLeft().enabled = false;
                chart.getAxisRight().enabled = true;
                chart.getAxisRight().drawGridLines = true;
                chart.getAxisRight().gridColor = axisColor;
                chart.getAxisRight().drawAxisLine = true;
                chart.getAxisRight().lineColor = axisColor;
                chart.getAxisRight().resetTextSize();
                chart.getAxisRight().textColor = ColorUtils.getColor(R.color.icm_gray_b0b0b0);
                chart.getAxisRight().typeface = FontUtils.getTypeface("fonts/GravityNormal.otf");
                YAxis axisRight = chart.getAxisRight();
                // Shifts the right-axis labels horizontally from the axis line.
                axisRight.xOffset = Utils.c(15.0F);
                chart.getAxisRight().formatter = new ScaleAxisFormatter(chartHelper);
                chart.setOnChartValueSelectedListener(new HeightSelectionListener(chartHelper));
                // The marker is built from the helper's spacing, items, unit and user as they are
                // at this point in initView.
                MarkerView marker = new ICMHeightChartMarker(chartHelper.context, chartHelper.spacing,
                        chartHelper.items, chartHelper.unit, chartHelper.user);
                // Linking the marker to the chart lets it place itself within the chart's bounds
                // when drawn.
                marker.setChartView(chart);
                chart.setMarker(marker);
                chart.setOnMarkerClickListener(new CallbackDispatcher(chartHelper, 16));
            }
        }
    }

    public void setData(Object value) {
    }

    public interface OnTitleChangeListener {
    }

    /**
     * Turns tap highlighting on or off; this does not affect the drag highlighting enabled in
     * initView.
     */
    public void setHighLightEnable(boolean enable) {
        if (chartHelper == null) {
            return;
        }
        Chart chart = chartHelper.chart;
        if (chart != null) {
            chart.setHighlightPerTapEnabled(enable);
        }
    }

    /**
     * Unlike the other setters, this acts on chartView directly rather than through the helper.
     */
    public void setMarkerEnable(boolean enable) {
        if (chartView == null) {
            return;
        }
        chartView.setDrawMarkers(enable);
    }

    /**
     * Stores the listener on the helper, which owns it from here on.
     */
    public void setOnTitleChangeListener(OnTitleChangeListener l) {
        if (chartHelper != null) {
            this.chartHelper.listener = l;
        }
    }

    /**
     * Overrides the touch setting applied in initView; turning it off also stops dragging and tap
     * selection.
     */
    public void setOnTouchEnable(boolean enable) {
        if (chartHelper == null) {
            return;
        }
        Chart chart = chartHelper.chart;
        if (chart != null) {
            chart.setTouchEnabled(enable);
        }
    }

    public ICMChartHeightView(Context context) {
        super(context);
        initView(context);
    }

    public ICMChartHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMChartHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
