/*
 * Lazily created singleton with static helpers that post a skip query-all request on the EventBus
 * and derive response names prefixed with SkipCenter.
 */
package app.request;

import app.event.EventBus;
import app.skip.SkipCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryAllRequest;

/**
 * 请求调度器。
 */
public final class RequestDispatcher {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance; the
     * second null test stops two threads from each creating one.
     */
    public static volatile RequestDispatcher instance;

    public static RequestDispatcher getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 发送跳绳数据全部查询请求。
     */
    public static void sendRequest(String order) {

        ICAFDBSkipQueryAllRequest request = new ICAFDBSkipQueryAllRequest(order);
        // Posted under the ICAFDBCommandRequest class name as topic, not the concrete request's
        // name.
        EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
    }

    /**
     * 将请求类名转换为对应的响应类名。
     */
    public static String toResponseName(String requestName) {
        // replaceAll changes every match, lower case first: "ICAFDBSkipQueryAllRequest" becomes
        // "SkipCenter_ICAFDBSkipQueryAllResponse".
        String fragmentName = requestName
                .replaceAll("request", "response")
                .replaceAll("Request", "Response");
        return SkipCenter.class.getSimpleName() + "_" + fragmentName;
    }
}
