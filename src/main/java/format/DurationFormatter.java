package format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Texts and picker selections for skipping durations, counts and rates.
 */
public final class DurationFormatter {

    /** Statistic pages of the skip chart: jumps, duration, calories, workouts. */
    public static ArrayList<Integer> getStatTypes() {
        return new ArrayList<>(Arrays.asList(701, 702, 703, 704));
    }

    /**
     * Seconds as minutes and seconds, "05:07" with padMinutes or "5:07" without; an hour or more
     * adds the hours in front ("1:02:03").
     */
    public static String formatDuration(int seconds, boolean padMinutes) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, padMinutes ? "%02d:%02d" : "%d:%02d", minutes, rest);
    }

    public static String format(int seconds, boolean padMinutes) {
        return formatDuration(seconds, padMinutes);
    }

    public static String formatSeconds(int seconds) {
        return formatDuration(seconds, true);
    }

    /** Counts up to 999,999 as they are; larger ones in millions with one decimal ("1.2"). */
    public static String formatNumber(int value) {
        if (value > 999_999) {
            return String.format(Locale.US, "%.1f", value / 1_000_000.0);
        }
        return String.valueOf(value);
    }

    /**
     * Selection of a four-column digit picker (hundreds, tens, ones, unit label) for a value up to
     * 699: 120 gives {1, 2, 0, 0}.
     */
    public static int[] toDigits(int value) {
        return new int[]{value / 100, value / 10 % 10, value % 10, 0};
    }

    public static int[] format(int value) {
        return toDigits(value);
    }

    /**
     * Selection of the minutes/seconds picker (minutes, label, seconds, label): 135 gives
     * {2, 0, 15, 0}.
     */
    public static int[] toSelectValues(int seconds) {
        return new int[]{seconds / 60, 0, seconds % 60, 0};
    }
}
