/*
 * Passes each HttpLoggingInterceptor line to XLogger at debug level, under "Common" and
 * "ICAFNetworking".
 */
package net.ellazo;

import app.log.XLogger;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLogForwarder implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
        XLogger.logDebug("Common", "ICAFNetworking", message);
    }
}
