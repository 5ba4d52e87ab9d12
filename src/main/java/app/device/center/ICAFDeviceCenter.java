/*
 * Relays the pages' device requests and handles their network and database responses, keeping the
 * in-memory device and bind store in ICAFCommonlyCenter in step with them. register() subscribes
 * the single instance to prefixed request names and to bare response class names, and onEvent
 * splits on that prefix. Requests are re-posted under their plain class name, with the three query
 * types sent to the shared database command channel. Successful network responses update memory,
 * queue database saves or deletes and are re-posted as "ICAFDeviceCenter_<class name>", while
 * database query results replace the cached devices and binds. Every incoming payload is kept in
 * notifications by name, and the unbind handling reads its original request back from there, so an
 * unbind request must pass through before its response.
 */
package app.device.center;

import app.parse.CssUnits;

import android.util.Log;

import app.cache.store.AppUtils;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.device.db.request.ICAFDBBindQueryRequest;
import cn.galvilio.center.device.db.request.ICAFDBBindUpdateRequest;
import cn.galvilio.center.device.db.request.ICAFDBBothSaveRequest;
import cn.galvilio.center.device.db.request.ICAFDBDeviceDeleteRequest;
import cn.galvilio.center.device.db.request.ICAFDBDeviceQueryRequest;
import cn.galvilio.center.device.db.request.ICAFDeviceBindBothQueryRequest;
import cn.galvilio.center.device.db.response.ICAFDBBindQueryResponse;
import cn.galvilio.center.device.db.response.ICAFDBBindUpdateResponse;
import cn.galvilio.center.device.db.response.ICAFDBDeviceQueryResponse;
import cn.galvilio.center.device.db.response.ICAFDeviceBindBothQueryResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceModifyRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceModifyResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceUnBindResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.libs.common.ICAFError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设备管理的中心
 */
final public class ICAFDeviceCenter implements EventListener
{

