/*
 * Builds event keys tagged with DbMessageHandler's simple name by replacing every "request" or
 * "Request" with "response" or "Response"; it offers no getInstance.
 */
package app.request;

import app.message.DbMessageHandler;

public final class NameKeyHelper {
    public static volatile NameKeyHelper instance;

    public static java.lang.String buildResponseKey(java.lang.String methodName) {
        java.lang.String key = methodName.replaceAll("request","response").replaceAll("Request","Response");
        return DbMessageHandler.class.getSimpleName()+"_"+key;
    }
}
