/*
 * Callback for a chart that reports either the selected entry with its highlight, or that nothing
 * is selected.
 */
package app.chart;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

public interface ValueSelectionListener {

    void onEntrySelected(Entry entry, Highlight highlighted);

    void onNothingSelected();
}
