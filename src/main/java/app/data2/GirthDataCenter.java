/*
 * Routes girth record requests and responses between the event bus, the local database command
 * channel and the network. Request events carry a fixed prefix: they are cached by name, database
 * requests are forwarded as DB commands, a network save also saves locally, and a network delete
 * is queued. Other event names are resolved to response classes. Successful network save or delete
 * responses update or delete the matching local records. Database command responses refresh shared
 * girth data or push unsynced records to the network. Results go back on the bus as
 * "GirthDataCenter_" plus the event name. The cache and the pending-delete queue are the state
 * shared between the request and response paths.
 */
package app.data2;

import app.cache.store.AppUtils;

import android.text.TextUtils;
import android.util.Log;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.girth.db.request.ICAFDBGirthDeleteRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryAllRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryLastRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryNoSysRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthSaveRequest;
import cn.galvilio.center.girth.db.response.ICAFDBGirthDeleteResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthQueryAllResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthQueryLastResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthQueryNoSysResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthSaveResponse;
import cn.galvilio.center.girth.request.ICAFNetworkGirthDeleteRequest;
import cn.galvilio.center.girth.request.ICAFNetworkGirthSaveRequest;
import cn.galvilio.center.girth.response.ICAFNetworkGirthDeleteResponse;
import cn.galvilio.center.girth.response.ICAFNetworkGirthSaveResponse;
import cn.galvilio.center.height.db.request.ICAFDBHeightUpdateRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.network.ICAFResponse;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import app.request.GirthDataLoader;

