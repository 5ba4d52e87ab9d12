package girthui;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.uikit.ruler_girth.GirthChartManager;

import format.ValueFormatter;

/**
 * X axis labels of the girth chart: the day, month or year of the item at the x index, by the
 * manager's date type (1011, 1012, 1013). Indices outside the items give no label.
 */
public final class XAxisFormatter extends ValueFormatter {
    public final GirthChartManager manager;

    public XAxisFormatter(GirthChartManager manager) {
        this.manager = manager;
    }

    @Override
    public final String format(float value) {
        int index = Math.abs((int) value);
        if (index < manager.bodyInfoList.size()) {
            ICAFBodyIndexInfo item = (ICAFBodyIndexInfo) manager.bodyInfoList.get(index);
            switch (manager.dateType) {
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