    /**
     * Names with the request prefix are outgoing requests; any other name is taken as a response
     * class name and handled only if that class can be loaded.
     */
    @Override
    public void onEvent(String name, EventMessage event) {
        Log.e("ICAFDeviceCenter", "onReceiveNotification " + name);

        Object object = event.data;

        // Keeps only the latest payload for each name, overwriting earlier ones; this has to
        // happen before dispatch because processUnBindSuccess looks up the unbind request here.
        this.notifications.put(name, object);

        if (name.startsWith("ICAFApiConfigRequestPrefix_")) {
            // Stripping turns "ICAFApiConfigRequestPrefix_" plus a request class name into the
            // bare class name, which is the name the request is re-posted under.
            name = name.replace("ICAFApiConfigRequestPrefix_", "");
            // The device, bind and combined queries all go out on the ICAFDBCommandRequest
            // channel, the same one used below for saves and deletes. ICAFDBBindUpdateRequest is
            // not in this list and keeps its own class name.
            if (ICAFDBDeviceQueryRequest.class.getName().equals(name) ||
                    ICAFDBBindQueryRequest.class.getName().equals(name) ||
                    ICAFDeviceBindBothQueryRequest.class.getName().equals(name)
            ) {
                name = ICAFDBCommandRequest.class.getName();
            }
            EventBus.getInstance().post(object, name);
        } else {
            // Names that do not resolve to a class are dropped without any post.
            Class responseClass = AppUtils.loadClassOrNull(name);
            if (null != responseClass) {
                if (object instanceof ICAFResponse) {
                    // Replies go to "ICAFDeviceCenter_" plus the response class name, so listeners
                    // subscribe to that combined name rather than the bare one.
                    String sessionId = ICAFDeviceCenter.class.getSimpleName();
                    ICAFError error = event.error;
                    // A transport error is forwarded with the payload unchanged, and no cache or
                    // database state is touched.
                    if (null != error) {
                        EventBus.getInstance().postWithError(CssUnits.concatThree(sessionId, "_", name), object, error);
                    } else {
                        ICAFResponse response = (ICAFResponse) object;
                        // Only code "0" counts as success; any other code is forwarded through
                        // postWithError with the response as payload and a null error.
                        if ("0".equals(response.getCode())) {
                            ICAFResponse dispatchResponse = null;
                            if (responseClass == ICAFNetworkDeviceBindResponse.class) {
                                ICAFNetworkDeviceBindResponse networkDataResponse = (ICAFNetworkDeviceBindResponse) response.getData();
                                if (null != networkDataResponse) {
                                    ICAFDevice device = networkDataResponse.getDevices();
                                    ICAFBindInfo bind = networkDataResponse.getBind_device();

                                    // The device is stamped with the current account id before it
                                    // is cached and saved, so the stored record belongs to that
                                    // account.
                                    device.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
                                    ICAFCommonlyCenter.getInstance().addHashMapDevice(device);
                                    ICAFCommonlyCenter.getInstance().addListBind(bind);

                                    // Memory is updated first, then device and bind are persisted
                                    // together through one save request.
                                    ICAFDBBothSaveRequest dbBothSaveRequest = new ICAFDBBothSaveRequest(device, bind);
                                    EventBus.getInstance().post(dbBothSaveRequest, ICAFDBCommandRequest.class.getName());
                                }
                                // The response is dispatched even when its data is null; in that
                                // case memory and the database are left untouched.
                                dispatchResponse = response;
                            }
                            else if (responseClass == ICAFNetworkDeviceModifyResponse.class) {
                                ICAFNetworkDeviceModifyResponse networkDataResponse = (ICAFNetworkDeviceModifyResponse) response.getData();
                                dispatchResponse = response;
                            }
                            else if (responseClass == ICAFNetworkDeviceUnBindResponse.class) {
                                ICAFNetworkDeviceUnBindResponse networkDataResponse = (ICAFNetworkDeviceUnBindResponse) response.getData();
                                if (null != networkDataResponse) {
                                    // Deletes the device locally and fills the response's ids
                                    // before it is posted below, so listeners receive the removed
                                    // device id.
                                    processUnBindSuccess(networkDataResponse);
                                }
                                dispatchResponse = response;
                            }

                            // This stays null for a loaded class other than the three network
                            // responses, for example a database response class wrapped in an
                            // ICAFResponse, and then nothing is posted.
                            if (null != dispatchResponse) {
                                Log.e("ICAFDeviceCenter", " 通知name: " + sessionId + "_" + name);
                                EventBus.getInstance().post(dispatchResponse, sessionId + "_" + name);
                            }
                        } else {
                            EventBus.getInstance().postWithError(CssUnits.concatThree(sessionId, "_", name), response, null);
                        }
                    }
                } else if (object instanceof ICAFDBCommandResponse) {
                    String sessionId = ICAFDeviceCenter.class.getSimpleName();

                    ICAFDBCommandResponse commandResponse = (ICAFDBCommandResponse) object;
                    Object responseObject = commandResponse.getData();
                    // Each query result replaces the cached collection wholesale rather than
                    // merging into it.
                    if (responseObject instanceof ICAFDBDeviceQueryResponse) {
                        ICAFDBDeviceQueryResponse dbResponse = (ICAFDBDeviceQueryResponse) responseObject;
                        ICAFCommonlyCenter.getInstance().setHashMapDevice(dbResponse.getDevices());
                    }
                    else if (responseObject instanceof ICAFDBBindQueryResponse) {
                        ICAFDBBindQueryResponse dbResponse = (ICAFDBBindQueryResponse) responseObject;
                        ICAFCommonlyCenter.getInstance().setListBind(dbResponse.getBinds());
                    }
                    else if (responseObject instanceof ICAFDeviceBindBothQueryResponse) {
                        ICAFDeviceBindBothQueryResponse dbResponse = (ICAFDeviceBindBothQueryResponse) responseObject;
                        ICAFCommonlyCenter.getInstance().setHashMapDevice(dbResponse.getDevices());
                        ICAFCommonlyCenter.getInstance().setListBind(dbResponse.getBindInfos());
                    }
                    else if (responseObject instanceof ICAFDBBindUpdateResponse) {
                        // After a bind update, both devices and binds are queried again for the
                        // current account, so the cache reflects the change.
                        ICAFDBCommandRequest request = new ICAFDeviceBindBothQueryRequest(ICAFCommonlyCenter.getInstance().getAccountID());
                        EventBus.getInstance().post(request, request.getPageNotificationName());
                    }

                    // Every database command response is forwarded whatever its data type, using
                    // postWithError with a null error.
                    EventBus.getInstance().postWithError(CssUnits.concatThree(sessionId, "_", name), object, null);
                }
            }
        }
    }