import app.parse.CssUnits;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GirthDataCenter implements EventListener {

    // 单例实例
    public static volatile GirthDataCenter instance;
    /**
     * Holds the latest payload of each prefixed request event, keyed by its full event name. A
     * later event with the same name replaces it, so a network save response is matched against
     * whichever save request is stored here at that moment.
     */
    public final HashMap<String, Object> cache = new HashMap<>();
    /** Network delete requests sent and not yet answered, oldest first; each delete response answers the oldest. */
    public final ArrayDeque<Object> pendingDeletes = new ArrayDeque<>();

    // 获取GirthDataCenter的单例实例，使用双重校验锁定机制
    public static GirthDataCenter getInstance() {
        if (instance == null) {
            synchronized (GirthDataCenter.class) {
                if (instance == null) {
                    instance = new GirthDataCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Prefixed names are requests; any other name is taken as a response class name, resolved with
     * AppUtils.loadClassOrNull, and ignored when it does not resolve or its data is neither
     * response type handled below.
     */
    @Override
    public void onEvent(String itemName, EventMessage eventMessage) {
        // 检查itemName是否为请求
        if (itemName.startsWith("ICAFApiConfigRequestPrefix_")) {
            // 将事件消息的数据存储到缓存中
            cache.put(itemName, eventMessage.data);
            // 从itemName中移除前缀，获取请求类名
            String requestClassName = itemName.replace("ICAFApiConfigRequestPrefix_", "");
            // 根据请求类型进行不同的处理
            if (ICAFDBGirthDeleteRequest.class.getName().equals(requestClassName)
                    || ICAFDBGirthQueryNoSysRequest.class.getName().equals(requestClassName)
                    || ICAFDBGirthSaveRequest.class.getName().equals(requestClassName)
                    || ICAFDBGirthQueryLastRequest.class.getName().equals(requestClassName)
                    || ICAFDBGirthQueryAllRequest.class.getName().equals(requestClassName)) {
                // Database requests only go to the DB command channel; the return keeps them from
                // also being reposted under their own class name below.
                EventBus.getInstance().post(eventMessage.data, ICAFDBCommandRequest.class.getName());
                return;
            } else if (ICAFNetworkGirthSaveRequest.class.getName().equals(requestClassName)) {
                ICAFNetworkGirthSaveRequest request = (ICAFNetworkGirthSaveRequest) eventMessage.data;
                GirthDataLoader.getInstance();
                // A network save first stores the same records locally, then falls through to be
                // posted under its own name.
                ICAFDBGirthSaveRequest icafDBGirthSaveRequest = new ICAFDBGirthSaveRequest(request.getDatas());
                EventBus.getInstance().post(icafDBGirthSaveRequest, ICAFDBCommandRequest.class.getName());
            } else if (ICAFNetworkGirthDeleteRequest.class.getName().equals(requestClassName)) {
                // Queued so that the later delete response can recover which records to remove
                // locally.
                pendingDeletes.add(eventMessage.data);
            }
            // Network requests are reposted under the bare class name, which lacks the prefix and
            // so does not re-enter the request branch of this listener.
            EventBus.getInstance().post(eventMessage.data, requestClassName);
        } else {
            // 加载itemName对应的类
            Class<?> clazz = AppUtils.loadClassOrNull(itemName);
            if (clazz != null) {
                // 检查事件消息的数据是否为响应类型
                if (eventMessage.data instanceof ICAFResponse) {
                    // 获取当前类的简单名称
                    String thisCName = GirthDataCenter.class.getSimpleName();
                    // A delete response, failed or not, answers the oldest delete request still pending.
                    Object pendingDelete = clazz == ICAFNetworkGirthDeleteResponse.class ? pendingDeletes.poll() : null;
                    // 如果事件消息有错误信息，通过事件总线发布错误
                    if (eventMessage.error != null) {
                        // A transport error is passed on with the original data and error, and
                        // nothing is changed locally.
                        EventBus.getInstance().postWithError(CssUnits.concatThree(thisCName, "_", itemName), eventMessage.data, eventMessage.error);
                    } else {
                        ICAFResponse response = (ICAFResponse) eventMessage.data;
                        // 检查响应码是否为成功
                        if (!"0".equals(response.getCode())) {
                            EventBus.getInstance().postWithError(CssUnits.concatThree(thisCName, "_", itemName), eventMessage.data, null);
                            return; // 结束当前事件处理器
                        }
                        ICAFResponse response_1 = null;
                        // Example: a pending delete carrying data_ids x and y sends two
                        // ICAFDBGirthDeleteRequest commands, one per id. The response is forwarded
                        // even when its data is null.
                        if (clazz == ICAFNetworkGirthDeleteResponse.class) {
                            ICAFNetworkGirthDeleteResponse deleteResponse = (ICAFNetworkGirthDeleteResponse) response.getData();
                            if (deleteResponse != null) {
                                // Each data_id in the answered network delete request is deleted
                                // locally. Nothing is deleted when no such request is pending.
                                Object object = pendingDelete;
                                if (object instanceof ICAFNetworkGirthDeleteRequest) {
                                    ICAFNetworkGirthDeleteRequest deleteRequest = (ICAFNetworkGirthDeleteRequest) object;
                                    List<ICAFHeightDeleteReq> reqData = deleteRequest.getDatas();
                                    if (reqData != null && reqData.size() > 0) {
                                        for (ICAFHeightDeleteReq reqDatum : reqData) {
                                            GirthDataLoader.getInstance();
                                            ICAFDBGirthDeleteRequest deleteRequest_1 = new ICAFDBGirthDeleteRequest(reqDatum.getData_id());
                                            EventBus.getInstance().post(deleteRequest_1, ICAFDBCommandRequest.class.getName());;
                                        }
                                    }
                                }
                            }
                            response_1 = response;
                        } else if (clazz == ICAFNetworkGirthSaveResponse.class) {
                            ICAFNetworkGirthSaveResponse saveResponse = (ICAFNetworkGirthSaveResponse) response.getData();
                            if (saveResponse != null) {
                                Object object = cache.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkGirthSaveRequest.class.getName());
                                if (object instanceof ICAFNetworkGirthSaveRequest) {
                                    ICAFNetworkGirthSaveRequest saveRequest = (ICAFNetworkGirthSaveRequest) object;
                                    List<ICAFHeight> heights = saveRequest.getDatas();
                                    List<String> data_id = saveResponse.getData_id();
                                    ArrayList<ICAFHeight> heightNews = new ArrayList<>();
                                    // Only records whose data_id the server echoed back are marked
                                    // synced (syncState 0) and given the returned data_flag.
                                    // Example: records a, b, c with echoed ids [a, c] update a and
                                    // c. With no echoed ids, no update is sent, but the response
                                    // is still forwarded.
                                    if(data_id != null && data_id.size() > 0) {
                                        for (ICAFHeight datum : heights) {
                                            if (!TextUtils.isEmpty(datum.getData_id()) && data_id.contains(datum.getData_id())) {
                                                datum.setSyncState(0);
                                                datum.setData_flag(saveResponse.getData_flag());
                                                heightNews.add(datum);
                                            }
                                        }
                                        GirthDataLoader.getInstance();
                                        ICAFDBHeightUpdateRequest updateRequest = new ICAFDBHeightUpdateRequest(heightNews);
                                        EventBus.getInstance().post(updateRequest, ICAFDBCommandRequest.class.getName());
                                    }
                                    response_1 = response;
                                } else {
                                    response_1 = response;
                                }
                            } else {
                                response_1 = response;
                            }
                        }
                        // Stays null for any response class other than save and delete, so those
                        // successful network responses are not forwarded here.
                        if (response_1 != null) {
                            Log.e("ICAFGirthDataCenter", " 通知name: " + thisCName + "_" + itemName);
                            EventBus.getInstance().post(response_1, thisCName + "_" + itemName);
                        }
                    }
                } else if (eventMessage.data instanceof ICAFDBCommandResponse) {
                    // 获取当前类的简单名称
                    String thisCName = GirthDataCenter.class.getSimpleName();
                    // 从事件消息的数据中获取对象
                    ICAFDBCommandResponse icafdbCommandResponse = (ICAFDBCommandResponse) eventMessage.data;
                    Object object = icafdbCommandResponse.getData();
                    // The DB command response's payload type decides the follow-up; each case
                    // below runs before the common notification at the end.
                    if (object instanceof ICAFDBGirthQueryAllResponse) {
                        ICAFDBGirthQueryAllResponse response = (ICAFDBGirthQueryAllResponse) object;
                        ICAFCommonlyCenter.getInstance().setAllGirthList(response.getListHeight());
                    }else if(object instanceof ICAFDBGirthSaveResponse) {
                        // A local save or delete is followed by a full reload through
                        // GirthDataLoader.loadGirthData.
                        GirthDataLoader.getInstance();
                        GirthDataLoader.loadGirthData();
                    } else if(object instanceof ICAFDBGirthDeleteResponse) {
                        GirthDataLoader.getInstance();
                        GirthDataLoader.loadGirthData();
                    } else if(object instanceof ICAFDBGirthQueryNoSysResponse) {
                        ICAFDBGirthQueryNoSysResponse heightResponse = (ICAFDBGirthQueryNoSysResponse) object;
                        // Unsynced records are sent to the network as one save request. It is
                        // cached under the prefixed key because it is posted directly and never
                        // passes through the request branch, and the save-response handling reads
                        // it back from there.
                        if(heightResponse.getListHeight() != null && heightResponse.getListHeight().size() > 0) {
                            ICAFNetworkGirthSaveRequest request = new ICAFNetworkGirthSaveRequest(heightResponse.getListHeight());
                            cache.put("ICAFApiConfigRequestPrefix_" + ICAFNetworkGirthSaveRequest.class.getName(),request);
                            EventBus.getInstance().post(request,ICAFNetworkGirthSaveRequest.class.getName());
                        }
                    } else if (object instanceof ICAFDBGirthQueryLastResponse) {
                        ICAFDBGirthQueryLastResponse queryLastResponse = (ICAFDBGirthQueryLastResponse) object;
                        // The last record is the first list element, or null when the list is null
                        // or empty.
                        ICAFHeight data = (queryLastResponse.getHeights() == null || queryLastResponse.getHeights().size() <= 0 ? null : queryLastResponse.getHeights().get(0));
                        ICAFCommonlyCenter.getInstance().setMainUserLastGirthData(data);
                    }
                    // Every DB command response, whatever its payload, is then announced under
                    // "GirthDataCenter_" plus the event name with a null error.
                    EventBus.getInstance().postWithError(CssUnits.concatThree(thisCName, "_", itemName), eventMessage.data, null);
                }
            }
        }
    }
}
