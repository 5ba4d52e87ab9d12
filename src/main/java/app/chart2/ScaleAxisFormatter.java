/*
 * Formats a height axis value in the manager's unit by passing it in truncated hundredths, so
 * 1.756 goes in as 175.
 */
package app.chart2;

import app.util.WeightUtils;

import format.ValueFormatter;

public final class ScaleAxisFormatter extends ValueFormatter {
    public final HeightChartManager manager;

    public ScaleAxisFormatter(HeightChartManager manager) {
        this.manager = manager;
    }

    @Override
    public final String format(float value) {
        return WeightUtils.formatHeightPrecision(manager.unit, (int) (value * 100));
    }
}
