/*
 * Labels each x position of the skip bar chart with the day, month or year of the record at that
 * index in the manager's skipList, chosen by the manager's type.
 */
package app.chart2;

import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;

import format.ValueFormatter;

public final class SkipXAxisFormatter extends ValueFormatter {
    public final SkipChartManager manager;

    public SkipXAxisFormatter(SkipChartManager manager) {
        this.manager = manager;
    }

    @Override
    public final String format(float value) {
        int index = (int) value;
        int position = Math.abs(index);
        if (position >= 0 && position < manager.skipList.size()) {
            // The label starts as the signed index, so with a type other than the three, -3.8
            // shows as "-3". abs is used only to pick the record.
            String result = String.valueOf(index);
            ICAFChartSkip skipItem = (ICAFChartSkip) manager.skipList.get(position);
            switch (manager.type) {
                case 1011:
                    result = String.valueOf(skipItem.getDay());
                    break;
                case 1012:
                    result = String.valueOf(skipItem.getMonth());
                    break;
                case 1013:
                    result = String.valueOf(skipItem.getYear());
                    break;
            }
            return result;
        }
        return "";
    }
}
