/*
 * Posts a database query for all girth records of the active user on the EventBus, under the
 * ICAFDBCommandRequest class name. It also builds event keys prefixed with GirthDataCenter's
 * simple name; for example, "ICAFDBGirthQueryAllRequest" becomes
 * "GirthDataCenter_ICAFDBGirthQueryAllResponse".
 */
package app.request;

import app.data2.GirthDataCenter;
import app.event.EventBus;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryAllRequest;
import cn.galvilio.center.user.entity.ICAFUser;

/**
 *  维度数据请求类集合
 */
public final class GirthDataLoader {
    public static volatile GirthDataLoader instance;
    public static GirthDataLoader getInstance(){
        if (instance == null) {
            synchronized (GirthDataLoader.class){
                if (instance == null) {
                    instance = new GirthDataLoader();
                }
            }
        }
        return instance;
    }
    public static String buildResponseKey(String methodName) {
        String key = methodName.replaceAll("request", "response").replaceAll("Request", "Response");
        return GirthDataCenter.class.getSimpleName() + "_" + key;
    }
    /**
     * 查询维度测量记录，根据用户id
     */
    public static   void loadGirthData() {
        String accountId = ICAFCommonlyCenter.getInstance().getAccountID();
        ICAFUser user = ICAFCommonlyCenter.getInstance().getUserActive();
        long userId = 0;
        if (user != null) {
            userId = user.getUid();
        }
        // A missing active user and a uid of 0 are treated alike, so 0 stands for "no user" and no
        // query is posted.
        if (userId == 0) {
            return;
        }

        ICAFDBGirthQueryAllRequest dbRequest = new ICAFDBGirthQueryAllRequest(accountId, userId);
        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
    }
}
