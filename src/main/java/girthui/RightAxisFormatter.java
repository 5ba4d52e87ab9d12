package girthui;

import app.util.WeightUtils;

import cn.galvilio.uikit.ruler_girth.GirthChartManager;

import format.ValueFormatter;

/**
 * Right axis labels of the girth chart: the axis value (centimetres) in the user's length unit.
 */
public final class RightAxisFormatter extends ValueFormatter {
    public final GirthChartManager manager;

    public RightAxisFormatter(GirthChartManager manager) {
        this.manager = manager;
    }

    @Override
    public final String format(float value) {
        return WeightUtils.formatHeightPrecision(manager.unitHeight, (int) (value * 100));
    }
}
