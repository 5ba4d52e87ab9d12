package app.device;

import com.galvilio.logger.ICLogLevel;
import com.galvilio.logger.ICLogger;

import java.io.File;

public final class DeviceLog {
    public static String logDirectory = File.separator + "examplevendor" + File.separator;
    public static final String dmLogDirectory = File.separator + "dmlogs";
    public static final String cacheDirectory = File.separator + "cache";
    public static final String tag = "ICDeviceManager";

    /**
     * Frame 4 is the helper's caller only when log is reached through a helper. Calling log
     * directly shifts the reported location one frame further out.
     */
    public static void log(String tag, String threadName, ICLogLevel level, Integer line, String message, Object... args) {
        if (SdkContext.getInstance().context == null) {
            return;
        }
        String fileName = null;
        String methodName = null;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Frame 4 is the code that called one of the level helpers below
        if (stackTrace != null && stackTrace.length >= 5) {
            StackTraceElement sElement = stackTrace[4];
            String lFile = sElement.getFileName();
            if (lFile == null) {
                lFile = "";
            }
            line = sElement.getLineNumber();
            methodName = sElement.getMethodName();
            // "Foo.java" becomes "Foo"; a frame without a file name gives an empty string.
            fileName = lFile.replace(".java", "");
        }
        ICLogger.Log(DeviceLog.tag, tag, threadName, level, fileName, methodName, line, message, args);
    }
    public static void debug(String tag, String message, Object... args) {
        log(tag, Thread.currentThread().getName(), ICLogLevel.kLogLevelDebug, 0, message, args);
    }

    public static void error(String tag, String message, Object... args) {
        log(tag, Thread.currentThread().getName(), ICLogLevel.kLogLevelError, 0, message, args);
    }

    public static void info(String tag, String message, Object... args) {
        log(tag, Thread.currentThread().getName(), ICLogLevel.kLogLevelInfo, 0, message, args);
    }

    public static void warn(String tag, String message, Object... args) {
        log(tag, Thread.currentThread().getName(), ICLogLevel.kLogLevelWarn, 0, message, args);
    }

}
