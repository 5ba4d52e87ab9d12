package com.galvilio.logger;

/**
 * Stands in for the device SDK's logger level enum (no registry serves that logger); ordered from
 * least to most severe.
 */
public enum ICLogLevel {
    kLogLevelDebug(android.util.Log.DEBUG),
    kLogLevelInfo(android.util.Log.INFO),
    kLogLevelWarn(android.util.Log.WARN),
    kLogLevelError(android.util.Log.ERROR);

    public final int priority;

    ICLogLevel(int priority) {
        this.priority = priority;
    }
}
