/*
 * Handles taps on the girth chart: a selected point is centred in the chart and marked through
 * GirthChartManager.highlightEntry, and a tap on no point passes null to clear the mark.
 */
package girthui;

import app.chart.ValueSelectionListener;

import cn.galvilio.uikit.ruler_girth.GirthChartManager;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A tapped girth point is centred in the chart and marked; tapping empty space clears the mark.
 */
public final class ChartSelectListener implements ValueSelectionListener {
    public final GirthChartManager manager;

    public ChartSelectListener(GirthChartManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEntrySelected(Entry entry, Highlight highlight) {
        manager.lineChart.u(entry.b(), entry.a(), ((LineData) manager.lineChart.getData()).b(highlight.f).M());
        // Marking comes after centring and uses the same entry that was centred.
        GirthChartManager.highlightEntry(manager, entry);
    }

    @Override
    public final void onNothingSelected() {
        GirthChartManager.highlightEntry(manager, null);
    }
}
