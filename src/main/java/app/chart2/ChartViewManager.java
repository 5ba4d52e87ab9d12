/*
 * Keeps a line chart's scroll window, highlighted point and min/max markers in step with a list of
 * body-index items. A scroll or a selection goes through updateMoveView, which turns the chart's
 * current horizontal offset into a window of item positions and passes it to refreshRange.
 * refreshRange marks the lowest and highest positive values in that window on the chart's renderer
 * and sends a date or year caption to the listener. An item's position in items is used to find
 * the chart entry whose b() equals it, so the two lists must line up. moveHighlight steps the
 * highlight one entry left or right.
 */
package app.chart2;

import app.listeners.SwitchListener;

import app.parse.CssUnits;

import android.content.Context;
import android.text.TextUtils;


import drawable.DrawableUtils;
import app.util.WeightUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.uikit.scale_item.ICMScaleChartView;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;


import java.util.ArrayList;

public final class ChartViewManager {
    public final Context context;
    public final ICAFLineChart chart;

    public ChartViewManager(ICAFLineChart icafLineChart, Context context) {
        this.context = context;
        this.chart = icafLineChart;
    }

    public final int defaultPeriod = DrawableUtils.getDefaultPeriod();
    public int chartType;

    /**
     * items drives the range and caption logic by position; entries holds the chart points, found
     * by their b() value rather than by position.
     */
    public final ArrayList<ICAFBodyIndexInfo> items = new ArrayList<>();
    public final ArrayList<Entry> entries = new ArrayList<>();
    public ICAFBodyIndexInfo bodyIndexInfo;

    public static void log(String message) {
        if (TextUtils.isEmpty("ChartViewsManager") || TextUtils.isEmpty(message)) return;
    }

    /**
     * 选中某个点并刷新可见范围
     */
    public static void selectEntry(ChartViewManager manager, Entry entry) {
        ICAFLineChart chart = manager.chart;
        if (chart.getICAFRenderer() != null) {
            chart.getICAFRenderer().selectedEntry = entry;
        }
        // A selected entry is scrolled to by its b() times itemWidth; with no entry the current
        // offset is kept. forceRefresh makes the range update even when nothing moved.
        float distance = entry != null ? entry.b() * manager.itemWidth : chart.getViewPortHandler().k;
        manager.updateMoveView(distance, true);
    }

    /**
     * Number of item positions one screen shows; it also sets itemWidth, since the content width
     * is split into visibleCount - 1 gaps.
     */
    public int visibleCount = 15;
    public float itemWidth;

    public float contentWidth;
    public ICMScaleChartView.TitleChangeListener listener;

    /**
     * Linear scan that returns the first entry whose b() equals index, or null when none matches.
     */
    public Entry findEntry(int index) {
        Entry entry = null;
        if (this.entries != null) {
            for (Entry em : this.entries) {
                if (em.b() == index) {
                    entry = em;
                    break;
                }
            }
        }
        return entry;
    }

