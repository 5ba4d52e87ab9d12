/*
 * Wraps android.util.Log for the "AppAuth" tag. A lazily created shared instance works out once
 * which priorities the tag may log. println then drops anything below that level, fills in format
 * arguments and appends a stack trace before writing. debug is the shortcut through the shared
 * instance at DEBUG priority.
 */
package app.auth.util;

import app.parse.DeviceHelper;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public final class AppAuthLogger {

    private static final String TAG = "AppAuth";
    @Nullable public static AppAuthLogger instance;
    public final int logLevel;

    @VisibleForTesting
    public AppAuthLogger() {
        // find the lowest priority that is still loggable for the tag
        int logLevel = Log.ASSERT;
        // Steps down from ASSERT while the priority is still loggable, and the increment below
        // undoes the final step. Example: if INFO and above are allowed, the loop stops at DEBUG
        // (3) and the level becomes INFO (4). If nothing is loggable, the level becomes ASSERT +
        // 1, so every message is dropped.
        while (logLevel >= Log.VERBOSE && Log.isLoggable(TAG, logLevel)) {
            logLevel--;
        }
        logLevel++;
        this.logLevel = logLevel;
    }

    public static synchronized AppAuthLogger getInstance() {
        if (instance == null) {
            instance = new AppAuthLogger();
        }
        return instance;
    }

    public final void println(int priority, Exception exception, String message, Object... args) {
        // Rejected messages return before any formatting or stack-trace work is done.
        if (logLevel > priority) {
            return;
        }
        // Formats only when arguments are given, so a message containing '%' and no arguments is
        // printed as is.
        if (args.length >= 1) {
            message = String.format(message, args);
        }

        if (exception != null) {
            StringBuilder sb = DeviceHelper.newBuilderTwo(message, "\n");
            sb.append(Log.getStackTraceString(exception));
            message = sb.toString();
        }
        Log.println(priority, TAG, message);
    }

    public static void debug(String message, Object... args) {
        getInstance()
                .println(Log.DEBUG,null, message, args
                );
    }
}
