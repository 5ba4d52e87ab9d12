/*
 * Drives a scrollable height line chart. It works out which span of items the viewport shows,
 * marks the lowest and highest reading in that span on the renderer, and writes the span's date
 * range into the title. moveViewTo turns the chart's viewport k into a start and end index and
 * hands them to updateLabels; the viewport and selection listeners call into it after gestures and
 * taps. moveHighlight steps the highlight through the entries. The items, entries, type and unit
 * fields are public and are read by the formatters as well.
 */
package app.chart2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import app.parse.CssUnits;
import app.util.WeightUtils;

import calnorix.UiCallbackDispatcher;

import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.uikit.rulser_height.ICMChartHeightView;
import cn.galvilio.uikit.rulser_height.ICMHeightChartLayout;

import com.github.mikephil.charting.data.Entry;

import drawable.DrawableUtils;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;

public final class HeightChartManager {
    /**
     * Item i belongs to x position i: updateLabels and the formatters index this list directly.
     */
    public final ArrayList items = new ArrayList();
    public final ArrayList<Entry> entries = new ArrayList<>();
    public final ArrayList extras = new ArrayList();
    public final Context context;
    public final ICAFLineChart chart;
    public final int spacing = DrawableUtils.getSpacing(2, 2);
    public ICAFUser user;
    public int type;
    public int unit = 1;
    /**
     * width and itemWidth start at 0 and are filled on first use in moveViewTo. itemWidth is the
     * content width split over visibleCount - 1 gaps.
     */
    public float width;
    public float itemWidth;
    /**
     * The number of items the window is assumed to show at once; the index maths in moveViewTo
     * depends on it.
     */
    public int visibleCount = 15;
    public ICMChartHeightView.OnTitleChangeListener listener;

    public HeightChartManager(ICAFLineChart chart, Context context) {
        this.context = context;
        this.chart = chart;
    }

    public static void logDebug(String message) {
        if (!TextUtils.isEmpty("ChartHeightViewsManager")) {
            TextUtils.isEmpty(message);
        }
    }

    /**
     * Because force is true, moveViewTo never compares its first argument with k, so selecting or
     * clearing always recomputes the range from the chart's current k. Passing null leaves no
     * selected entry on the renderer.
     */
    public static void updateHighlight(HeightChartManager manager, Entry entry) {
        if (manager.chart.getICAFRenderer() != null) {
            manager.chart.getICAFRenderer().selectedEntry = entry;
        }
        manager.moveViewTo(entry != null ? entry.b() * manager.itemWidth : manager.chart.getViewPortHandler().k, true);
    }

    // Find Entry by X
    public final Entry findEntryByX(int x) {
        // Linear scan that returns the first entry whose b() equals x exactly, or null when none
        // matches.
        if (entries != null) {
            for (Entry current : entries) {
                if (current.b() == x) {
                    return current;
                }
            }
        }
        return null;
    }

    public final void moveHighlight(boolean isNext) {
        if (chart != null && entries != null && entries.size() > 0) {
            Highlight[] highlightArray = chart.getHighlighted();
            boolean hasHighlight = highlightArray != null && highlightArray.length > 0;
            // With no highlight, the start is the entry returned by CssUnits.getFromEnd(entries,
            // -1), and the index is not shifted. If the target is not found, the index stays 0.
            float targetX = hasHighlight ? highlightArray[0].a : ((Entry) CssUnits.getFromEnd(entries, -1)).b();
            int targetIndex = 0;
            for (int i = 0; i < entries.size(); i++) {
                if (((Entry) entries.get(i)).b() == targetX) {
                    targetIndex = i;
                    break;
                }
            }
            // isNext moves to the earlier list index: from index 5, next gives 4 and otherwise 6.
            // The result is then clamped to 0 through size - 1.
            if (hasHighlight) {
                if (isNext) {
                    targetIndex--;
                } else {
                    targetIndex++;
                }
            }
            if (targetIndex < 0) {
                targetIndex = 0;
            } else if (targetIndex > entries.size() - 1) {
                targetIndex = entries.size() - 1;
            }
            chart.m(((Entry) entries.get(targetIndex)).b());
        }
    }

