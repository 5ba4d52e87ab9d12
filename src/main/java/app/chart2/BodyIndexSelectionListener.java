/*
 * Handles taps on the body-index line chart. A selected entry goes first to the chart's u call and
 * then to ChartViewManager.selectEntry, and clearing the selection passes null to that same
 * method.
 */
package app.chart2;

import app.chart.ValueSelectionListener;

import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

public final class BodyIndexSelectionListener implements ValueSelectionListener {
    public final ChartViewManager manager;

    public BodyIndexSelectionListener(ChartViewManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEntrySelected(Entry entry, Highlight highlight) {
        // The cast requires the chart's data to be LineData, and the highlight's f picks the data
        // set whose M() value is sent along with b() and a().
        manager.chart.u(entry.b(), entry.a(), ((LineData) manager.chart.getData()).b(highlight.f).M());
        ChartViewManager.selectEntry(manager, entry);
        ChartViewManager.log("setOnChartValueSelectedListener onValueSelected  X:" + entry.b());
    }

    @Override
    public final void onNothingSelected() {
        ChartViewManager.selectEntry(manager, null);
        ChartViewManager.log("setOnChartValueSelectedListener onNothingSelected");
    }
}
