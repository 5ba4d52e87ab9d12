/*
 * Handles taps on the height line chart. A selected entry goes to the chart's u call and then to
 * updateHighlight, which stores it on the renderer and forces the visible range to be recomputed.
 * Clearing the selection sends null instead.
 */
package app.chart2;

import app.chart.ValueSelectionListener;

import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

public final class HeightSelectionListener implements ValueSelectionListener {
    public final HeightChartManager manager;

    public HeightSelectionListener(HeightChartManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEntrySelected(Entry entry, Highlight highlight) {
        // The cast requires the chart's data to be LineData.
        manager.chart.u(entry.b(), entry.a(), ((LineData) manager.chart.getData()).b(highlight.f).M());
        HeightChartManager.updateHighlight(manager, entry);
        HeightChartManager.logDebug("setOnChartValueSelectedListener onValueSelected  X:" + entry.b());
    }

    @Override
    public final void onNothingSelected() {
        HeightChartManager.updateHighlight(manager, null);
        HeightChartManager.logDebug("setOnChartValueSelectedListener onNothingSelected");
    }
}
