package cn.galvilio.uikit.skip;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFBarChart;
import cn.galvilio.uikit.ICMTextButton;

import app.util2.AppUtil;
import app.chart2.SkipChartData;
import app.chart2.SkipChartManager;
import app.chart2.SkipViewportListener;
import app.scale.ui.TrendClickListener;
import app.log.XLogger;
import charts.ChartUpdateTask;
import chart.dataset.DataSetInterface;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarData;
import format.DurationFormatter;
import drawable.DrawableUtils;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.galvilio.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Skip statistics panel. The day, month and year tabs pick the time bucket, the banner picks the
 * statistic, and the chart below is rebuilt from chartData for that pair.
 */
public class ICMSkipChartDataLayout  extends RelativeLayout {
    public static final int DEFAULT_VALUE = 0;
    public ICMTextButton dayButton;
    public ICMTextButton monthButton;
    public ICMTextButton yearButton;
    public View dividerOneTwo;
    public View dividerTwoThree;
    public BannerViewPager<ICAFRvCommonInfo> bannerPager;
    public ICAFSkipActivityChartBannerAdapter bannerAdapter;
    public final ArrayList<ICAFRvCommonInfo> bannerItems = new ArrayList<>();
    public ICMTextButton dataButton;
    public ICMSkipChartLayout chartLayout;
    public SkipChartData chartData;
    //701 次数, 702 时长, 703 消耗, 704 训练次数
    public int statType = 701;
    //1011 日, 1012 月, 1013 年
    public int timeType = 1011;

