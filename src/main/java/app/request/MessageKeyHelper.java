/*
 * Lazily creates an instance with no state, and builds event keys by swapping request for response
 * in a method name and prefixing AccountCenter's simple name. For example, "loginRequest" becomes
 * "AccountCenter_loginResponse".
 */
package app.request;

import app.account.AccountCenter;

public final class MessageKeyHelper {
    public static volatile MessageKeyHelper instance;

    public static MessageKeyHelper getInstance(){
        if (instance == null) {
            synchronized (MessageKeyHelper.class){
                if (instance == null) {
                    instance = new MessageKeyHelper();
                }
            }
        }
        return instance;
    }

    public static java.lang.String buildResponseKey(java.lang.String methodName) {
        java.lang.String key = methodName.replaceAll("request","response").replaceAll("Request","Response");
        return AccountCenter.class.getSimpleName()+"_"+key;
    }
}
