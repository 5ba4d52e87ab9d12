/*
 * Labels each x position of the height chart with the day, month or year of the item at that
 * index, chosen by the manager's type.
 */
package app.chart2;

import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;

import format.ValueFormatter;

public final class HeightXAxisFormatter extends ValueFormatter {
    public final HeightChartManager manager;

    public HeightXAxisFormatter(HeightChartManager manager) {
        this.manager = manager;
    }

    @Override
    public final String format(float value) {
        // -3.8 reads item 3. An index past the list, or a type other than 1011, 1012 or 1013,
        // gives a blank label.
        int index = Math.abs((int) value);
        if (index >= 0 && index < manager.items.size()) {
            ICAFChartHeight item = (ICAFChartHeight) manager.items.get(index);
            switch (manager.type) {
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