    /**
     * Without the stored unbind request there is no device id to delete, so the method returns
     * with the database, memory and response ids unchanged.
     */
    private void processUnBindSuccess(ICAFNetworkDeviceUnBindResponse response) {
        Log.i("ICAFDeviceCenter", "processUnBindSuccess ");
        Object commandRequest = this.notifications.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceUnBindRequest.class.getName());
        if (commandRequest == null) return;

        // 删除本地
        ICAFNetworkDeviceUnBindRequest networkDeviceUnBindRequest = (ICAFNetworkDeviceUnBindRequest) commandRequest;

        // The same where map, data_id = device id, is used for both the bind table and the device
        // table, so a single delete request clears both.
        HashMap<String, String> where = new HashMap<>();
        where.put("data_id", networkDeviceUnBindRequest.getDevice_id());

        HashMap<String, HashMap<String, String>> deleteWhere = new HashMap<>();
        deleteWhere.put(ICAFBindInfo.class.getName(), where);
        deleteWhere.put(ICAFDevice.class.getName(), where);

        ICAFDBCommandRequest deleteRequest = new ICAFDBDeviceDeleteRequest();
        deleteRequest.setWhere(deleteWhere);
        EventBus.getInstance().post(deleteRequest, ICAFDBCommandRequest.class.getName());

        ArrayList<String> deleteIDs = new ArrayList<>();
        deleteIDs.add(networkDeviceUnBindRequest.getDevice_id());
        // Sets the removed id on the response before the caller posts it.
        response.setIds(deleteIDs);

        // Clearing the stored request stops a later unbind response from deleting the same device
        // again without a new request.
        this.notifications.remove("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceUnBindRequest.class.getName());

        // 删除内存
        ICAFCommonlyCenter.getInstance().removeListBindAndHashMapDeviceByDataID(networkDeviceUnBindRequest.getDevice_id());
    }

    /**
     * Volatile so that the unsynchronized first check in getInstance never sees a partly built
     * object.
     */
    public static volatile ICAFDeviceCenter instance;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads that both passed the first check from creating two instances.
     */
    public static ICAFDeviceCenter getInstance() {
        if (instance == null) {
            synchronized (ICAFDeviceCenter.class) {
                if (instance == null) {
                    instance = new ICAFDeviceCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Listens for the pages' device requests (bind, rename, unbind, the device and bind queries)
     * and for their network and database responses.
     */
    public static void register() {
        // Requests are registered with the prefix and responses by bare class name, which matches
        // the two branches of onEvent.
        Class[] requests = {ICAFNetworkDeviceBindRequest.class, ICAFNetworkDeviceModifyRequest.class,
                ICAFNetworkDeviceUnBindRequest.class, ICAFDBDeviceQueryRequest.class, ICAFDBBindQueryRequest.class,
                ICAFDeviceBindBothQueryRequest.class, ICAFDBBindUpdateRequest.class};
        Class[] responses = {ICAFNetworkDeviceBindResponse.class, ICAFNetworkDeviceModifyResponse.class,
                ICAFNetworkDeviceUnBindResponse.class, ICAFDBDeviceQueryResponse.class, ICAFDBBindQueryResponse.class,
                ICAFDeviceBindBothQueryResponse.class, ICAFDBBindUpdateResponse.class};
        for (Class request : requests) {
            EventBus.getInstance().register("ICAFApiConfigRequestPrefix_" + request.getName(), getInstance());
        }
        for (Class response : responses) {
            EventBus.getInstance().register(response.getName(), getInstance());
        }
    }

    /**
     * Last payload received for each event name; apart from the unbind request removed in
     * processUnBindSuccess, entries are only ever overwritten.
     */
    public final HashMap<String, Object> notifications = new HashMap<>();
}
