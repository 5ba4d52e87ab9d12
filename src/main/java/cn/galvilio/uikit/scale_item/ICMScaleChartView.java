/*
 * Wraps a line chart of body-index values, one point per list position, in an inflated view.
 * initChart styles the chart and wires formatters, listeners and a marker, all built around one
 * ChartViewManager whose items, entries, chartType and visibleCount they read later. setChartData
 * refills that shared state, pads a y range around the values and either draws a smoothed line or
 * shows a no-data message. Tapping the marker opens a weight history page for the highlighted
 * item. The toggle methods at the end each check for a missing chart before acting.
 */
package cn.galvilio.uikit.scale_item;

import cn.galvilio.center.weight.entity.ICAFWeight;
import app.route.PageRouter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.chart2.BodyIndexLabelFormatter;
import app.chart2.BodyIndexSelectionListener;
import app.chart2.BodyIndexValueFormatter;
import app.chart2.BodyIndexViewportListener;
import app.chart2.BodyIndexXAxisFormatter;
import app.chart2.ChartViewManager;
import app.util2.AppUtil;

import color.ColorUtils;

import calnorix.ActionRunnable;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.github.mikephil.charting.utils.Utils;

import drawable.DrawableUtils;

public class ICMScaleChartView extends RelativeLayout {

    /**
     * A copy of the last list given to setChartData, mirrored into chartHelper.items.
     */
    public final ArrayList<ICAFBodyIndexInfo> cachedData = new ArrayList<>();

    public ICAFLineChart chartView;

    public ChartViewManager chartHelper;

    public ICMScaleChartView(Context context) {
        super(context);
        initChart(context);
    }

