package format;

import com.github.mikephil.charting.data.Entry;

public abstract class ValueFormatter {

    public ValueFormatter() {
    }

    /**
     * Goes through format, so overriding format also changes how entries are shown.
     */
    public String formatEntry(Entry entry) {
        return format(entry.a());
    }

    /**
     * Default output has no grouping and no fixed decimals.
     */
    public String format(float value) {
        return String.valueOf(value);
    }
}
