/*
 * The task works on its own copy of the sessions and touches chartData only inside the main-thread
 * post, where the flat list and the three period lists are replaced together. execute builds one
 * point per non-null session, sorts them, and groups the same sorted points once for each period
 * before posting.
 */
package app.chart2;

import app.cache.store.ThreadHelper;
import app.history.MeasureTimeComparator;

import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Rebuilds the skip chart data off the main thread: one chart point per session (oldest first),
 * then the points summed per day (1011), month (1012) and year (1013). The callback's refreshData
 * runs on the main thread afterwards.
 */
public final class SkipLoadTask implements ThreadHelper.Task {
    public final SkipChartData chartData;
    public final ArrayList<ICAFSkip> skips;
    public final SkipChartData.SkipCallback callback;

    public SkipLoadTask(SkipChartData chartData, ArrayList<ICAFSkip> skips, SkipChartData.SkipCallback callback) {
        this.chartData = chartData;
        // A copy, so the caller may change its list while this runs.
        this.skips = new ArrayList<>(skips);
        this.callback = callback;
    }

    @Override
    public final void execute() {
        ArrayList<ICAFChartSkip> points = new ArrayList<>();
        for (ICAFSkip skip : skips) {
            // Null sessions are skipped, so a list of only nulls gives empty points and three
            // empty period lists.
            if (skip == null) {
                continue;
            }
            ICAFChartSkip point = new ICAFChartSkip();
            point.addSkip(skip);
            points.add(point);
        }
        // Grouping follows this order, because the LinkedHashMap in group keeps its keys in the
        // order they are first met.
        Collections.sort(points, new MeasureTimeComparator(1));
        ArrayList day = group(points, 1011);
        ArrayList month = group(points, 1012);
        ArrayList year = group(points, 1013);
        ThreadHelper.getInstance().postToMain(() -> {
            chartData.items.clear();
            chartData.items.addAll(points);
            chartData.dayItems = day;
            chartData.monthItems = month;
            chartData.yearItems = year;
            if (callback != null) {
                callback.refreshData();
            }
        });
    }

    private static ArrayList group(ArrayList<ICAFChartSkip> points, int type) {
        LinkedHashMap map = new LinkedHashMap();
        for (ICAFChartSkip point : points) {
            SkipChartData.addSkipToMap(SkipChartData.getKeyForType(type, point), point, map);
        }
        // The values come out in key insertion order, one per distinct period key.
        return new ArrayList(map.values());
    }
}
