/*
 * Keeps a girth trend line chart in step with its horizontal scroll position. updateMoveView turns
 * the viewport's k value and a per-item width into a window of visibleCount item positions.
 * updateRangeText then scans that window in bodyInfoList for the lowest and highest positive
 * values, hands the matching entries to the chart renderer as min and max markers, and writes the
 * window's date range into the title view reached through chartListener. highlightEntry and
 * moveHighlight drive selection, and bodyInfoList and entries must line up because list positions
 * are looked up in entries through findEntry.
 */
package cn.galvilio.uikit.ruler_girth;

import app.listeners.HostDispatcher;

import app.parse.CssUnits;
import app.util.WeightUtils;
import drawable.DrawableUtils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.Iterator;


/**
 * 测围趋势图绘制类
 */
public final class GirthChartManager {
    /**
     * Holds ICAFBodyIndexInfo items, cast back in updateRangeText, in chart order; its size bounds
     * the scroll window.
     */
    public final ArrayList bodyInfoList = new ArrayList<>();
    public final ArrayList<Entry> entries = new ArrayList<>();
    public final ICAFLineChart lineChart;
    public final int unitCode = ICAFCommonlyCenter.getInstance().getUnitHeight();
    public final int unitHeight;
    public final int lineColor = DrawableUtils.getThemeColor(2, 1);
    public float contentWidth;
    public final Context context;
    public ICAFBodyIndexInfo bodyIndexInfo;
    /**
     * Chooses the title format in updateRangeText: 1011 uses WeightUtils.formatDate, 1012
     * formatMonthYear, 1013 the item's year key; any other value leaves the title unchanged.
     */
    public int dateType;

    /**
     * Must be a HostDispatcher whose target is an ICMGirthTrendChartLayout, since updateRangeText
     * casts to both; any other listener makes that cast throw ClassCastException.
     */
    public ICMGirthChartView.OnTitleChangeListener chartListener;
    /**
     * Zero until updateMoveView first runs, which sets it to contentWidth / (visibleCount - 1);
     * e.g. a 700 px content rect and 15 visible items give 50 px.
     */
    public float itemWidth;
    public int visibleCount = 15;

    public GirthChartManager(ICAFLineChart lineChart, Context context) {
        this.context = context;
        this.lineChart = lineChart;
        unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
    }

    public static void logMessage(String message) {
        String tag = "ICMGirthChartViewManger";
        // 日志输出已移除，仅保留判断
        if (!TextUtils.isEmpty(tag)) {
            TextUtils.isEmpty(message);
        }
    }

    /**
     * Marks entry as the renderer's selected entry (null clears it) and refreshes the range.
     * Because force is true, updateMoveView skips its 1 px check and reads the scroll from the
     * viewport itself, so the x computed here does not change which window is shown.
     */
    public static void highlightEntry(GirthChartManager manager, Entry entry) {
        ICAFLineChart lineChart = manager.lineChart;
        if (lineChart.getICAFRenderer() != null) {
            lineChart.getICAFRenderer().selectedEntry = entry;
        }

        float xTemp;
        float width = manager.itemWidth;
        if (entry != null) {
            xTemp = width * (float) entry.b();
        } else {
            xTemp = lineChart.getViewPortHandler().k;
        }
        manager.updateMoveView(xTemp, true);
    }

