/*
 * Formats the current local time as digits from year down to millisecond with no separators, 17
 * characters long, so stamps sort in time order as text.
 */
package app.media;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimestampUtil {

    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS")
                .format(new Date(System.currentTimeMillis()));
    }
}
