/*
 * Lazily creates an instance with no state, and builds event keys prefixed with FeedbackCenter's
 * simple name. For example, "ICAFNetworkFeedbackListRequest" becomes
 * "FeedbackCenter_ICAFNetworkFeedbackListResponse".
 */
package app.request;

import app.feedback.FeedbackCenter;

public final class PayloadKeyHelper {
    public static volatile PayloadKeyHelper instance;

    public static PayloadKeyHelper getInstance(){
        if (instance == null) {
            synchronized (PayloadKeyHelper.class){
                if (instance == null) {
                    instance = new PayloadKeyHelper();
                }
            }
        }
        return instance;
    }

    public static java.lang.String buildResponseKey(java.lang.String methodName) {
        java.lang.String key = methodName.replaceAll("request","response").replaceAll("Request","Response");
        return FeedbackCenter.class.getSimpleName()+"_"+key;
    }
}