    public ICMScaleChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initChart(context);
    }

    public ICMScaleChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart(context);
    }

    public final void initChart(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.icm_view_chart_weight, this, true);
        chartView = layout.findViewById(R.id.line_chart);
        // The manager holds the chart and a context. Every formatter and listener below gets this
        // same instance, so they see whatever setChartData later stores in it.
        chartHelper = new ChartViewManager(chartView, getContext());
        Context helperContext = chartHelper.context;
        // Without a context or chart in the manager, all styling and listener setup is skipped.
        if (helperContext == null || chartHelper.chart == null) {
            return;
        }
        ICAFLineChart chart = chartHelper.chart;
        chart.setNoDataTextColor(helperContext.getResources().getColor(R.color.grey_500));
        chart.getDescription().enabled = false;
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setBorderWidth(2.0f);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setScaleX(1.0f);
        chart.setScaleY(1.0f);
        chart.setPinchZoom(true);
        chart.f();
        chart.getLegend().l = Legend.LegendForm.NONE;

        //x轴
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
        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        xAxis.granularity = 1.0f;
        xAxis.granularityEnabled = true;
        chart.getXAxis().formatter = new BodyIndexXAxisFormatter(chartHelper);

        //Y轴
        chart.getAxisLeft().enabled = false;
        chart.getAxisRight().enabled = true;
        chart.getAxisRight().drawGridLines = true;
        chart.getAxisRight().gridColor = axisColor;
        chart.getAxisRight().drawAxisLine = true;
        chart.getAxisRight().lineColor = axisColor;
        chart.getAxisRight().resetTextSize();
        chart.getAxisRight().textColor = ColorUtils.getColor(R.color.icm_gray_b0b0b0);
        chart.getAxisRight().typeface = FontUtils.getTypeface("fonts/GravityNormal.otf");
        com.github.mikephil.charting.components.YAxis axisRight = chart.getAxisRight();
        axisRight.xOffset = Utils.c(15.0f);
        chart.getAxisRight().formatter = new BodyIndexValueFormatter(chartHelper);

        chart.setOnChartValueSelectedListener(new BodyIndexSelectionListener(chartHelper));
        // The marker shares the manager's items list, which setChartData clears and refills, so
        // its contents follow each data update.
        MarkerView marker = new ICMWeightChartMarker(helperContext, chartHelper.items, chartHelper.defaultPeriod);
        marker.setChartView(chart);
        chart.setMarker(marker);
        // A tap on the marker opens the weight history at the highlighted point's latest weight.
        chart.setOnMarkerClickListener(() -> {
            com.github.mikephil.charting.highlight.Highlight[] highlighted = chartHelper.chart.getHighlighted();
            // Uses the first highlight only and falls back to -1 when nothing is highlighted. The
            // bounds check against items means a stale index, or an item with no latest weight,
            // does nothing.
            int n = highlighted != null && highlighted.length > 0 ? (int) highlighted[0].a : -1;
            ICAFWeight weightLast = n >= 0 && n < chartHelper.items.size()
                    ? ((ICAFBodyIndexInfo) chartHelper.items.get(n)).getIcafWeightLast() : null;
            if (weightLast != null) {
                PageRouter.createPostcard("/ic_common/page/device_scale_weight_data_history")
                        .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", weightLast).navigation();
            }
        });
    }

    public void setData(Object content) {
    }

    /**
     * A null list is treated as empty, which ends in the no-data message.
     */
    public final void setChartData(List<ICAFBodyIndexInfo> wrapperList, int chartType) {
        cachedData.clear();
        if (wrapperList != null) {
            cachedData.addAll(wrapperList);
        }
        //更新
        chartHelper.chartType = chartType;
        // Types 1011, 1012 and 1013 show 15, 12 and 8 points. Any other type keeps the previous
        // visibleCount.
        switch (chartType) {
            case 1011:
                chartHelper.visibleCount = 15;
                break;
            case 1012:
                chartHelper.visibleCount = 12;
                break;
            case 1013:
                chartHelper.visibleCount = 8;
                break;
            default:
                break;
        }

        chartHelper.items.clear();
        chartHelper.items.addAll(cachedData);
        //更新数据
        chartHelper.entries.clear();
        // The x value is the list index, not the entry count, so items without a positive value
        // leave gaps while positions stay aligned with items. For values [60, 0, 61], entries sit
        // at x 0 and x 2. bodyIndexInfo ends as the last positive item.
        for (int i = 0; i < cachedData.size(); i++) {
            ICAFBodyIndexInfo current = cachedData.get(i);
            if (current.getValueOrigin() > 0) {
                chartHelper.bodyIndexInfo = current;
                chartHelper.entries.add(new Entry(i, (float) current.getValueOrigin()));
            }
        }
        // Entries and items are updated even when the chart is missing; only the drawing is
        // skipped.
        if (chartHelper.context == null || chartHelper.chart == null) {
            return;
        }

        chartHelper.chart.z();

        double[] minMax = new double[2];
        // A single point gets a fixed margin of 5 on each side; 70 gives 65 to 75.
        if (chartHelper.entries.size() == 1) {
            minMax[0] = chartHelper.entries.get(0).a() - 5.0f;
            minMax[1] = chartHelper.entries.get(0).a() + 5.0f;
        } else {
            List<Float> values = new ArrayList<>();
            for (Entry entry : chartHelper.entries) {
                values.add(entry.a());
            }
            Collections.sort(values);
            // Otherwise the sorted first and last values are the minimum and maximum. With no
            // entries both stay 0.
            minMax[0] = values.size() > 1 ? values.get(0) : values.size() > 0 ? values.get(0) : 0;
            minMax[1] = values.size() > 1 ? values.get(values.size() - 1) : values.size() > 0 ? values.get(values.size() - 1) : 0;
        }
        //Y轴显示
        chartHelper.chart.setAutoScaleMinMaxEnabled(true);
        float maxValue = (float) minMax[1];
        float minValue = (float) minMax[0];
        float range = maxValue - minValue;
        // The padding grows with the spread, and the lower limit is clamped at 0. For values 60 to
        // 63, the range of 3 falls in the ≤5 branch, giving 56 to 67. Spreads up to 10 and up to
        // 20 both pad by 10.
        if (range <= 2) {
            chartHelper.chart.getAxisLeft().setAxisMinimum(minValue - 2 <= 0 ? 0 : minValue - 2);
            chartHelper.chart.getAxisLeft().setAxisMaximum(maxValue + 2);
        } else if (range <= 5) {
            chartHelper.chart.getAxisLeft().setAxisMinimum(minValue - 4 <= 0 ? 0 : minValue - 4);
            chartHelper.chart.getAxisLeft().setAxisMaximum(maxValue + 4);
        } else if (range <= 10) {
            chartHelper.chart.getAxisLeft().setAxisMinimum(minValue - 10 <= 0 ? 0 : minValue - 10);
            chartHelper.chart.getAxisLeft().setAxisMaximum(maxValue + 10);
        } else if (range <= 20) {
            chartHelper.chart.getAxisLeft().setAxisMinimum(minValue - 10 <= 0 ? 0 : minValue - 10);
            chartHelper.chart.getAxisLeft().setAxisMaximum(maxValue + 10);
        } else if (range <= 30) {
            chartHelper.chart.getAxisLeft().setAxisMinimum(minValue - 20 <= 0 ? 0 : minValue - 20);
            chartHelper.chart.getAxisLeft().setAxisMaximum(maxValue + 20);
        } else if (range <= 40) {
            chartHelper.chart.getAxisLeft().setAxisMinimum(minValue - 50 <= 0 ? 0 : minValue - 50);
            chartHelper.chart.getAxisLeft().setAxisMaximum(maxValue + 50);
        } else if (range <= 50) {
            chartHelper.chart.getAxisLeft().setAxisMinimum(minValue - 80 <= 0 ? 0 : minValue - 80);
            chartHelper.chart.getAxisLeft().setAxisMaximum(maxValue + 80);
        } else {
            chartHelper.chart.getAxisLeft().setAxisMinimum(minValue - 100 <= 0 ? 0 : minValue - 100);
            chartHelper.chart.getAxisLeft().setAxisMaximum(maxValue + 100);
        }

        // The visible right axis takes exactly the limits computed on the left axis.
        chartHelper.chart.getAxisRight().setAxisMinimum(chartHelper.chart.getAxisLeft().axisMinimum);
        chartHelper.chart.getAxisRight().setAxisMaximum(chartHelper.chart.getAxisLeft().axisMaximum);

        LineDataSet lineDataSet = new LineDataSet(chartHelper.entries);
        lineDataSet.v = false;
        lineDataSet.w = false;
        lineDataSet.Z0();
        lineDataSet.P0(DrawableUtils.withAlpha(0.5f, chartHelper.defaultPeriod));
        lineDataSet.V0(2f);
        lineDataSet.W0(chartHelper.defaultPeriod);
        lineDataSet.Y0(4f);

        lineDataSet.k = true;
        lineDataSet.F = ColorUtils.getColor(R.color.white);
        lineDataSet.n = Utils.c(10.0f);

        lineDataSet.Q0(chartHelper.defaultPeriod);
        lineDataSet.X0(2f);
        lineDataSet.C = true;
        lineDataSet.z = DrawableUtils.createGradientFill(chartHelper.defaultPeriod);
        lineDataSet.g = FontUtils.getTypeface("fonts/GravityBold.otf");
        lineDataSet.L = true;
        //数据
        lineDataSet.l(new BodyIndexLabelFormatter(chartHelper));
        lineDataSet.D = LineDataSet.Mode.CUBIC_BEZIER;//贝塞尔曲线

        //数据会没有
        if (chartHelper.entries.size() <= 0) {
            chartHelper.chart.h();
            chartHelper.chart.setNoDataText(AppUtil.getTranslatedString(R.string.common_no_data));
            chartHelper.chart.invalidate();
        } else {
            chartHelper.chart.setOnChartGestureListener(new BodyIndexViewportListener(chartHelper));
            ArrayList dataSetList = new ArrayList<>();
            dataSetList.add(lineDataSet);
            LineData lineData = new LineData(dataSetList);
            chartHelper.chart.setData(lineData);
            chartHelper.chart.n0 = false;
            chartHelper.chart.g();

            //x轴显示
            chartHelper.chart.getXAxis().setAxisMinimum(0.0f);
            // The x axis runs from 0 to the last index, with 0.03 added when there are more items
            // than fit. 20 items with 15 visible gives 19.03; 10 items gives 9.
            chartHelper.chart.getXAxis().setAxisMaximum(chartHelper.items.size() > chartHelper.visibleCount ? (float) chartHelper.items.size() - 1 + 0.03f : (float) chartHelper.items.size() - 1);
            // The label count and the renderer's visibleCount both use the same value, so labels
            // match the visible window.
            chartHelper.chart.getXAxis().setLabelCount(chartHelper.visibleCount);

            chartHelper.chart.y(chartHelper.visibleCount - 1, chartHelper.visibleCount - 1);
            ChartViewManager.log("lineChart ScaleX:" + chartHelper.chart.getScaleX());

            //渲染
            chartHelper.chart.getICAFRenderer().visibleCount = chartHelper.visibleCount;

            chartHelper.chart.invalidate();
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // with a looper. After 200 ms it posts an ActionRunnable built with the manager and
            // code 3.
            new Handler().postDelayed(new ActionRunnable(chartHelper, 3), 200);
        }
    }

    /**
     * These toggles act on the current chart; they return early if the chart or manager is
     * missing.
     */
    public void setMarkerEnable(boolean enable) {
        if (chartView == null) {
            return;
        }
        chartView.setDrawMarkers(enable);
    }

    public void setOnTouchEnable(boolean enable) {
        if (chartHelper == null || chartHelper.chart == null) {
            return;
        }
        chartHelper.chart.setTouchEnabled(enable);
    }

    public void setHighLightEnable(boolean enable) {
        if (chartHelper == null || chartHelper.chart == null) {
            return;
        }
        chartHelper.chart.setHighlightPerTapEnabled(enable);
    }

    /**
     * The listener is stored on the manager for its code to call; a missing manager ignores it.
     */
    public void setOnTitleChangeListener(TitleChangeListener listener) {
        if (chartHelper == null) {
            return;
        }
        chartHelper.listener = listener;
    }

    /**
     * Callback type accepted by setOnTitleChangeListener and held by the manager.
     */
    public interface TitleChangeListener {
        /** Shows the date range of the visible part of the chart. */
        void setCaption(String text);
    }
}
