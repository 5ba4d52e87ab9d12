/*
 * Chart value formatter whose decimal place count can be changed after construction;
 * setDecimalPlaces rebuilds the DecimalFormat that format uses.
 */
package format;

import java.text.DecimalFormat;

public final class DynamicDecimalFormatter extends ValueFormatter {
    public DecimalFormat decimalFormat;

    public DynamicDecimalFormatter(int decimalPlaces) {
        setDecimalPlaces(decimalPlaces);
    }

    @Override
    public final String format(float value) {
        return decimalFormat.format(value);
    }

    public final void setDecimalPlaces(int decimalPlaces) {
        StringBuffer buffer = new StringBuffer();
        // Two places yields ###,###,###,##0.00, while zero or a negative count adds nothing and
        // formats whole numbers with grouping.
        for (int i = 0;i < decimalPlaces;i++) {
            if (i == 0) {
                buffer.append(".");
            }
            buffer.append("0");
        }
        decimalFormat = new DecimalFormat("###,###,###,##0" + buffer.toString());
    }
}
