package app.chart2;

import app.chart.ValueSelectionListener;

import chartdata.ChartDataWrapper;

import com.github.mikephil.charting.data.Entry;

import highlight.Highlight;

public final class BodyIndexSelectionListener implements ValueSelectionListener {
    public final ChartViewManager manager;

    public BodyIndexSelectionListener(ChartViewManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEntrySelected(Entry entry, Highlight highlight) {
        manager.chart.u(entry.b(), entry.a(), ((ChartDataWrapper) manager.chart.getData()).b(highlight.f).M());
        ChartViewManager.highlightEntry(manager, entry);
        ChartViewManager.log("setOnChartValueSelectedListener onValueSelected  X:" + entry.b());
    }

    @Override
    public final void onNothingSelected() {
        ChartViewManager.highlightEntry(manager, null);
        ChartViewManager.log("setOnChartValueSelectedListener onNothingSelected");
    }
}
