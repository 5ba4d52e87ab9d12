/*
 * Formats a skip chart axis value according to the manager's unit code. Any code other than 701 to
 * 704 yields a blank label.
 */
package app.chart2;

import app.util.WeightUtils;
import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;

import format.ValueFormatter;

public final class UnitAxisFormatter extends ValueFormatter {
    public final SkipChartManager manager;

    public UnitAxisFormatter(SkipChartManager manager) {
        this.manager = manager;
    }

    @Override
    public final String format(float value) {
        int intValue = (int) value;
        String result = "";
        switch (manager.unit) {
            case 701:
                result = String.valueOf(intValue);
                break;
            case 702:
                // The value is taken as seconds: 5400 / 3600.0 = 1.5, which is rounded by
                // roundTwoDecimalsAlt and followed by the short hour unit.
                result = WeightUtils.roundTwoDecimalsAlt(value / 3600.0) + AppUtil.getTranslatedString(R.string.unit_hour_short);
                break;
            case 703:
                // Integer division drops the remainder, so 2500 shows as "2k" while 999 stays
                // "999".
                result = intValue < 1000 ? String.valueOf(intValue) : (intValue / 1000) + "k";
                break;
            case 704:
                result = String.valueOf(WeightUtils.roundOneDecimal(value));
                break;
        }
        return result;
    }
}