    /**
     * Carries chart updates from the banner page callback onto the main looper.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ICMSkipChartDataLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ICMSkipChartDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ICMSkipChartDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Runs from every constructor after the field initializers, so bannerItems and the tab colors
     * already exist. The closing refreshBanner finds chartData null and leaves the chart
     * unfilled.
     */
    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_skip_activity_chart_data_layout, this, true);
        dayButton = view.findViewById(R.id.bt_skip_chart_day);
        monthButton = view.findViewById(R.id.bt_skip_chart_month);
        yearButton = view.findViewById(R.id.bt_skip_chart_year);
        dividerOneTwo = view.findViewById(R.id.v_one_two);
        dividerTwoThree = view.findViewById(R.id.v_two_three);
        bannerPager = view.findViewById(R.id.banner_view);
        dataButton = view.findViewById(R.id.ic_bt_data);
        chartLayout = view.findViewById(R.id.v_skip_chart_layout);
        dayButton.setText(AppUtil.getTranslatedString(R.string.common_day));
        monthButton.setText(AppUtil.getTranslatedString(R.string.common_month));
        yearButton.setText(AppUtil.getTranslatedString(R.string.common_year));
        dataButton.setText(AppUtil.getTranslatedString(R.string.scale_trend_all_data));
        // Each tab stores its code, restyles the tabs, then refreshes the banner, which ends in a
        // chart redraw.
        dayButton.setOnClickListener(view1 -> {
            this.timeType = 1011;
            updateTabStyles();
            refreshBanner();
        });
        monthButton.setOnClickListener(view1 -> {
            this.timeType = 1012;
            updateTabStyles();
            refreshBanner();
        });
        yearButton.setOnClickListener(view1 -> {
            timeType = 1013;
            updateTabStyles();
            refreshBanner();
        });
        dataButton.setOnClickListener(new TrendClickListener(2));
        updateTabStyles();
        refreshBanner();
    }

    //填充数据
    public long lastFillTime = 0;
    /**
     * Redraws the chart for the current timeType and statType. A call within 50 ms of the previous
     * one is dropped unless forceRefresh is true.
     */
    public final void fillChartViewsData(boolean forceRefresh) {
        if (!forceRefresh) {
            if (System.currentTimeMillis() - lastFillTime < 50) {
                XLogger.logVerbose("SKIP", "ICMSkipChartDataLayout", "fillChartViewsData() in time range");
                return;
            }
        }
        // The stamp is taken before the null check, so a call made while chartData is null still
        // starts a new 50 ms window.
        lastFillTime = System.currentTimeMillis();
        XLogger.logVerbose("SKIP", "ICMSkipChartDataLayout", "fillChartViewsData() doing");
        if (this.chartData == null) {
            return;
        }
        int timeType = this.timeType;
        List<ICAFChartSkip> result;
        switch (timeType) {
            case 1013: {
                result = this.chartData.yearItems;
                break;
            }
            case 1012: {
                result = this.chartData.monthItems;
                break;
            }
            case 1011: {
                result = this.chartData.dayItems;
                break;
            }
            // An unknown timeType yields no items. The chart is then shown empty and visibleCount
            // keeps its last value.
            default: {
                result = null;
                break;
            }
        }
        ICMSkipChartLayout chartLayout = this.chartLayout;
        int statType = this.statType;
        ICMChartSkipView chartView = chartLayout.chartView;
        if (chartView == null) {
            return;
        }
        SkipChartManager currentManager = chartView.chartHelper;
        if (currentManager != null) {
            Chart chart = currentManager.chart;
            if (chart != null) {
                chart.n(null);
            }
        }
        boolean hasData = result != null && result.size() > 0;
        // With data the title text is left untouched here.
        if (!hasData) {
            chartLayout.titleView.setText("");
        }
        chartLayout.prevButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
        chartLayout.nextButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
        chartLayout.chartView.setVisibility(View.VISIBLE);
        ICMChartSkipView skipView = chartLayout.chartView;
        ArrayList dataList = skipView.items;
        dataList.clear();
        if (result != null) {
            dataList.addAll(result);
        }
        SkipChartManager chartManager = skipView.chartHelper;
        chartManager.type = timeType;
        chartManager.unit = statType;
        //可见柱子数量
        switch (timeType) {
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
        // items and entries are refilled before the context and chart checks. The manager
        // therefore holds current data even when nothing is drawn.
        ArrayList items = chartManager.skipList;
        items.clear();
        items.addAll(dataList);
        ArrayList<BarEntry> entries = chartManager.entries;
        entries.clear();
        // The x position is the index in dataList. A bucket whose value is 0 gets no bar but keeps
        // its slot, so later bars stay aligned with items.
        for (int index = 0; index < dataList.size(); index++) {
            ICAFChartSkip skip = (ICAFChartSkip) dataList.get(index);
            int value;
            String showValue;
            String unit;
            switch (statType) {
                case 701:
                    value = skip.getnTotalSkipCount();
                    showValue = String.valueOf(value);
                    unit = "";
                    break;
                case 702:
                    value = skip.getnTotalDuration();
                    showValue = DurationFormatter.formatDuration(value, true);
                    unit = "";
                    break;
                case 703:
                    value = skip.getnTotalBurned();
                    // Integer division truncates. 999 shows "999" and 2500 shows "2k".
                    showValue = value < 1000 ? String.valueOf(value) : value / 1000 + "k";
                    unit = "kcal";
                    break;
                case 704:
                    value = skip.getnTotalWorkOut();
                    showValue = String.valueOf(value);
                    // The plural unit is used only above 1, so 0 and 1 both take the singular.
                    unit = AppUtil.getTranslatedString(value > 1 ? R.string.unit_workouts : R.string.unit_workout);
                    break;
                default:
                    value = 0;
                    showValue = "";
                    unit = "";
                    break;
            }
            // The results are written back onto each item, so these objects carry the display
            // value for whichever statType ran last.
            skip.setnValue(value);
            skip.setStrShowValue(showValue);
            skip.setStrUnit(unit);
            if (skip.getnValue() > 0) {
                entries.add(new BarEntry(index, skip.getnValue()));
            }
        }
        if (chartManager.context == null) {
            return;
        }
        ICAFBarChart barChart = chartManager.chart;
        if (barChart == null) {
            return;
        }
        barChart.z();
        //计算数值范围
        double[] range;
        // A single bar gets a range of 5 on either side of its value, a span of 10. With no bars
        // the range is 0 to 0.
        if (entries.size() == 1) {
            range = new double[]{entries.get(0).a - 5.0F, entries.get(0).a + 5.0F};
        } else {
            range = new double[2];
            ArrayList<Float> values = new ArrayList<>();
            for (Entry entry : entries) {
                values.add(entry.a());
            }
            Collections.sort(values);
            double minValue;
            double maxValue;
            if (values.size() > 1) {
                minValue = values.get(0);
                maxValue = values.get(values.size() - 1);
            } else if (values.size() <= 0) {
                minValue = 0.0;
                maxValue = 0.0;
            } else {
                minValue = values.get(0);
                maxValue = values.get(0);
            }
            range[0] = minValue;
            range[1] = maxValue;
        }
        barChart.setAutoScaleMinMaxEnabled(true);
        float max = (float) range[1];
        float min = (float) range[0];
        float span = max - min;
        //根据数值跨度设置Y轴上下边距
        if (span <= 2.0F) {
            float bottom = min - 2.0F;
            if (bottom <= 0.0F) {
                barChart.getAxisLeft().setAxisMinimum(0.0F);
            } else {
                barChart.getAxisLeft().setAxisMinimum(bottom);
            }
            barChart.getAxisLeft().setAxisMaximum(max + 2.0F);
        } else if (span <= 5.0F) {
            float bottom = min - 4.0F;
            if (bottom <= 0.0F) {
                barChart.getAxisLeft().setAxisMinimum(0.0F);
            } else {
                barChart.getAxisLeft().setAxisMinimum(bottom);
            }
            barChart.getAxisLeft().setAxisMaximum(max + 4.0F);
        } else if (span <= 10.0F) {
            float bottom = min - 10.0F;
            if (bottom <= 0.0F) {
                barChart.getAxisLeft().setAxisMinimum(0.0F);
            } else {
                barChart.getAxisLeft().setAxisMinimum(bottom);
            }
            barChart.getAxisLeft().setAxisMaximum(max + 10.0F);
        } else if (span <= 20.0F) {
            float bottom = min - 10.0F;
            if (bottom <= 0.0F) {
                barChart.getAxisLeft().setAxisMinimum(0.0F);
            } else {
                barChart.getAxisLeft().setAxisMinimum(bottom);
            }
            barChart.getAxisLeft().setAxisMaximum(max + 10.0F);
        } else if (span <= 30.0F) {
            float bottom = min - 20.0F;
            if (bottom <= 0.0F) {
                barChart.getAxisLeft().setAxisMinimum(0.0F);
            } else {
                barChart.getAxisLeft().setAxisMinimum(bottom);
            }
            barChart.getAxisLeft().setAxisMaximum(max + 20.0F);
        } else if (span <= 40.0F) {
            float bottom = min - 50.0F;
            if (bottom <= 0.0F) {
                barChart.getAxisLeft().setAxisMinimum(0.0F);
            } else {
                barChart.getAxisLeft().setAxisMinimum(bottom);
            }
            barChart.getAxisLeft().setAxisMaximum(max + 50.0F);
        } else if (span <= 50.0F) {
            float bottom = min - 80.0F;
            if (bottom <= 0.0F) {
                barChart.getAxisLeft().setAxisMinimum(0.0F);
            } else {
                barChart.getAxisLeft().setAxisMinimum(bottom);
            }
            barChart.getAxisLeft().setAxisMaximum(max + 80.0F);
        } else {
            // Above a span of 50 the padding is 60% of the span. Min 100 and max 200 give a margin
            // of 60 and bounds 40 and 260.
            float margin = span * 0.6F;
            float bottom = min - margin;
            if (bottom <= 0.0F) {
                barChart.getAxisLeft().setAxisMinimum(0.0F);
            } else {
                barChart.getAxisLeft().setAxisMinimum(bottom);
            }
            barChart.getAxisLeft().setAxisMaximum(max + margin);
        }
        // The right axis reads its values from the left one, so these lines must stay after the
        // branch above.
        barChart.getAxisRight().setAxisMinimum(barChart.getAxisLeft().axisMinimum);
        barChart.getAxisRight().setAxisMaximum(barChart.getAxisLeft().axisMaximum);
        // With no positive values the chart is cleared and shows the translated no-data text.
        if (entries.size() <= 0) {
            barChart.h();
            barChart.setNoDataText(AppUtil.getTranslatedString(R.string.common_no_data));
            barChart.invalidate();
            return;
        }
        barChart.setOnChartGestureListener(new SkipViewportListener(chartManager));
        if (entries.size() <= 0) {
            barChart.h();
            barChart.setNoDataText(AppUtil.getTranslatedString(R.string.common_no_data));
            barChart.invalidate();
            return;
        }
        BarDataSet dataSet = new BarDataSet(entries);
        int color = chartManager.themeColor;
        DrawableUtils.applyAlpha(0.5F, color);
        dataSet.color = color;
        dataSet.alpha = 255;
        dataSet.setHighlightColor(Color.argb(128, Color.red(color), Color.green(color), Color.blue(color)));
        BarData barData = new BarData(dataSet);
        // Min and max are computed on each set before the data reaches the chart.
        for (BarDataSet set : barData.dataSets) {
            set.calcMinMax();
        }
        barData.barWidth = 0.5F;
        barChart.setData(barData);
        barChart.n0 = false;
        barChart.g();
        // The x range runs a quarter slot past the first and last item. For example, 10 items span
        // -0.25 to 9.25.
        barChart.getXAxis().setAxisMinimum(-0.25F);
        barChart.getXAxis().setAxisMaximum(items.size() - 1 + 0.25F);
        barChart.getXAxis().setLabelCount(chartManager.visibleCount);
        // This is half a slot less than visibleCount, so 15 day buckets give 14.5.
        float visibleRange = chartManager.visibleCount - 0.5F;
        barChart.y(visibleRange, visibleRange);
        String scaleMessage = "lineChart ScaleX:" + barChart.getScaleX();
        if (!TextUtils.isEmpty("ChartSkipViewsManager")) {
            TextUtils.isEmpty(scaleMessage);
        }
        barChart.invalidate();
        // Once laid out, the chart scrolls to the latest bar and the title shows the visible range.
        new Handler().postDelayed(() -> {
            barChart.v(entries.get(entries.size() - 1).c);
            chartManager.moveViewTo(0.0F, true);
        }, 200L);
    }

    //刷新banner
    public final void refreshBanner() {
        // Rebuilds the statistic pages from DurationFormatter.getStatTypes. A type missing from
        // nameMap gets a null name. The method always ends with a throttled chart redraw.
        bannerItems.clear();
        //加载数据
        HashMap<Integer, String> nameMap = new HashMap();
        nameMap.put(701, AppUtil.getTranslatedString(R.string.skip_activity_statistics_jumps));
        nameMap.put(702, AppUtil.getTranslatedString(R.string.skip_activity_statistics_duration));
        nameMap.put(703, AppUtil.getTranslatedString(R.string.skip_activity_statistics_burned));
        nameMap.put(704, AppUtil.getTranslatedString(R.string.skip_activity_statistics_workout));

        ArrayList<ICAFRvCommonInfo> dataList = new ArrayList<>();
        ArrayList<Integer> list = DurationFormatter.getStatTypes();
        list.forEach(integer -> {
            dataList.add(new ICAFRvCommonInfo(integer, nameMap.get(integer)));
        });
        bannerItems.addAll(dataList);

        // The adapter and page callback are set up once. Later calls only replace the page data.
        if (bannerAdapter == null) {
            bannerAdapter = new ICAFSkipActivityChartBannerAdapter();
            this.bannerPager.adapter = bannerAdapter;
            // Paging does not loop, and 95 dp of the neighbouring pages stay visible on each side.
            this.bannerPager.setRevealWidth(ViewUtils.dpToPx(95.0F), ViewUtils.dpToPx(95.0F));
            this.bannerPager.setCanLoop(false);
            this.bannerPager.create();
            this.bannerPager.onPageChangeCallback = new PageChangeCallback(this);
            this.bannerPager.refreshData(bannerItems);
        } else {
            this.bannerPager.refreshData(bannerItems);
        }
        XLogger.logVerbose("SKIP", "ICMSkipChartDataLayout", "refreshBanner() Pager current:" + this.bannerPager.getCurrentItem() + " getSelectPage:" + bannerAdapter.selectedPosition);
        // Restores the adapter's selected page without animation before the chart is redrawn.
        this.bannerPager.setCurrentItem(bannerAdapter.selectedPosition, false);
        fillChartViewsData(false);
    }


    public final int bgNormalColor = ColorUtils.getColor(R.color.icm_gray_f6f8);
    public final int colorSelected = DrawableUtils.getDefaultColor();
    public final int colorUnselected = ColorUtils.getColor(R.color.grey_700);

    /**
     * Only the tab matching timeType gets a white background, bold font and the selected color.
     * The other tabs get the normal background and grey text.
     */
    public final void updateTabStyles() {
        dayButton.setBgColor(timeType == 1011 ? Color.WHITE : bgNormalColor);
        dayButton.setBgColorPress(timeType == 1011 ? Color.WHITE : bgNormalColor);

        monthButton.setBgColor(timeType == 1012 ? Color.WHITE : bgNormalColor);
        monthButton.setBgColorPress(timeType == 1012 ? Color.WHITE : bgNormalColor);

        yearButton.setBgColor(timeType == 1013 ? Color.WHITE : bgNormalColor);
        yearButton.setBgColorPress(timeType == 1013 ? Color.WHITE : bgNormalColor);

        dayButton.setButtonTextColor(timeType == 1011 ? colorSelected : colorUnselected);
        monthButton.setButtonTextColor(timeType == 1012 ? colorSelected : colorUnselected);
        yearButton.setButtonTextColor(timeType == 1013 ? colorSelected : colorUnselected);

        dayButton.setTextColorPress(timeType == 1011 ? colorSelected : colorUnselected);
        monthButton.setTextColorPress(timeType == 1012 ? colorSelected : colorUnselected);
        yearButton.setTextColorPress(timeType == 1013 ? colorSelected : colorUnselected);

        String fontBold = ColorUtils.getString(R.string.gravity_bold);
        String fontNormal = ColorUtils.getString(R.string.gravity_normal);
        dayButton.setFont(timeType == 1011 ? fontBold : fontNormal);
        monthButton.setFont(timeType == 1012 ? fontBold : fontNormal);
        yearButton.setFont(timeType == 1013 ? fontBold : fontNormal);

        // The first divider shows only when year is selected, and the second only when day is
        // selected.
        dividerOneTwo.setVisibility(timeType == 1013 ? View.VISIBLE : View.INVISIBLE);
        dividerTwoThree.setVisibility(timeType == 1011 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Anything other than a non-null SkipChartData is ignored. A new data set always resets the
     * throttle and rebuilds the banner.
     */
    public void setData(Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof SkipChartData) {
            SkipChartData chartData = (SkipChartData) data;
            this.chartData = chartData;
            lastFillTime = 0;//重置，使本次刷新不被时间间隔跳过
            refreshBanner();
        }
    }

    /** The banner's page callback; ChartUpdateTask finds the layout in outer. */
    public static final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
        public final ICMSkipChartDataLayout outer;

        public PageChangeCallback(ICMSkipChartDataLayout outer) {
            this.outer = outer;
        }

        @Override
        public final void onPageSelected(int position) {
            super.onPageSelected(position);
            // The update is posted rather than run inside the callback.
            outer.mainHandler.post(new ChartUpdateTask(this, position, 1));
        }
    }
}
