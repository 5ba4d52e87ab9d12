package com.galvilio.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stands in for the device SDK's file logger (no registry serves it): lines at or above the level
 * given to {@link #Init} go to logcat and to a daily file in the log folder, which is started
 * afresh once it passes the size limit.
 */
public final class ICLogger {
    private static String logDir;
    private static String filePrefix = "ICLog";
    private static ICLogLevel minLevel = ICLogLevel.kLogLevelDebug;
    private static long maxFileSize;

    private ICLogger() {
    }

    public static synchronized void Init(String logPath, String cachePath, String prefix, ICLogLevel level, int maxSize, boolean encrypt) {
        logDir = logPath;
        if (prefix != null) {
            filePrefix = prefix;
        }
        if (level != null) {
            minLevel = level;
        }
        maxFileSize = maxSize;
        if (logPath != null) {
            new File(logPath).mkdirs();
        }
    }

    public static void Log(String module, String tag, String threadName, ICLogLevel level, String fileName, String methodName, Integer line, String message, Object... args) {
        if (level == null) {
            level = ICLogLevel.kLogLevelInfo;
        }
        if (level.ordinal() < minLevel.ordinal()) {
            return;
        }
        String text = message;
        if (message != null && args != null && args.length > 0) {
            try {
                text = String.format(Locale.US, message, args);
            } catch (RuntimeException e) {
                text = message;
            }
        }
        String where = "[" + threadName + "][" + fileName + ":" + methodName + ":" + line + "]";
        android.util.Log.println(level.priority, module + "-" + tag, where + " " + text);
        write(level, module + " " + tag + " " + where + " " + text);
    }

    private static synchronized void write(ICLogLevel level, String line) {
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        File file = new File(logDir, filePrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        boolean append = maxFileSize <= 0 || file.length() < maxFileSize;
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level.name() + " " + line + "\n");
        } catch (IOException ignored) {
            // logging must never break the caller
        }
    }
}