    public void moveHighlight(boolean isLeft) {

        if (chart == null || entries == null || entries.size() <= 0) return;
        Highlight[] highlights = chart.getHighlighted();
        boolean hasHighlight = highlights != null && highlights.length > 0;
        float index;
        if (hasHighlight) {
            // The step starts from the first highlight's a value; with nothing highlighted it
            // starts from the entry CssUnits.getFromEnd gives for -1.
            index = highlights[0].a;
        } else {
            index = ((Entry) CssUnits.getFromEnd(entries, -1)).b();
        }
        // Stays 0 when no entry's b() equals the index, so an unmatched highlight moves from the
        // first entry.
        int position = 0;

        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).b() == index) {
                position = i;
                break;
            }
        }
        // With no highlight the position is not shifted, so the first call highlights the starting
        // entry itself.
        if (hasHighlight) {
            if (isLeft) {
                position--;
            } else {
                position++;
            }
        }
        // Clamped to the list ends: with 10 entries highlighted at position 9, a right move gives
        // 10, which becomes 9.
        if (position < 0) position = 0;
        if (position > entries.size() - 1) position = entries.size() - 1;
        chart.m(entries.get(position).b());
    }

    /**
     * 更新高亮
     */
    public void refreshRange(int start, int end) {
        if (chart.getICAFRenderer() == null) return;
        if (items != null && items.size() > 0) {
            int marginStart = 0;
            int marginEnd = 0;
            // When start or end lies outside items, no scan or caption happens and both margins
            // stay 0, so findEntry(0) is marked as both min and max.
            if (start >= 0 && start < items.size() && end >= 0 && end < items.size()) {
                double min = 0;
                double max = 0;
                // Values of zero or below are skipped; the first positive value seeds min and max.
                // Example over values 0, 5, 3, 7 at positions 0 to 3: position 1 sets min = max =
                // 5, position 2 lowers min to 3, position 3 raises max to 7, giving marginStart 2
                // and marginEnd 3.
                for (int i = start; i <= end; i++) {
                    ICAFBodyIndexInfo e = items.get(i);
                    double tmp = e.getValueOrigin();
                    if (tmp <= 0) continue;
                    if (min == 0 || max == 0) {
                        min = e.getValueOrigin();
                        marginEnd = marginStart = start;
                    }
                    if (tmp <= min) {
                        min = tmp;
                        marginStart = i;
                    }
                    if (tmp >= max) {
                        max = tmp;
                        marginEnd = i;
                    }
                }
                String startStr = "";
                String endStr = "";
                ICAFBodyIndexInfo e1 = items.get(start);
                ICAFBodyIndexInfo e2 = items.get(end);
                // Types 1011 and 1012 caption by formatted measurement date, 1013 by year string;
                // any other type leaves both strings empty, so no caption is sent.
                switch (chartType) {
                    case 1011:
                        startStr = WeightUtils.formatDate(e1.getMeasured_time());
                        endStr = WeightUtils.formatDate(e2.getMeasured_time());
                        break;
                    case 1012:
                        startStr = WeightUtils.formatDate(e1.getMeasured_time());
                        endStr = WeightUtils.formatDate(e2.getMeasured_time());
                        break;
                    case 1013:
                        startStr = e1.getStrKeyYear();
                        endStr = e2.getStrKeyYear();
                        break;
                }

                if (!TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(endStr)) {
                    if (listener != null) {
                        listener.setCaption(CssUnits.concatThree(startStr, " - ", endStr));
                    }
                }

            }
            // The margins are item positions, used here as b() keys into entries; a null result
            // clears that marker on the renderer.
            Entry marginStartEntry = findEntry(marginStart);
            Entry marginEndEntry = findEntry(marginEnd);
            chart.getICAFRenderer().maxEntry = marginEndEntry;
            chart.getICAFRenderer().minEntry = marginStartEntry;
            chart.invalidate();
        }
    }

    public void updateMoveView(float distanceX, boolean forceRefresh) {
        if (chart == null) return;
        // Unless forced, a call whose distanceX is within 1 px of the current offset does nothing;
        // the window itself is always computed from the current offset.
        float currentDistanceX_pixel = chart.getViewPortHandler().k;
        if (!forceRefresh && Math.abs(distanceX - currentDistanceX_pixel) < 1f) {
            return;
        }
        // Measured lazily on first use: a 700 px content width with visibleCount 15 gives
        // itemWidth 700 / 14 = 50 px.
        if (this.contentWidth <= 0 || this.itemWidth <= 0) {
            this.contentWidth = chart.getContentRect().width();
            this.itemWidth = this.contentWidth / (this.visibleCount - 1);
        }
        float distance = -currentDistanceX_pixel;
        int startPosition;
        int endPosition;
        // At or left of the start the window is positions 0 to visibleCount - 1; past the last
        // full window it is the final visibleCount items. When items has fewer than visibleCount
        // entries, any positive offset lands in the last case with a negative start, which
        // refreshRange then treats as out of range.
        if (distance <= 0) {
            startPosition = 0;
            endPosition = startPosition + visibleCount - 1;
        } else if (distance < this.itemWidth * (items.size() - visibleCount)) {
            // Remainder in hundredths of a pixel. With itemWidth 50, offset 100.05 gives 10005 %
            // 5000 = 5, under 10, so start 2 and end 16; offset 125 gives 2500, so the partly
            // hidden item is skipped: start 3 and end 16, one item fewer.
            int distfloat = (int) (distance * 100) % (int) (itemWidth * 100);
            log("distance % widthItem" + distfloat);
            if (distfloat < 10) {
                startPosition = (int) (distance / itemWidth);
                endPosition = startPosition + visibleCount - 1;
            } else {
                startPosition = (int) (distance / itemWidth) + 1;
                endPosition = startPosition + visibleCount - 2;
            }
        } else {
            //滑动到末尾了
            startPosition = items.size() - visibleCount;
            endPosition = startPosition + visibleCount - 1;
        }
        String format = "updateMoveView() distance:" + distance + " item:" + itemWidth + "  width:" + contentWidth + " position:" + startPosition + " lastPosition:" + endPosition;
        log(format);
        refreshRange(startPosition, endPosition);
    }
}
