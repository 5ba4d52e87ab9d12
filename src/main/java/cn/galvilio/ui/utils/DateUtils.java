/*
 * Converts between date strings, epoch values and calendar fields with a new SimpleDateFormat on
 * each call, so no formatter instance is shared between calls. Parse failures never throw to the
 * caller; they produce fixed fallback values instead.
 */
package cn.galvilio.ui.utils;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public final class DateUtils {

    public static final int ZERO = 0;

    static {
        new SimpleDateFormat("yyyyMMdd");
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        new SimpleDateFormat("yyyy年MM月dd日");
        new SimpleDateFormat("yyyy-MM-dd");
        new SimpleDateFormat("yyyy-MM");
        new SimpleDateFormat("HH:mm:ss");
        new SimpleDateFormat("HH:mm");
    }

    /**
     * Input is "yyyy-MM-dd". A null or unparseable value returns 24, a birthday after now returns
     * 18, and a negative computed age returns 5.
     */
    public static int getAgeFromBirthday(String birthday) {
        if (birthday == null) {
            return 24;
        }
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            Calendar today = Calendar.getInstance();
            today.setTime(new Date());
            if (birth.after(today)) {
                return 18;
            }
            int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // A birthday later in the year than today takes one year off.
            int monthDiff = today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
            // Example: a year difference of 24, with today's month index 2 and a birth month index
            // of 7, gives monthDiff -5, so 23 is returned.
            if (monthDiff < 0 || (monthDiff == 0 && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return age < 0 ? 5 : age;
        } catch (Exception e) {
            e.printStackTrace();
            return 24;
        }
    }

    public static int[] getYearMonthDay(String str) {
        int[] iArr = new int[3];
        // parseToSeconds returns 0 on failure, so bad input yields the fields of the epoch in the
        // device's time zone.
        long parseToSeconds = parseToSeconds(str, "yyyy-MM-dd") * 1000;
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(parseToSeconds);
        iArr[0] = instance.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to give months 1 to 12.
        iArr[1] = instance.get(Calendar.MONTH) + 1;
        iArr[2] = instance.get(Calendar.DAY_OF_MONTH);
        return iArr;
    }

    @NonNull
    public static String formatTimestamp(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * Returns whole seconds, with the milliseconds dropped by integer division. A null, empty or
     * unparseable text returns 0.
     */
    public static long parseToSeconds(String text, String pattern) {
        DateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            Date parse = simpleDateFormat.parse(text);
            if (parse != null) {
                return parse.getTime() / 1000;
            }
        } catch (Exception unused) {
        }
        return 0L;
    }

}
