/*
 * Finishes a ViewPager2 page change for one of two screens, chosen by kind. For kind 0 it marks
 * the selected banner page of the girth trend fragment, picks the trend list for the selected
 * index type and the fragment's period, and rebuilds the fragment's line chart: entries, axis
 * range, data set styling, x range and zoom, then a delayed title-range update. For any other kind
 * it marks the skip chart layout's banner page, looks up the stat type for the position and has
 * the layout refill its charts. The callback's class must match kind, or the cast in run throws
 * ClassCastException.
 */
package charts;

import app.parse.CssUnits;

import android.os.Handler;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import color.ColorUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleTrendBannerAdapter;
import cn.galvilio.ui.ruler_girth.fragment.ICAFRulerGirthTrendFragment;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.uikit.ruler_girth.GirthChartManager;
import cn.galvilio.uikit.ruler_girth.ICMGirthChartView;
import cn.galvilio.uikit.ruler_girth.ICMGirthTrendChartLayout;
import cn.galvilio.uikit.skip.ICAFSkipActivityChartBannerAdapter;
import cn.galvilio.uikit.skip.ICMSkipChartDataLayout;

import app.util2.AppUtil;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import chart.AxisBase;

import com.github.mikephil.charting.data.LineData;

import app.log.XLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import girthchart.GirthChartData;
import girthchart.GirthValueFormatter;
import girthchart.GirthChartGestureListener;

import cn.galvilio.ui.utils.DensityUtils;

import drawable.DrawableUtils;

import format.DurationFormatter;

public final class ChartUpdateTask implements Runnable {
    public final int kind; // 0 = girth trend page, otherwise skip chart page

    public final ViewPager2.OnPageChangeCallback callback;
    /**
     * Index of the selected page; it must be a valid index into the banner adapter, displayItems
     * or the stat type list, depending on kind.
     */
    public final int position;