    /**
     * Linear search for the first entry whose b() equals index as a float; returns null when
     * entries is null or nothing matches, and the renderer then gets a null marker.
     */
    public final Entry findEntry(int index) {
        ArrayList<Entry> list = this.entries;
        if (list != null) {
            Iterator<Entry> iterator = list.iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                if (entry.b() == (float) index) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Moves the chart highlight one entry back (previous) or forward. With an existing highlight,
     * its a value is looked up among the entries' b() values and stepped by one; with none, the
     * entry from CssUnits.getFromEnd is chosen without stepping. A value that matches no entry
     * falls back to position 0.
     */
    public final void moveHighlight(boolean previous) {
        Chart<?> chart = this.lineChart;
        if (chart != null) {
            ArrayList<Entry> arr = this.entries;
            if (arr != null && arr.size() > 0) {
                Highlight[] highlights = chart.getHighlighted();
                int i = 0;
                boolean nonNull;
                float f = 0.0F;
                if (highlights != null && highlights.length > 0) {
                    nonNull = true;

                } else {
                    nonNull = false;
                }
                if (nonNull) {
                    f = highlights[0].a;

                } else {
                    f = ((Entry) CssUnits.getFromEnd(arr, -1)).b();
                }
                int index = 0;

                while (true) {
                    if (index >= arr.size()) {
                        index = i;
                        break;

                    } else if (arr.get(index).b() == f) {

                        break;
                    } else {
                        ++index;
                    }
                }
                // Only steps when something was highlighted; otherwise the fallback entry itself
                // is selected.
                if (nonNull) {
                    if (previous) {
                        --index;
                    } else {
                        ++index;
                    }
                }
                // Clamps to the list: with 5 entries, the highlight on position 4 and previous
                // false gives 5, clamped to 4, so the highlight stays on the last entry; stepping
                // back from position 0 gives -1, clamped to 0.
                int finalIndex;
                if (index >= 0) {
                    if (index > arr.size() - 1) {
                        finalIndex = arr.size() - 1;
                    } else {
                        finalIndex = index;
                    }
                } else {
                    finalIndex = i;
                }
                f = arr.get(finalIndex).b();
                chart.m(f);
            }
        }
    }

    /**
     * Both indexes are inclusive positions in bodyInfoList. Out-of-range indexes skip the scan and
     * the title and leave minIndex and maxIndex at 0, but the renderer markers are still reset and
     * the chart redrawn.
     */
    public final void updateRangeText(int startIndex, int endIndex) {
        ICAFLineChart lineChart = this.lineChart;
        if (lineChart.getICAFRenderer() == null) {
            return;
        }
        ArrayList list = this.bodyInfoList;
        if (list == null || list.size() <= 0) {
            return;
        }
        int minIndex = 0;
        int maxIndex = 0;
        if (startIndex >= 0 && startIndex < list.size() && endIndex >= 0 && endIndex < list.size()) {
            double minValue = 0.0;
            double maxValue = 0.0;
            // Values <= 0 are skipped. The first positive value seeds min and max, and ties move
            // the index to the later item because of <= and >=. Example: values 0, 3, 5, 3 over
            // 0..3 give maxIndex 2 and minIndex 3.
            for (int index = startIndex; index <= endIndex; index++) {
                ICAFBodyIndexInfo bodyInfo = (ICAFBodyIndexInfo) list.get(index);
                double value = bodyInfo.getValueOrigin();

                if (!(value <= 0.0)) {
                    if (minValue == 0.0 || maxValue == 0.0) {
                        minValue = bodyInfo.getValueOrigin();
                        maxValue = minValue;
                        minIndex = startIndex;
                        maxIndex = startIndex;
                    }

                    if (value <= minValue) {
                        minValue = value;
                        minIndex = index;
                    }

                    if (value >= maxValue) {
                        maxValue = value;
                        maxIndex = index;
                    }
                }
            }

            ICAFBodyIndexInfo startBody = (ICAFBodyIndexInfo) list.get(startIndex);
            ICAFBodyIndexInfo endBody = (ICAFBodyIndexInfo) list.get(endIndex);
            String startText = "";
            String endText = "";
            switch (this.dateType) {
                case 1011:
                    startText = WeightUtils.formatDate(startBody.getMeasured_time());

                    endText = WeightUtils.formatDate(endBody.getMeasured_time());
                    break;
                case 1012:
                    startText = WeightUtils.formatMonthYear(startBody.getMeasured_time());

                    endText = WeightUtils.formatMonthYear(endBody.getMeasured_time());
                    break;
                case 1013:
                    startText = startBody.getStrKeyYear();

                    endText = endBody.getStrKeyYear();
                    break;
                default:
                    break;
            }

            // The title changes only when both ends produced text, so an unknown dateType or an
            // empty year key keeps the old title.
            if (!TextUtils.isEmpty(startText) && !TextUtils.isEmpty(endText)) {
                ICMGirthChartView.OnTitleChangeListener listener = this.chartListener;
                if (listener != null) {
                    String rangeText = CssUnits.concatThree(startText, " - ", endText);
                    TextView titleView = ((ICMGirthTrendChartLayout) ((HostDispatcher) listener).target).titleView;
                    if (titleView != null) {
                        titleView.setText(rangeText);
                    }
                }
            }
        }

        // minIndex and maxIndex are bodyInfoList positions looked up as entry b() values, so the
        // two lists must share positions for the markers to land on the right points.
        Entry minEntry = findEntry(minIndex);
        Entry maxEntry = findEntry(maxIndex);
        lineChart.getICAFRenderer().maxEntry = maxEntry;
        lineChart.getICAFRenderer().minEntry = minEntry;
        lineChart.invalidate();
    }

    /**
     * Works out which visibleCount items the scroll position shows and passes them to
     * updateRangeText. Without force, a targetX within 1 px of the viewport's k value returns
     * early; targetX is used for nothing else.
     */
    public final void updateMoveView(float targetX, boolean force) {
        Chart chart = this.lineChart;
        if (chart == null) {
            return;
        }
        float translateX = chart.getViewPortHandler().k;
        if (!force && Math.abs(targetX - translateX) < 1.0F) {
            return;
        }
        int startIdx;
        int endIdx;
        // Sized lazily on the first call, once the content rect has a width; itemWidth is per gap,
        // so visibleCount items span visibleCount - 1 gaps.
        if (this.contentWidth <= 0.0F || this.itemWidth <= 0.0F) {
            this.contentWidth = chart.getContentRect().width();
            this.itemWidth = this.contentWidth / (float) (this.visibleCount - 1);
        }

        // distance is how far the chart is scrolled. The remainder is taken in hundredths of a pixel, so mod >=
        // 10 means at least 0.1px past an item boundary. Example: itemWidth 50 and distance 125 give
        // 12500 % 5000 = 2500, so the range is 3..16. With distance 100 the range is 2..16.
        float distance = -translateX;
        // Scrolled to the start: the window is 0..visibleCount - 1, i.e. 0..14 with the default
        // 15.
        if (distance <= 0.0F) {
            startIdx = 0;
            endIdx = this.visibleCount + startIdx - 1;
        } else if (distance < this.itemWidth * (float) (this.bodyInfoList.size() - this.visibleCount)) {
            float width = this.itemWidth;
            int mod = (int) (distance * 100.0F) % (int) (width * 100.0F);
            logMessage("distance % widthItem" + mod);
            if (mod >= 10) {
                startIdx = (int) (distance / this.itemWidth) + 1;
                endIdx = this.visibleCount + startIdx - 2;
            } else {
                startIdx = (int) (distance / this.itemWidth);
                endIdx = this.visibleCount + startIdx - 1;
            }
        } else {
            // Scrolled to the end: the last visibleCount items, e.g. 20 items give 5..19. With
            // fewer items than visibleCount the start goes negative, and updateRangeText then
            // skips the title.
            startIdx = this.bodyInfoList.size() - this.visibleCount;
            endIdx = startIdx + this.visibleCount - 1;
        }

        logMessage("updateMoveView() distance:" + distance + " item:" + this.itemWidth + "  width:" + this.contentWidth + " position:" + startIdx + " lastPosition:" + endIdx);
        updateRangeText(startIdx, endIdx);
    }

}
