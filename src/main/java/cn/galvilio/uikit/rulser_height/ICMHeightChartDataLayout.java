/*
 * Shows a height trend line chart that switches between day, month and year views, plus an
 * all-data button. setData stores a HeightChartData and calls updateChart. updateChart picks the
 * item list for chartMode and copies it into the ICMChartHeightView and its HeightChartManager. It
 * then builds the measured entries and seven standard curves, sizes both Y axes from their spread,
 * and hands the data sets to the chart. updateButtonStyles highlights the button that matches
 * chartMode. chartMode, chartData and the manager's lists are shared state that updateChart
 * rewrites on every call.
 */
package cn.galvilio.uikit.rulser_height;

import app.parse.CssUnits;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;


import app.chart2.HeightChartData;
import app.chart2.HeightChartManager;
import app.chart2.HeightLabelFormatter;
import app.chart2.HeightViewportListener;

import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.scale_item.ICMHeightChartMarker;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import app.route.PageRouter;

import drawable.DrawableUtils;

import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util2.AppUtil;

import app.listeners.ClickDispatcher2;

import app.member.ActionClickListener;

import com.github.mikephil.charting.utils.Utils;

import palette.ChartColors;

import color.ColorUtils;

public class ICMHeightChartDataLayout extends RelativeLayout {

    public static final int NONE = 0;
    /**
     * Background for the two unselected mode buttons; the selected one gets white instead.
     */
    public final int grayColor = ColorUtils.getColor(R.color.icm_gray_f6f8);
    /**
     * Text colour of the selected mode button; the other two use normalColor.
     */
    public final int selectedColor = DrawableUtils.resolveColor(2, 2);
    public final int normalColor = ColorUtils.getColor(R.color.grey_700);

    public ICMTextButton dayButton;
    public ICMTextButton monthButton;
    public ICMTextButton yearButton;
    public View oneTwoDivider;
    public View twoThreeDivider;
    public ICMTextButton dataButton;
    public ICMHeightChartLayout chartLayout;

    /**
     * Selects the list that updateChart draws: 1011 day items, 1012 month items, 1013 year items.
     * Any other value leaves the item list null. It starts on the day view.
     */
    public int chartMode = 1011;
    /**
     * Last data accepted by setData; while it is null, updateChart does nothing.
     */
    public HeightChartData chartData;

