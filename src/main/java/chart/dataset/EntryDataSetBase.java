/*
 * Adds to the base data set contract a single integer index accessor.
 */
package chart.dataset;

import com.github.mikephil.charting.data.Entry;

public interface EntryDataSetBase<T extends Entry> extends DataSetInterface<T> {

    int getDataSetIndex();
}
