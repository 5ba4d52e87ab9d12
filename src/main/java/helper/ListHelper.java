package helper;

import java.util.List;

/**
 * Small list helper for the pickers' number columns.
 */
public final class ListHelper {
    private ListHelper() {
    }

    /** Adds prefix + value to list and returns current + step, the loop's next value. */
    public static int appendAndNext(int value, String prefix, List<String> list, int current, int step) {
        list.add(prefix + value);
        return current + step;
    }
}
