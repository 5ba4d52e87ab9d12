/*
 * Labels each x position of the body-index chart with the day, month or year of the item at that
 * index, chosen by the manager's chartType.
 */
package app.chart2;

import cn.galvilio.base.ICAFBodyIndexInfo;

import format.ValueFormatter;

public final class BodyIndexXAxisFormatter extends ValueFormatter {
    public final ChartViewManager manager;

    public BodyIndexXAxisFormatter(ChartViewManager manager) {
        this.manager = manager;
    }

    @Override
    public final String format(float value) {
        // Truncation and abs map -3.8 to item 3. An index past the list, or a chartType other than
        // 1011, 1012 or 1013, gives a blank label.
        int index = Math.abs((int) value);
        if (index >= 0 && index < manager.items.size()) {
            ICAFBodyIndexInfo item = (ICAFBodyIndexInfo) manager.items.get(index);
            switch (manager.chartType) {
                case 1011:
                    return String.valueOf(item.getDay());
                case 1012:
                    return String.valueOf(item.getMonth());
                case 1013:
                    return String.valueOf(item.getYear());
            }
        }
        return "";
    }
}