    public ICMHeightChartDataLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMHeightChartDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMHeightChartDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and finds its children. Every constructor calls it first,
     * since updateButtonStyles and updateChart dereference these fields without checks.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_height_chart_data_layout, this, true);
        this.dayButton = view.findViewById(R.id.bt_skip_chart_day);
        this.monthButton = view.findViewById(R.id.bt_skip_chart_month);
        this.yearButton = view.findViewById(R.id.bt_skip_chart_year);
        this.oneTwoDivider = view.findViewById(R.id.v_one_two);
        this.twoThreeDivider = view.findViewById(R.id.v_two_three);
        this.dataButton = view.findViewById(R.id.ic_bt_data);
        this.chartLayout = view.findViewById(R.id.v_height_chart_layout);

        // Set default texts
        this.dayButton.setText(AppUtil.getTranslatedString(R.string.common_day));
        this.monthButton.setText(AppUtil.getTranslatedString(R.string.common_month));
        this.yearButton.setText(AppUtil.getTranslatedString(R.string.common_year));
        this.dataButton.setText(AppUtil.getTranslatedString(R.string.scale_trend_all_data));

        // Each mode button gets its own dispatcher object, built with this layout and a numeric
        // code; what each code triggers is decided in those classes.
        dayButton.setOnClickListener(new PageClickListener(this, 22));
        monthButton.setOnClickListener(new ActionClickListener(this, 19));
        yearButton.setOnClickListener(new ClickDispatcher2(this, 23));
        // All data opens the height history.
        dataButton.setOnClickListener(v -> PageRouter.navigate("/ic_common/page/device_ruler_height_history"));

        // Run once here so the starting chartMode, the day view, is highlighted before any click.
        updateButtonStyles();
    }

    /**
     * Styles the three mode buttons from chartMode alone. The matching button gets a white
     * background, selectedColor text and the bold font; the other two get grayColor, normalColor
     * and the normal font. Nothing here reacts to chartMode by itself, so this must be called
     * again after chartMode changes.
     */
    public final void updateButtonStyles() {
        this.dayButton.setBgColor(chartMode == 1011 ? Color.WHITE : this.grayColor);
        this.dayButton.setBgColorPress(chartMode == 1011 ? Color.WHITE : this.grayColor);
        this.monthButton.setBgColor(chartMode == 1012 ? Color.WHITE : this.grayColor);
        this.monthButton.setBgColorPress(chartMode == 1012 ? Color.WHITE : this.grayColor);
        this.yearButton.setBgColor(chartMode == 1013 ? Color.WHITE : this.grayColor);
        this.yearButton.setBgColorPress(chartMode == 1013 ? Color.WHITE : this.grayColor);

        this.dayButton.setButtonTextColor(chartMode == 1011 ? this.selectedColor : this.normalColor);
        this.monthButton.setButtonTextColor(chartMode == 1012 ? this.selectedColor : this.normalColor);
        this.yearButton.setButtonTextColor(chartMode == 1013 ? this.selectedColor : this.normalColor);
        this.dayButton.setTextColorPress(chartMode == 1011 ? this.selectedColor : this.normalColor);
        this.monthButton.setTextColorPress(chartMode == 1012 ? this.selectedColor : this.normalColor);
        this.yearButton.setTextColorPress(chartMode == 1013 ? this.selectedColor : this.normalColor);

        String gravityBold = ColorUtils.getString(R.string.gravity_bold);
        String gravityNormal = ColorUtils.getString(R.string.gravity_normal);
        this.dayButton.setFont(chartMode == 1011 ? gravityBold : gravityNormal);
        this.monthButton.setFont(chartMode == 1012 ? gravityBold : gravityNormal);
        this.yearButton.setFont(chartMode == 1013 ? gravityBold : gravityNormal);

        // oneTwoDivider is visible only in mode 1013 and twoThreeDivider only in mode 1011; in
        // mode 1012 both are hidden.
        this.oneTwoDivider.setVisibility(chartMode == 1013 ? View.VISIBLE : View.INVISIBLE);
        this.twoThreeDivider.setVisibility(chartMode == 1011 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Anything that is not a HeightChartData, including null, is ignored, and the previous data
     * and chart stay as they were.
     */
    public void setData(Object data) {
        if (data != null && data instanceof HeightChartData) {
            this.chartData = (HeightChartData) data;
            updateChart();
        }
    }

    /**
     * Rebuilds the chart from chartData and chartMode. It returns early at several points. With no
     * data nothing changes. With no manager context or chart, the manager's lists are already
     * refilled but nothing is drawn.
     */
    public final void updateChart() {
        HeightChartData chartData = this.chartData;
        if (chartData == null) {
            return;
        }
        int chartMode = this.chartMode;
        List<ICAFChartHeight> items = null;
        switch (chartMode) {
            case 1011:
                items = chartData.dayItems;
                break;
            case 1012:
                items = chartData.monthItems;
                break;
            case 1013:
                items = chartData.yearItems;
                break;
        }
        ICMHeightChartLayout chartLayout = this.chartLayout;
        ICAFUser user = chartData.user;
        int type = chartData.type;

        // Clear any highlighted value of the current chart
        ICMChartHeightView currentView = chartLayout.chartView;
        if (currentView != null) {
            HeightChartManager currentManager = currentView.chartHelper;
            if (currentManager != null) {
                Chart currentChart = currentManager.chart;
                if (currentChart != null) {
                    currentChart.n(null);
                }
            }
        }
        if (chartLayout.chartView == null) {
            return;
        }

        // With no items the title is cleared and the arrows are hidden. The chart view is still
        // made visible so it can show the no-data text.
        boolean hasItems = items != null && items.size() > 0;
        if (!hasItems) {
            chartLayout.titleText.setText("");
        }
        chartLayout.previousButton.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        chartLayout.nextButton.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        chartLayout.chartView.setVisibility(View.VISIBLE);

        ICMChartHeightView heightView = chartLayout.chartView;
        ArrayList viewItems = heightView.dataList;
        viewItems.clear();
        // Items are copied only when a user is set. With a null user the lists stay empty and the
        // chart ends in the no-data state.
        if (items != null && user != null) {
            viewItems.addAll(items);
        }
        HeightChartManager manager = heightView.chartHelper;
        manager.user = user;
        // The unit goes to the marker and labels, the mode to the x axis.
        manager.unit = type;
        manager.type = chartMode;
        // visibleCount is 15 for days, 12 for months and 8 for years, and an unknown mode keeps
        // the previous value. It drives the X label count, the X axis maximum and the renderer's
        // setting below.
        switch (chartMode) {
            case 1011:
                manager.visibleCount = 15;
                break;
            case 1012:
                manager.visibleCount = 12;
                break;
            case 1013:
                manager.visibleCount = 8;
                break;
            default:
                break;
        }
        ArrayList managerItems = manager.items;
        managerItems.clear();
        managerItems.addAll(viewItems);
        ArrayList<Entry> entries = manager.entries;
        entries.clear();
        ArrayList standardLists = manager.extras;
        standardLists.clear();
        // One entry list per standard curve
        for (int i = 0; i < 7; i++) {
            standardLists.add(new ArrayList());
        }
        // Entries use the item index as X, so an item with a non-positive value is skipped but
        // leaves a gap instead of shifting later points. An item adds to the standard curves only
        // when it has exactly seven standard values, so the curves may have fewer points than
        // there are items.
        for (int i = 0; i < viewItems.size(); i++) {
            ICAFChartHeight height = (ICAFChartHeight) viewItems.get(i);
            if (height.getfValueCm() > 0.0F) {
                entries.add(new Entry(i, height.getfValueCm()));
            }
            if (height.getListStandard() != null && height.getListStandard().size() == 7) {
                for (int j = 0; j < 7; j++) {
                    ((List) standardLists.get(j)).add(new Entry(i, ((Float) height.getListStandard().get(j)).floatValue()));
                }
            }
        }
        // Drawing stops here if the manager has no context or no chart; the lists filled above
        // stay in the manager.
        if (manager.context == null) {
            return;
        }
        ICAFLineChart lineChart = manager.chart;
        if (lineChart == null) {
            return;
        }

        // The chart's marker must be an ICMHeightChartMarker or this cast throws. It gets the
        // manager's unit and user so its text matches the data.
        ICMHeightChartMarker marker = (ICMHeightChartMarker) lineChart.getMarker();
        int markerType = manager.unit;
        ICAFUser markerUser = manager.user;
        marker.unitType = markerType;
        marker.user = markerUser;
        lineChart.z();
        lineChart.setAutoScaleMinMaxEnabled(true);

        // The Y range is taken over the measured entries and all standard entries together. The
        // standard entries widen the axis even when their curves are not drawn later.
        ArrayList<Entry> allEntries = new ArrayList<>();
        allEntries.addAll(entries);
        for (Object standardList : standardLists) {
            allEntries.addAll((List<Entry>) standardList);
        }
        double[] range;
        // A single point gets a window of 5 either side: a value of 120 gives 115 to 125, so the
        // spread is 10, the padding 10 and the axis 105 to 135.
        if (allEntries.size() == 1) {
            range = new double[]{allEntries.get(0).a() - 5.0F, allEntries.get(0).a() + 5.0F};
        } else {
            // Otherwise the values are sorted and the smallest becomes range[0]. With no values
            // both ends are 0.
            range = new double[2];
            ArrayList<Float> values = new ArrayList<>();
            for (Entry entry : allEntries) {
                values.add(Float.valueOf(entry.a()));
            }
            Collections.sort(values);
            if (values.size() > 1) {
                range[0] = values.get(0).floatValue();
                float last = (Float) CssUnits.getFromEnd(values, -1);
                range[1] = last;
            } else if (values.size() <= 0) {
                range[0] = 0.0;
                range[1] = 0.0;
            } else {
                range[0] = values.get(0).floatValue();
                float only = values.get(0);
                range[1] = only;
            }
        }

        // Pad the Y axis depending on how far the values spread
        float max = (float) range[1];
        float min = (float) range[0];
        float spread = max - min;
        float padding;
        // Example: values from 100 to 108 give a spread of 8, a padding of 10 and an axis from 90
        // to 118. With no values the spread is 0 and the padding 2, so the minimum of -2 is
        // clamped to 0 below and the axis runs from 0 to 2.
        if (spread <= 2.0F) {
            padding = 2.0F;
        } else if (spread <= 5.0F) {
            padding = 4.0F;
        } else if (spread <= 10.0F) {
            padding = 10.0F;
        } else if (spread <= 20.0F) {
            padding = 10.0F;
        } else if (spread <= 30.0F) {
            padding = 20.0F;
        } else if (spread <= 40.0F) {
            padding = 50.0F;
        } else if (spread <= 50.0F) {
            padding = 80.0F;
        } else {
            padding = 100.0F;
        }
        float axisMin = min - padding;
        // The axis never starts below zero. Values from 3 to 6 give a spread of 3 and a padding of
        // 4, so the minimum of -1 is raised to 0.
        if (axisMin <= 0.0F) {
            lineChart.getAxisLeft().setAxisMinimum(0.0F);
        } else {
            lineChart.getAxisLeft().setAxisMinimum(axisMin);
        }
        lineChart.getAxisLeft().setAxisMaximum(max + padding);
        // The right axis copies the left axis limits so both sides show the same scale.
        lineChart.getAxisRight().setAxisMinimum(lineChart.getAxisLeft().axisMinimum);
        lineChart.getAxisRight().setAxisMaximum(lineChart.getAxisLeft().axisMaximum);

        // The measured set is built before the empty check. Its colours all derive from
        // manager.spacing, one of them at half alpha, and its fill drawable is made from the same
        // colour.
        LineDataSet dataSet = new LineDataSet(entries);
        dataSet.v = false;
        dataSet.w = false;
        dataSet.Z0();
        dataSet.D = LineDataSet.Mode.CUBIC_BEZIER;
        int lineColor = manager.spacing;
        dataSet.P0(DrawableUtils.adjustAlpha(0.5F, lineColor));
        dataSet.V0(2.0F);
        dataSet.k = true;
        dataSet.n = Utils.c(10.0F);
        dataSet.Q0(lineColor);
        dataSet.g = FontUtils.getTypeface("fonts/GravityBold.otf");
        dataSet.L = true;
        dataSet.W0(lineColor);
        dataSet.Y0(4.0F);
        dataSet.F = ColorUtils.getColor(R.color.white);
        dataSet.X0(2.0F);
        dataSet.C = true;
        dataSet.z = DrawableUtils.createFillDrawable(lineColor);
        dataSet.l(new HeightLabelFormatter(manager));

        // With no measured entries the chart shows the translated no-data text and returns.
        // Standard curves are therefore never drawn on their own, even when they have points.
        if (entries.size() <= 0) {
            lineChart.h();
            lineChart.setNoDataText(AppUtil.getTranslatedString(R.string.common_no_data));
            lineChart.invalidate();
            return;
        }

        // The gesture listener is set only once there is data to draw, and it works on the same
        // manager.
        lineChart.setOnChartGestureListener(new HeightViewportListener(manager));
        ArrayList dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        // Standard curves are only drawn when all of them have entries
        boolean hasStandards = false;
        if (standardLists != null && standardLists.size() == 7) {
            hasStandards = true;
            for (Object standardList : standardLists) {
                if (((List) standardList).size() <= 0) {
                    hasStandards = false;
                    break;
                }
            }
        }
        // Each curve's colour comes from ChartColors.STANDARD_COLORS by index, so that array needs
        // at least seven entries. The lines are dashed 5 dp on and 3 dp off.
        if (hasStandards) {
            for (int i = 0; i < 7; i++) {
                List standardList = (List) standardLists.get(i);
                int standardColor = ChartColors.STANDARD_COLORS[i];
                LineDataSet standardSet = new LineDataSet(standardList);
                standardSet.v = false;
                standardSet.w = false;
                standardSet.e = false;
                standardSet.Z0();
                standardSet.D = LineDataSet.Mode.CUBIC_BEZIER;
                standardSet.P0(standardColor);
                standardSet.V0(1.0F);
                float dashLength = ViewUtils.dpToPx(5.0F);
                float gapLength = ViewUtils.dpToPx(3.0F);
                standardSet.J = new DashPathEffect(new float[]{dashLength, gapLength}, 0.0F);
                standardSet.k = false;
                standardSet.L = false;
                dataSets.add(standardSet);
            }
        }

        lineChart.setData(new LineData(dataSets));
        lineChart.n0 = false;
        lineChart.g();
        // X runs from 0 to the last item index, with a 0.03 margin when there are more items than
        // visibleCount. So 20 day items with visibleCount 15 give a maximum of 19.03, while 10
        // items give 9.
        lineChart.getXAxis().setAxisMinimum(0.0F);
        com.github.mikephil.charting.components.XAxis xAxis = lineChart.getXAxis();
        int size = managerItems.size();
        int visibleCount = manager.visibleCount;
        float lastIndex = managerItems.size() - 1;
        xAxis.setAxisMaximum(size > visibleCount ? lastIndex + 0.03F : lastIndex);
        // The label count and the renderer's visibleCount both follow manager.visibleCount, so all
        // of them track the current mode.
        lineChart.getXAxis().setLabelCount(manager.visibleCount);
        int count = manager.visibleCount;
        lineChart.y(count - 1, count - 1);
        HeightChartManager.logDebug("lineChart ScaleX:" + lineChart.getScaleX());
        lineChart.getICAFRenderer().visibleCount = manager.visibleCount;
        lineChart.invalidate();
        // The handler uses the calling thread's Looper, so this method must run on a thread that
        // has one. The task runs 200 ms later.
        // Once laid out, the title range is worked out for the shown part.
        new Handler().postDelayed(() -> manager.moveViewTo(manager.chart.getViewPortHandler().k, true), 200L);
    }

    /**
     * Passes the listener to DrawableUtils with dataButton only. The day, month and year buttons
     * keep the listeners set in initView.
     */
    public void setViewsOnClickListener(View.OnClickListener listener) {
        DrawableUtils.setOnClickListeners(listener, dataButton);
    }
}
