package com.tencent.mars.xlog;

/**
 * Stands in for Tencent mars xlog's {@code com.tencent.mars.xlog.Log} (not served by any reachable
 * registry): the calls the app makes are written through {@link android.util.Log}.
 */
public final class Log {
    private Log() {
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
