/*
 * Issues height-related work through the EventBus. Local database queries are posted under the
 * ICAFDBCommandRequest class name, while network save, delete and standard-init requests are
 * posted under "ICAFApiConfigRequestPrefix_" joined with the request's fully qualified class name.
 * Account and user ids are read from ICAFCommonlyCenter at each call. buildResponseKey builds keys
 * prefixed with HeightDataCenter's simple name.
 */
package app.request;

import app.event.EventBus;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightDataNotClaimRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryAllRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryLastRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.height.request.ICAFNetworkHeightDeleteRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightSaveRequest;
import cn.galvilio.center.height_standard.request.ICAFHeightStandardInitRequest;
import cn.galvilio.center.user.entity.ICAFUser;
import zalrolix.HeightDataCenter;

import java.util.ArrayList;

public final class HeightDataLoader {
    // 静态实例
    public static volatile HeightDataLoader instance;

    // 获取唯一实例的公共方法
    public static HeightDataLoader getInstance() {
        if (instance == null) {
            synchronized (HeightDataLoader.class) {
                if (instance == null) {
                    instance = new HeightDataLoader();
                }
            }
        }
        return instance;
    }


    public static java.lang.String buildResponseKey(java.lang.String methodName) {
        java.lang.String key = methodName.replaceAll("request", "response").replaceAll("Request", "Response");
        return HeightDataCenter.class.getSimpleName() + "_" + key;
    }
    /**
     * 加载最后身高数据
     */
    public static   void loadLastHeight() {
        String accountId = ICAFCommonlyCenter.getInstance().getAccountID();
        // Uses the main user, not the active user that loadAllHeights uses. getUserMain() is
        // dereferenced directly, so a main user must exist before this is called.
        long userId = ICAFCommonlyCenter.getInstance().getUserMain().getUid();
        ICAFDBHeightQueryLastRequest dbReq = new ICAFDBHeightQueryLastRequest(accountId,userId);
        EventBus.getInstance().post(dbReq, ICAFDBCommandRequest.class.getName());
    }

    /**
     * 加载未认领身高数据
     */
    public static   void loadUnclaimedHeights() {
        // Takes the numeric account id from the account object rather than the string form from
        // getAccountID, so getAccount() must be non-null here.
        long accountId = ICAFCommonlyCenter.getInstance().getAccount().getAccount_id();
        ICAFDBHeightDataNotClaimRequest dbRequest = new ICAFDBHeightDataNotClaimRequest(accountId);
        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
    }

    /**
     * 查询所有身高测量记录，根据用户id
     */
    public static   void loadAllHeights() {
        String accountId = ICAFCommonlyCenter.getInstance().getAccountID();
        ICAFUser user = ICAFCommonlyCenter.getInstance().getUserActive();
        long userId = 0;
        if (user != null) {
            userId = user.getUid();
        }
        // As with girth data, a missing active user or a uid of 0 skips the query entirely.
        if (userId == 0) {
            return;
        }

        ICAFDBHeightQueryAllRequest dbRequest = new ICAFDBHeightQueryAllRequest(accountId, userId);
        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
    }

    /**
     * 删除身高数据
     */
    public static   void deleteHeights(ArrayList<ICAFHeight> list) {
        // Each height is reduced to its data id and data flag, keeping list order. An empty list
        // still posts a delete request with no entries.
        ArrayList<ICAFHeightDeleteReq> heightDeleteReqs = new ArrayList<>();
        for (ICAFHeight height : list){
            ICAFHeightDeleteReq info = new ICAFHeightDeleteReq();
            info.setData_id(height.getData_id());
            info.setData_flag(height.getData_flag());
            heightDeleteReqs.add(info);
        }
        ICAFNetworkHeightDeleteRequest req = new ICAFNetworkHeightDeleteRequest(heightDeleteReqs);
        // The topic is the literal prefix followed by the package-qualified class name, matching
        // the form saveHeight and initHeightStandard use for their network requests.
        EventBus.getInstance().post(req, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkHeightDeleteRequest.class.getName()));
    }

    /**
     * 保存身高数据
     */
    public static   void saveHeight(ICAFHeight height) {
        ICAFNetworkHeightSaveRequest request = new ICAFNetworkHeightSaveRequest(height);
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkHeightSaveRequest.class.getName()));
    }

    /**
     * 初始化身高标准
     */
    public static   void initHeightStandard() {
        // The init request is posted only while the standard is reported empty, so calls made
        // after it has loaded post nothing.
        if (ICAFCommonlyCenter.getInstance().isHeightStandardEmpty()) {
            //身高标准为空，请求网络加载身高标准
            String aName = "ICAFApiConfigRequestPrefix_".concat(ICAFHeightStandardInitRequest.class.getName());
            EventBus.getInstance().post(new ICAFHeightStandardInitRequest(), aName);
        }
    }
}
