/*
 * Lazily creates an instance with no state, and builds event keys prefixed with
 * ConfigResponseHandler's simple name after swapping each request for response. For example,
 * "ICAFNetworkGetConfigRequest" becomes "ConfigResponseHandler_ICAFNetworkGetConfigResponse".
 */
package app.request;

import app.response.ConfigResponseHandler;

public final class ResultKeyHelper {
    public static volatile ResultKeyHelper instance;

    public static ResultKeyHelper getInstance(){
        if (instance == null) {
            synchronized (ResultKeyHelper.class){
                if (instance == null) {
                    instance = new ResultKeyHelper();
                }
            }
        }
        return instance;
    }

    public static java.lang.String buildResponseKey(java.lang.String methodName) {
        java.lang.String key = methodName.replaceAll("request","response").replaceAll("Request","Response");
        return ConfigResponseHandler.class.getSimpleName()+"_"+key;
    }
}
