/*
 * Labels a height chart point with the reading of the item at the entry's index, formatted in the
 * manager's unit.
 */
package app.chart2;

import app.util.WeightUtils;

import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;

import com.github.mikephil.charting.data.Entry;

import format.ValueFormatter;

public final class HeightLabelFormatter extends ValueFormatter {
    public final HeightChartManager manager;

    public HeightLabelFormatter(HeightChartManager manager) {
        this.manager = manager;
    }

    @Override
    public final String formatEntry(Entry entry) {
        int index = Math.abs((int) entry.b());
        if (index >= manager.items.size()) {
            return "";
        }
        ICAFChartHeight item = (ICAFChartHeight) manager.items.get(index);
        // The item is picked by the truncated, non-negative b(). An index past the end, or an item
        // with no height data, gives a blank label.
        return item.getIcafHeight() != null ? WeightUtils.formatHeightDistance(item.getIcafHeight(), manager.unit) : "";
    }
}
