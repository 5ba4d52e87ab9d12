/*
 * Chart value formatter whose decimal place count is fixed at construction; the pattern is built
 * once and kept in a final field.
 */
package format;

import java.text.DecimalFormat;

public final class FixedDecimalFormatter extends ValueFormatter {

    public final int decimalPlaces;
    public final DecimalFormat decimalFormat;

    public FixedDecimalFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        StringBuffer buffer = new StringBuffer();
        // Three places yields ###,###,###,##0.000, so 1234.5 formats as 1,234.500 in a locale
        // using comma grouping.
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0) {
                buffer.append(".");
            }
            buffer.append("0");
        }
        decimalFormat = new DecimalFormat("###,###,###,##0" + buffer.toString());
    }

    @Override
    public final String format(float value) {
        return decimalFormat.format(value);
    }

}
