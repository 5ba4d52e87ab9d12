/*
 * Handles taps on the skip bar chart. A selected bar goes to the chart's u call, and 650 ms later
 * the manager is asked for a forced range update. new Handler() binds to the calling thread's
 * looper, so that update runs on the same thread.
 */
package app.chart2;

import android.os.Handler;

import app.chart.ValueSelectionListener;

import com.github.mikephil.charting.data.BarData;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

public final class SkipSelectionListener implements ValueSelectionListener {
    public final SkipChartManager manager;

    public SkipSelectionListener(SkipChartManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEntrySelected(Entry entry, Highlight highlight) {
        // The cast requires the chart's data to be BarData.
        manager.chart.u(entry.b(), entry.a(), ((BarData) manager.chart.getData()).b(highlight.f).M());
        // Once the chart has moved to the bar, the title shows the visible range again.
        new Handler().postDelayed(() -> manager.moveViewTo(0.0F, true), 650L);
    }

    @Override
    public final void onNothingSelected() {
        manager.getClass();
    }
}
