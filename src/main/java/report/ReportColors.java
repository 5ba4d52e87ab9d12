/*
 * Two gray color ints, parsed from hex strings once when the class is first initialized.
 */
package report;

import android.graphics.Color;

public final class ReportColors {
    public static final int DARK_GRAY;
    public static final int LIGHT_GRAY;

    static {
        DARK_GRAY = Color.parseColor("#686868");
        LIGHT_GRAY = Color.parseColor("#E5E5E5");
    }
}
