/*
 * Holds skip records for day, month and year charts, with helpers that merge records into a map
 * keyed by period. getKeyForType fills an item's date fields and returns its key, and addSkipToMap
 * folds each record into one aggregate per key.
 */
package app.chart2;

import app.util.WeightUtils;

import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;

import java.util.ArrayList;
import java.util.HashMap;

public final class SkipChartData {
    public final ArrayList items = new ArrayList();
    public ArrayList dayItems = new ArrayList();
    public ArrayList monthItems = new ArrayList();
    public ArrayList yearItems = new ArrayList();

    public interface SkipCallback {
        void refreshData();
    }

    public static String getKeyForType(int type, ICAFChartSkip item) {
        // The item's own date fields are filled in place before a key is read. Types other than
        // 1011, 1012 or 1013 yield an empty key.
        WeightUtils.fillSkipDateFields(item);
        String key = "";
        if (type == 1011) {
            key = item.getStrKeyDay();
        } else if (type == 1012) {
            key = item.getStrKeyMonth();
        } else if (type == 1013) {
            key = item.getStrKeyYear();
        }
        return key;
    }

    public static void addSkipToMap(String key, ICAFChartSkip sourceItem, HashMap map) {
        ICAFChartSkip targetItem = (ICAFChartSkip) map.get(key);
        // The first record for a key creates an aggregate stamped with that record's measure time,
        // and this needs a non-null skip. Every record, the first included, is then added through
        // addSkip.
        if (targetItem == null) {
            ICAFSkip sourceSkip = sourceItem.getIcafSkip();
            targetItem = new ICAFChartSkip();
            targetItem.setMeasured_time(sourceSkip.getMeasure_time());
            WeightUtils.fillSkipDateFields(targetItem);
            targetItem.setIcafSkip(sourceSkip);
        }
        targetItem.addSkip(sourceItem.getIcafSkip());
        map.put(key, targetItem);
    }
}
