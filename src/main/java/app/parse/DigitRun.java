package app.parse;

/**
 * Holds a single run of decimal digits parsed from a string, plus the index
 * just past the final digit so the caller can continue scanning.
 */
public final class DigitRun {

    /**
     * Index after the last digit; equals limit when the run reaches it.
     */
    public final long value;
    public final int end;

    public DigitRun(long value, int end) {
        this.value = value;
        this.end = end;
    }

    /**
     * Parses a contiguous run of ASCII digits from {@code src} starting at
     * {@code start} (inclusive) up to {@code limit} (exclusive).
     *
     * <p>Returns {@code null} if no digit is found at {@code start} or if the
     * accumulated value would exceed {@link Integer#MAX_VALUE}.
     */
    public static DigitRun parseDigits(String src, int start, int limit) {
        if (start >= limit) {
            return null;
        }

        long value = 0L;
        int i = start;
        while (i < limit) {
            char c = src.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
            value = value * 10L + (c - '0');
            // Checked after every digit so the long never overflows; "2147483648" returns null.
            if (value > Integer.MAX_VALUE) {
                return null;
            }
            i++;
        }

        // No digit at start, as in "x1", returns null.
        if (i == start) {
            return null;
        }

        return new DigitRun(value, i);
    }
}
