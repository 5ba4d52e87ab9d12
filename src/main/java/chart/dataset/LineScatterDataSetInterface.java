/*
 * Adds to the line-like data set contract for plain entries a scatter shape size and a
 * LineScatterDataSetCache accessor.
 */
package chart.dataset;

import cache.LineScatterDataSetCache;

import com.github.mikephil.charting.data.Entry;

/**
 * Basic interface for LineChart- and ScatterChart-DataSets.
 */
public interface LineScatterDataSetInterface extends FillableDataSetInterface<Entry> {

    float getScatterShapeSize();

    LineScatterDataSetCache getLineScatterDataSetCache();
}
