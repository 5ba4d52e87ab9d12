/*
 * Holds height records for day, month and year charts, with the user and chart type they belong
 * to. getKeyForType picks a period key from an item, and putHeightCopy stores a trimmed copy of
 * the item under that key in a map.
 */
package app.chart2;

import app.util.WeightUtils;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;

import java.util.ArrayList;
import java.util.HashMap;

public final class HeightChartData {
    public final ArrayList heights = new ArrayList();
    public ArrayList dayItems = new ArrayList();
    public ArrayList monthItems = new ArrayList();
    public ArrayList yearItems = new ArrayList();
    public ICAFUser user;
    public int type = 1;

    /** Told on the main thread once the chart data is worked out. */
    public interface HeightCallback {
        void refreshData();
    }

    // 1011 groups by day, 1012 by month, 1013 by year
    public static String getKeyForType(int type, ICAFChartHeight item) {
        if (type == 1011) {
            return item.getStrKeyDay();
        }
        if (type != 1012) {
            // Any type other than the three gives an empty key.
            return type != 1013 ? "" : item.getStrKeyYear();
        }
        return item.getStrKeyMonth();
    }

    public static void putHeightCopy(String key, ICAFChartHeight source, HashMap map) {
        // Only the measured time and height carry over, and the date fields are refilled from the
        // copy. Because map.put replaces, the last item stored under a key wins.
        ICAFChartHeight copy = new ICAFChartHeight();
        copy.setMeasured_time(source.getMeasured_time());
        if (source.getIcafHeight() != null) {
            copy.setIcafHeight(source.getIcafHeight());
        }
        WeightUtils.fillHeightDateFields(copy);
        map.put(key, copy);
    }
}
