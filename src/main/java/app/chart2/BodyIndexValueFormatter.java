/*
 * Formats an axis value as a weight in the unit of the manager's current body-index info, and
 * gives a blank label until that info is set.
 */
package app.chart2;

import app.util.WeightUtils;

import format.ValueFormatter;

public final class BodyIndexValueFormatter extends ValueFormatter {
    public final ChartViewManager manager;

    public BodyIndexValueFormatter(ChartViewManager manager) {
        this.manager = manager;
    }

    @Override
    public final String format(float value) {
        if (manager.bodyIndexInfo == null) {
            return "";
        }
        return WeightUtils.formatWeightWithUnit(value, manager.bodyIndexInfo.getnUnit(), "");
    }
}