    public ChartUpdateTask(ViewPager2.OnPageChangeCallback callback, int position, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ICAFRulerGirthTrendFragment.PageChangeCallback callback = (ICAFRulerGirthTrendFragment.PageChangeCallback) this.callback;
                int i = ICAFRulerGirthTrendFragment.DEFAULT_VALUE;
                ICAFRulerGirthTrendFragment fragment = callback.outer;
                String tag = fragment.logTag;
                XLogger.logVerbose("--", tag, "change onPageSelected() ");

                ICAFScaleTrendBannerAdapter bannerAdapter = fragment.bannerAdapter;

                // The selection is stored before notifying, so the rebinds below see the new page
                // as selected.
                bannerAdapter.selectedPosition = position;

                // The two neighbours are redrawn as well; the index checks mean page 0 skips -1
                // and the last page skips position + 1.
                bannerAdapter.notifyItemChanged(position);

                if (0 <= position - 1) {
                    bannerAdapter.notifyItemChanged(position - 1);
                }

                if (position + 1 < bannerAdapter.getItemCount()) {
                    bannerAdapter.notifyItemChanged(position + 1);
                }

                // displayItems must have an entry at position. selectedTab is stored before the
                // chartData check, so it is kept even when there is no data.
                fragment.selectedTab = ((ICAFBodyIndexInfo) fragment.displayItems.get(position)).getStrIndexType();
                XLogger.logVerbose("--", tag, "change fillChartViewsData()");

                GirthChartData chartData = fragment.chartData;
                // With no chart data, only the banner and selectedTab are updated.
                if (chartData == null) {
                    return;
                }

                List<ICAFBodyIndexInfo> indexList;
                // The period picks the map: 1011 reads dayTrend, 1012 monthTrend, 1013 yearTrend;
                // any other value gives a null list, which is then handled as no data.
                switch (fragment.chartType) {
                    case 1011:
                        indexList = chartData.dayTrend.get(fragment.selectedTab);
                        break;
                    case 1012:
                        indexList = chartData.monthTrend.get(fragment.selectedTab);
                        break;
                    case 1013:
                        indexList = chartData.yearTrend.get(fragment.selectedTab);
                        break;
                    default:
                        indexList = null;
                        break;
                }

                ICMGirthTrendChartLayout trendLayout = fragment.chartLayout;
                int periodType = fragment.chartType;

                // Clear any highlighted value of the previous chart
                ICMGirthChartView previousChartView = trendLayout.chartView;
                if (previousChartView != null) {
                    GirthChartManager previousManager = previousChartView.chartHelper;
                    if (previousManager != null) {
                        Chart previousChart = previousManager.lineChart;
                        if (previousChart != null) {
                            previousChart.n(null);
                        }
                    }
                }

                // A missing chart view ends the update before visibility or data are touched.
                if (trendLayout.chartView == null) {
                    return;
                }

                // With no data, the title is emptied and the previous and next buttons are hidden.
                // The chart stays visible so it can show its no-data text.
                boolean hasData = indexList != null && indexList.size() > 0;
                if (!hasData) {
                    trendLayout.titleView.setText("");
                }
                trendLayout.previousButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
                trendLayout.nextButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
                trendLayout.chartView.setVisibility(View.VISIBLE);

                ICMGirthChartView chartView = trendLayout.chartView;
                // The trend list is copied into the view's list and then into the manager's
                // bodyInfoList, so both end up holding the same items.
                ArrayList viewData = chartView.entries;
                viewData.clear();
                if (indexList != null) {
                    viewData.addAll(indexList);
                }

                GirthChartManager chartManager = chartView.chartHelper;
                chartManager.dateType = periodType;
                // 1011 shows 15 points at a time, 1012 shows 12 and 1013 shows 8; any other period
                // keeps the manager's earlier visibleCount.
                switch (periodType) {
                    case 1011:
                        chartManager.visibleCount = 15;
                        break;
                    case 1012:
                        chartManager.visibleCount = 12;
                        break;
                    case 1013:
                        chartManager.visibleCount = 8;
                        break;
                    default:
                        break;
                }

                ArrayList managerData = chartManager.bodyInfoList;
                managerData.clear();
                managerData.addAll(viewData);

                ArrayList<Entry> entries = chartManager.entries;
                entries.clear();
                // Points at or below zero are skipped, but x stays the list index, so gaps keep
                // their position. Stored values are divided by 100: 8250 plots as 82.5. bodyIndexInfo
                // ends as the last positive point.
                for (int index = 0; index < viewData.size(); index++) {
                    ICAFBodyIndexInfo info = (ICAFBodyIndexInfo) viewData.get(index);
                    if (info.getValueOrigin() > 0.0) {
                        // If no point is positive, bodyIndexInfo keeps whatever value it held
                        // before.
                        chartManager.bodyIndexInfo = info;
                        entries.add(new Entry(index, (float) info.getValueOrigin() / 100.0F));
                    }
                }

                // Without a context the lists are refreshed but the chart itself is not redrawn.
                if (chartManager.context == null) {
                    return;
                }

                ICAFLineChart lineChart = chartManager.lineChart;
                if (lineChart == null) {
                    return;
                }
                lineChart.z();

                // Value range of the entries: [min, max]
                double[] range;
                if (entries.size() == 1) {
                    // With one entry the range runs 5 below and above its a(), so the spread is 10
                    // and the margin table below gives 10.
                    range = new double[]{entries.get(0).a() - 5.0F, entries.get(0).a() + 5.0F};
                } else {
                    range = new double[2];
                    // With no entries, values is empty and the range stays [0, 0]; the spread 0
                    // gives margin 2, and the empty check further down then shows the no-data
                    // text.
                    ArrayList<Float> values = new ArrayList<>();
                    for (Entry entry : entries) {
                        values.add(Float.valueOf(entry.a()));
                    }
                    Collections.sort(values);
                    double min = 0.0;
                    double max;
                    if (values.size() > 1) {
                        // After sorting, min is the smallest value; max is taken with
                        // CssUnits.getFromEnd.
                        min = values.get(0).floatValue();
                        max = (Float) CssUnits.getFromEnd(values, -1);
                    } else if (values.size() <= 0) {
                        max = 0.0;
                    } else {
                        min = values.get(0).floatValue();
                        max = values.get(0);
                    }
                    range[0] = min;
                    range[1] = max;
                }

                lineChart.setAutoScaleMinMaxEnabled(true);
                float maxValue = (float) range[1];
                float minValue = (float) range[0];
                float spread = maxValue - minValue;

                // Padding added around the values, depending on how far they spread
                float margin;
                // Example: min 80 and max 83 give spread 3, so margin 4 and an axis from 76 to 87.
                // Spreads up to 10 and up to 20 both use margin 10.
                if (spread <= 2.0F) {
                    margin = 2.0F;
                } else if (spread <= 5.0F) {
                    margin = 4.0F;
                } else if (spread <= 10.0F) {
                    margin = 10.0F;
                } else if (spread <= 20.0F) {
                    margin = 10.0F;
                } else if (spread <= 30.0F) {
                    margin = 20.0F;
                } else if (spread <= 40.0F) {
                    margin = 50.0F;
                } else if (spread <= 50.0F) {
                    margin = 80.0F;
                } else {
                    margin = 100.0F;
                }

                float axisMin = minValue - margin;
                // The axis never starts below zero: min 1.5 with margin 2 gives -0.5, which is set
                // as 0.
                if (axisMin <= 0.0F) {
                    lineChart.getAxisLeft().setAxisMinimum(0.0F);
                } else {
                    lineChart.getAxisLeft().setAxisMinimum(axisMin);
                }
                lineChart.getAxisLeft().setAxisMaximum(maxValue + margin);

                // The right axis copies the left one, so it has to come after both left bounds are
                // set.
                lineChart.getAxisRight().setAxisMinimum(lineChart.getAxisLeft().axisMinimum);
                lineChart.getAxisRight().setAxisMaximum(lineChart.getAxisLeft().axisMaximum);

                LineDataSet dataSet = new LineDataSet(entries);
                dataSet.v = false;
                dataSet.w = false;
                dataSet.Z0();
                dataSet.D = LineDataSet.Mode.CUBIC_BEZIER;
                int lineColor = chartManager.lineColor;
                dataSet.P0(DrawableUtils.applyAlpha(0.5F, lineColor));
                dataSet.V0(2.0F);
                dataSet.k = true;
                dataSet.n = DensityUtils.dpToPx(10.0F);
                dataSet.Q0(lineColor);
                dataSet.g = FontUtils.getTypeface("fonts/GravityBold.otf");
                dataSet.L = true;
                dataSet.W0(lineColor);
                dataSet.Y0(4.0F);
                dataSet.F = ColorUtils.getColor(R.color.white);
                dataSet.X0(2.0F);
                dataSet.C = true;
                dataSet.z = DrawableUtils.createFillDrawable(lineColor);
                dataSet.l(new GirthValueFormatter(chartManager));

                // The data set is built first, but with no entries it is not attached; the gesture
                // listener, x range and zoom setup below are skipped.
                if (entries.size() <= 0) {
                    lineChart.h();
                    lineChart.setNoDataText(AppUtil.getTranslatedString(R.string.common_no_data));
                    lineChart.invalidate();
                    return;
                }

                lineChart.setOnChartGestureListener(new GirthChartGestureListener(chartManager));
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(dataSet);
                lineChart.setData(new LineData(dataSets));
                lineChart.n0 = false;
                lineChart.g();
                lineChart.getXAxis().setAxisMinimum(0.0F);

                AxisBase xAxis = lineChart.getXAxis();
                // managerData counts every item, including points skipped at or below zero,
                // because x is the list index.
                int dataSize = managerData.size();
                int visibleCount = chartManager.visibleCount;
                float lastIndex = managerData.size() - 1;
                // With more points than fit, 0.03 is added: 20 points with visibleCount 15 give a
                // maximum of 19.03, while 10 points give 9.
                xAxis.setAxisMaximum(dataSize > visibleCount ? lastIndex + 0.03F : lastIndex);
                lineChart.getXAxis().setLabelCount(chartManager.visibleCount);

                int count = chartManager.visibleCount;
                lineChart.y(count - 1, count - 1);
                GirthChartManager.logMessage("lineChart ScaleX:" + lineChart.getScaleX());
                // The custom renderer is given the same visibleCount as the axis labels.
                lineChart.getICAFRenderer().visibleCount = chartManager.visibleCount;
                lineChart.invalidate();
                // A no-argument Handler binds to the calling thread's Looper, so this must run on
                // a Looper thread.
                // Once laid out, the title range is worked out for the shown part.
                new Handler().postDelayed(() -> chartManager.updateMoveView(chartManager.lineChart.getViewPortHandler().k, true), 200L);
                return;
            }
            default:
                // Any kind other than 0 lands here.
                ICMSkipChartDataLayout.PageChangeCallback skipCallback = (ICMSkipChartDataLayout.PageChangeCallback) this.callback;
                ICMSkipChartDataLayout skipLayout = skipCallback.outer;

                ICAFSkipActivityChartBannerAdapter adapter = skipLayout.bannerAdapter;

                adapter.selectedPosition = position;

                adapter.notifyItemChanged(position);

                if (0 <= position - 1) {
                    adapter.notifyItemChanged(position - 1);
                }

                if (position + 1 < adapter.getItemCount()) {
                    adapter.notifyItemChanged(position + 1);
                }

                // position must be a valid index into the stat type list.
                Integer statType = DurationFormatter.getStatTypes().get(position);

                // statType is stored before fillChartViewsData, so the refill uses the newly
                // selected type.
                skipLayout.statType = statType;
                skipLayout.fillChartViewsData(false);
                return;
        }
    }


}