    // Marks the lowest and highest positive value in the visible range and shows the date range
    public final void updateLabels(int startX, int endX) {
        // Needs a renderer and at least one item; otherwise nothing is marked and nothing is
        // redrawn.
        if (chart.getICAFRenderer() == null || items == null || items.size() <= 0) {
            return;
        }
        double minValue = 0.0;
        double maxValue = 0.0;
        int minX = 0;
        int maxX = 0;
        // When either index falls outside items, the scan and the title are skipped, and both
        // markers fall back to findEntryByX(0).
        if (startX >= 0 && startX < items.size() && endX >= 0 && endX < items.size()) {
            for (int i = startX; i <= endX; i++) {
                ICAFChartHeight item = (ICAFChartHeight) items.get(i);
                double fValueCm = item.getfValueCm();
                // Zero or negative readings are skipped, and the first positive reading seeds both
                // extremes.
                if (fValueCm <= 0.0) {
                    continue;
                }
                if (minValue == 0.0 || maxValue == 0.0) {
                    minValue = item.getfValueCm();
                    maxValue = minValue;
                    minX = i;
                    maxX = i;
                }
                // Both tests accept equal values, so ties go to the later index. For readings 0,
                // 170.2, 168.5, 170.2 at indexes 3 to 6, index 4 seeds both, the minimum moves to
                // 168.5 at 5, and the maximum moves to 170.2 at 6.
                if (fValueCm <= minValue) {
                    minValue = fValueCm;
                    minX = i;
                }
                if (fValueCm >= maxValue) {
                    maxValue = fValueCm;
                    maxX = i;
                }
            }
            ICAFChartHeight startItem = (ICAFChartHeight) items.get(startX);
            ICAFChartHeight endItem = (ICAFChartHeight) items.get(endX);
            String startStr = "";
            String endStr = "";
            // The title uses the window's first and last items: a full date for 1011, month and
            // year for 1012, and the year key for 1013. Other types leave both strings empty, so
            // the title is not touched.
            switch (type) {
                case 1011:
                    startStr = WeightUtils.formatDate(startItem.getMeasured_time());
                    endStr = WeightUtils.formatDate(endItem.getMeasured_time());
                    break;
                case 1012:
                    startStr = WeightUtils.formatMonthYear(startItem.getMeasured_time());
                    endStr = WeightUtils.formatMonthYear(endItem.getMeasured_time());
                    break;
                case 1013:
                    startStr = startItem.getStrKeyYear();
                    endStr = endItem.getStrKeyYear();
            }
            if (!TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(endStr) && listener != null) {
                String rangeStr = CssUnits.concatThree(startStr, " - ", endStr);
                // listener must be a UiCallbackDispatcher whose target is the height chart layout,
                // or this cast throws.
                TextView textView = ((ICMHeightChartLayout) ((UiCallbackDispatcher) listener).target).titleText;
                if (textView != null) {
                    textView.setText(rangeStr);
                }
            }
        }
        Entry minEntry = findEntryByX(minX);
        Entry maxEntry = findEntryByX(maxX);
        chart.getICAFRenderer().maxEntry = maxEntry;
        chart.getICAFRenderer().minEntry = minEntry;
        chart.invalidate();
    }

    public final void moveViewTo(float scaleX, boolean force) {
        if (chart == null) {
            return;
        }
        float oldScaleX = chart.getViewPortHandler().k;
        // Without force, the range is recomputed only when the chart's k has moved at least 1 from
        // scaleX.
        if (force || Math.abs(scaleX - oldScaleX) >= 1.0f) {
            if (width <= 0.0f || itemWidth <= 0.0f) {
                width = chart.getContentRect().width();
                itemWidth = width / (visibleCount - 1);
            }

            int startX = 0;
            int endX = 0;
            float distance = -oldScaleX;
            // With visibleCount 15 and width 700, itemWidth is 50. With 40 items, the middle
            // branch covers distances below 50 * 25 = 1250.
            if (distance <= 0.0f) {
                startX = 0;
                // With fewer items than visibleCount, endX runs past the list, so updateLabels
                // skips the range work.
                endX = visibleCount + 0 - 1;
            } else if (distance < itemWidth * (items.size() - visibleCount)) {
                // Working in hundredths lets the test use int modulo; a remainder under 10
                // hundredths counts as aligned to an item.
                int newXPx = (int) (distance * 100.0f);
                int itemWidthLocal = (int) (itemWidth * 100.0f);
                logDebug("distance % widthItem" + (newXPx % itemWidthLocal));
                // Distance 130 gives 13000 % 5000 = 3000, so the partly hidden item 2 is dropped:
                // start 3, end 16. Distance 100 leaves 0: start 2, end 16.
                if (newXPx % itemWidthLocal >= 10) {
                    startX = (int) (distance / itemWidth) + 1;
                    endX = startX + visibleCount - 2;
                } else {
                    startX = (int) (distance / itemWidth);
                    endX = startX + visibleCount - 1;
                }
            } else {
                // Past the scroll limit, the window pins to the last visibleCount items. With
                // fewer items than that, startX goes negative and updateLabels skips the range.
                startX = items.size() - visibleCount;
                endX = (startX + visibleCount) - 1;
            }
            logDebug("updateMoveView() distance:" + distance + " item:" + itemWidth + "  width:" + width + " position:" + startX + " lastPosition:" + endX);

            updateLabels(startX, endX);
        }
    }
}
