/*
 * Turns a chart entry into its point label by reading the body-index item at the entry's position
 * in the manager's shared items list.
 */
package app.chart2;

import cn.galvilio.base.ICAFBodyIndexInfo;

import com.github.mikephil.charting.data.Entry;

import format.ValueFormatter;

public final class BodyIndexLabelFormatter extends ValueFormatter {
    public final ChartViewManager manager;

    public BodyIndexLabelFormatter(ChartViewManager manager) {
        this.manager = manager;
    }

    @Override
    public final String formatEntry(Entry entry) {
        // b() is truncated and made non-negative, so -2.7 reads item 2, and an index past the end
        // of items gives a blank label.
        int index = Math.abs((int) entry.b());
        if (index >= manager.items.size()) {
            return "";
        }
        ICAFBodyIndexInfo item = (ICAFBodyIndexInfo) manager.items.get(index);
        return item.getValue();
    }
}
