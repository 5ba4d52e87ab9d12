package girthchart;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.uikit.ruler_girth.GirthChartManager;

import com.github.mikephil.charting.data.Entry;

import format.ValueFormatter;

/**
 * Point labels of the girth chart: the formatted value of the item at the entry's x index.
 */
public final class GirthValueFormatter extends ValueFormatter {
    public final GirthChartManager manager;

    public GirthValueFormatter(GirthChartManager manager) {
        this.manager = manager;
    }

    @Override
    public final String formatEntry(Entry entry) {
        int index = Math.abs((int) entry.b());
        if (index >= manager.bodyInfoList.size()) {
            return "";
        }
        return ((ICAFBodyIndexInfo) manager.bodyInfoList.get(index)).getValue();
    }
}
