package app.chart2;

import android.os.Handler;
import android.os.Looper;

import app.cache.store.ThreadHelper;
import app.util.WeightUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.entity.ICAFHeightStandard;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Works out the height chart off the main thread: one point per record, in time order, with the
 * growth standard's seven curves of the user's sex at the age of the record; then the points by
 * day, month and year, the last record of each standing for it and empty entries between. The
 * callback hears of it on the main thread.
 */
public final class HeightLoadTask implements ThreadHelper.Task {
    public final HeightChartData data;
    public final ArrayList<ICAFHeight> heights;
    public final ICAFUser user;
    public final int unit;
    public final HeightChartData.HeightCallback callback;

    public HeightLoadTask(HeightChartData data, List<ICAFHeight> heights, ICAFUser user, int unit, HeightChartData.HeightCallback callback) {
        this.data = data;
        // A copy, so the caller may refill its list while this runs.
        this.heights = new ArrayList<>(heights);
        this.user = user;
        this.unit = unit;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        Collections.sort(heights, (a, b) -> Long.compare(a.getMeasure_time(), b.getMeasure_time()));
        ArrayList<ICAFChartHeight> points = new ArrayList<>();
        for (ICAFHeight height : heights) {
            ICAFChartHeight point = new ICAFChartHeight();
            point.setMeasured_time(height.getMeasure_time());
            point.setIcafHeight(height);
            WeightUtils.fillHeightDateFields(point);
            point.setListStandard(standardAt(height.getMeasure_time()));
            points.add(point);
        }
        ArrayList day = group(1011, points);
        ArrayList month = group(1012, points);
        ArrayList year = group(1013, points);
        new Handler(Looper.getMainLooper()).post(() -> {
            data.heights.clear();
            data.heights.addAll(points);
            data.dayItems = day;
            data.monthItems = month;
            data.yearItems = year;
            data.user = user;
            data.type = unit;
            if (callback != null) {
                callback.refreshData();
            }
        });
    }

    /** The seven standard heights in cm at that time, or null without a user or a standard. */
    private List<Float> standardAt(long measureTime) {
        if (user == null) {
            return null;
        }
        ICAFHeightStandard standard = ICAFCommonlyCenter.getInstance().getHashMapHeightStandardBySex(user.getSex())
                .get(WeightUtils.monthsBetween(measureTime, user.getBirthday()));
        if (standard == null || standard.getList() == null || standard.getList().size() != 7) {
            return null;
        }
        ArrayList<Float> list = new ArrayList<>();
        for (Double value : standard.getList()) {
            list.add(value.floatValue());
        }
        return list;
    }

    /**
     * The last record of each day, month or year, one entry a period from the first to the last:
     * a period without a record gets an empty entry (no height, value 0) that still carries the
     * standard, so the x index keeps the calendar's spacing and the curves run on.
     */
    private ArrayList group(int type, ArrayList<ICAFChartHeight> points) {
        LinkedHashMap<String, ICAFChartHeight> map = new LinkedHashMap<>();
        for (ICAFChartHeight point : points) {
            String key = HeightChartData.getKeyForType(type, point);
            // A later record of the same day, month or year takes the place of the earlier one.
            map.remove(key);
            HeightChartData.putHeightCopy(key, point, map);
            map.get(key).setListStandard(point.getListStandard());
        }
        ArrayList<ICAFChartHeight> result = new ArrayList<>();
        if (points.isEmpty()) {
            return result;
        }
        String lastKey = HeightChartData.getKeyForType(type, points.get(points.size() - 1));
        int field = type == 1011 ? Calendar.DAY_OF_MONTH : type == 1012 ? Calendar.MONTH : Calendar.YEAR;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(points.get(0).getMeasured_time() * 1000L);
        while (true) {
            ICAFChartHeight slot = new ICAFChartHeight();
            slot.setMeasured_time(calendar.getTimeInMillis() / 1000L);
            WeightUtils.fillHeightDateFields(slot);
            String key = HeightChartData.getKeyForType(type, slot);
            if (key.compareTo(lastKey) > 0) {
                break;
            }
            ICAFChartHeight point = map.get(key);
            if (point == null) {
                slot.setListStandard(standardAt(slot.getMeasured_time()));
                point = slot;
            }
            result.add(point);
            calendar.add(field, 1);
        }
        return result;
    }
}
