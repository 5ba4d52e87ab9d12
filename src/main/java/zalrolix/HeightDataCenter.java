/*
 * Routes height data between the event bus, a database command key and network requests, keeping
 * the latest outgoing request of each kind in pendingRequests. onEvent splits keys in two.
 * Prefixed keys are outgoing requests, which are recorded and then forwarded as database commands
 * or reposted under their bare class name. Any other key that names a loadable class is a
 * response. Network responses with code "0" trigger database writes built from the matching
 * pending request. Database responses update ICAFCommonlyCenter or trigger reloads. Both kinds are
 * re-announced under the center's simple name, an underscore and the key.
 */
package zalrolix;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.parse.CssUnits;
import app.request.HeightDataLoader;
import app.cache.store.AppUtils;

import android.text.TextUtils;
import android.util.Log;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.height.db.request.ICAFDBHeightDeleteRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryAllRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryLastRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryNoSysRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightSaveRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightUpdateRequest;
import cn.galvilio.center.height.db.response.ICAFDBHeightDeleteResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightQueryAllResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightQueryLastResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightQueryNoSysResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightSaveResponse;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.height.request.ICAFNetworkHeightDeleteRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightSaveRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightUpdateRequest;
import cn.galvilio.center.height.response.ICAFNetworkHeightDeleteResponse;
import cn.galvilio.center.height.response.ICAFNetworkHeightSaveResponse;
import cn.galvilio.center.height.response.ICAFNetworkHeightUpdateResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.libs.common.ICAFError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HeightDataCenter implements EventListener {

    /**
     * The field is volatile and is read twice in getInstance, outside and inside the class lock,
     * so concurrent first calls still create a single instance.
     */
    public static volatile HeightDataCenter instance;
    /**
     * Holds one entry per prefixed request key, and a newer request of the same class replaces the
     * older one, so each response is matched against the latest request of its kind.
     */
    public final HashMap<String, Object> pendingRequests = new HashMap<>();

    public static HeightDataCenter getInstance() {
        if (instance == null) {
            synchronized (HeightDataCenter.class) {
                if (instance == null) {
                    instance = new HeightDataCenter();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onEvent(String key, EventMessage event) {
        String concatThree = null;
        Object notifyResponse = null;
        if (key.startsWith("ICAFApiConfigRequestPrefix_")) {
            // Remember the outgoing request so its response can be matched later
            this.pendingRequests.put(key, event.data);
            // Stripping the prefix leaves the fully qualified class name; for example, the key
            // posted by EmailCheckClickListener becomes the account-check request's class name.
            String requestName = key.replace("ICAFApiConfigRequestPrefix_", "");
            // The five database request types are passed unchanged to the database command key,
            // and the early return keeps them from also being reposted under their own name.
            if (ICAFDBHeightDeleteRequest.class.getName().equals(requestName) || ICAFDBHeightQueryNoSysRequest.class.getName().equals(requestName) || ICAFDBHeightSaveRequest.class.getName().equals(requestName) || ICAFDBHeightQueryLastRequest.class.getName().equals(requestName) || ICAFDBHeightQueryAllRequest.class.getName().equals(requestName)) {
                EventBus eventBus = EventBus.getInstance();
                Object requestData = event.data;
                concatThree = ICAFDBCommandRequest.class.getName();
                eventBus.post(requestData, concatThree);
                return;
            } else if (ICAFNetworkHeightSaveRequest.class.getName().equals(requestName)) {
                // A network save first writes the same heights locally through a database save
                // request, then falls through to the repost below so the network request is still
                // sent.
                ICAFNetworkHeightSaveRequest config = (ICAFNetworkHeightSaveRequest) event.data;
                HeightDataLoader.getInstance().getClass();
                EventBus.getInstance().post(new ICAFDBHeightSaveRequest(config.getDatas()), ICAFDBCommandRequest.class.getName());
            }
            // Any other prefixed request, including network delete and update, is reposted under
            // its bare class name after being recorded.
            EventBus.getInstance().post(event.data, requestName);
            return;
        }
        Class<?> responseClass = AppUtils.loadClassOrNull(key);
        if (responseClass != null) {
            Object payload = event.data;
            // Only ICAFResponse and ICAFDBCommandResponse payloads are handled; any other payload
            // under a class-name key has no effect.
            if (payload instanceof ICAFResponse) {
                String simpleName = HeightDataCenter.class.getSimpleName();
                // A transport error is passed on with the payload under the notification key, and
                // the code check is skipped.
                if (event.error != null) {
                    ICAFError error = event.error;
                    EventBus eventBus = EventBus.getInstance();
                    concatThree = CssUnits.concatThree(simpleName, "_", key);
                    eventBus.postWithError(concatThree, payload, error);
                    return;
                }
                ICAFResponse response = (ICAFResponse) payload;
                // Any code other than "0" is announced as a failure with a null error, so
                // listeners tell it apart from a transport error by reading the response code.
                if (!"0".equals(response.getCode())) {
                    EventBus eventBus = EventBus.getInstance();
                    concatThree = CssUnits.concatThree(simpleName, "_", key);
                    eventBus.postWithError(concatThree, response, null);
                    return;
                } else if (responseClass == ICAFNetworkHeightDeleteResponse.class) {
                    // After a confirmed delete, each data id in the last recorded delete request
                    // is removed locally with its own database command. A missing or empty list
                    // skips the local deletes, but the response is still announced.
                    if (((ICAFNetworkHeightDeleteResponse) response.getData()) != null) {
                        Object deleteRequest = this.pendingRequests.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkHeightDeleteRequest.class.getName());
                        if (deleteRequest instanceof ICAFNetworkHeightDeleteRequest) {
                            List<ICAFHeightDeleteReq> datas = ((ICAFNetworkHeightDeleteRequest) deleteRequest).getDatas();
                            if (datas != null && datas.size() > 0) {
                                for (ICAFHeightDeleteReq deleteReq : datas) {
                                    HeightDataLoader.getInstance().getClass();
                                    EventBus.getInstance().post(new ICAFDBHeightDeleteRequest(deleteReq.getData_id()), ICAFDBCommandRequest.class.getName());
                                }
                            }
                        }
                    }
                    notifyResponse = response;
                } else if (responseClass == ICAFNetworkHeightSaveResponse.class) {
                    ICAFNetworkHeightSaveResponse config = (ICAFNetworkHeightSaveResponse) response.getData();
                    if (config != null) {
                        Object saveRequest = this.pendingRequests.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkHeightSaveRequest.class.getName());
                        if (saveRequest instanceof ICAFNetworkHeightSaveRequest) {
                            List<ICAFHeight> saveDatas = ((ICAFNetworkHeightSaveRequest) saveRequest).getDatas();
                            List<String> data_id = config.getData_id();
                            ArrayList<ICAFHeight> syncedList = new ArrayList<>();
                            if (data_id != null && data_id.size() > 0) {
                                // Mark the heights the server accepted as synced
                                for (ICAFHeight height : saveDatas) {
                                    // Example: sending heights with ids a, b and c and getting
                                    // back a and c marks two heights and gives them the returned
                                    // data flag; heights with an empty id never match.
                                    if (!TextUtils.isEmpty(height.getData_id()) && data_id.contains(height.getData_id())) {
                                        height.setSyncState(0);
                                        height.setData_flag(config.getData_flag());
                                        syncedList.add(height);
                                    }
                                }
                                HeightDataLoader.getInstance().getClass();
                                // This update is posted whenever the server returned any ids, even
                                // if none matched, in which case the list is empty.
                                EventBus.getInstance().post(new ICAFDBHeightUpdateRequest(syncedList), ICAFDBCommandRequest.class.getName());
                            }
                        }
                    }
                    notifyResponse = response;
                } else if (responseClass == ICAFNetworkHeightUpdateResponse.class) {
                    if (((ICAFNetworkHeightUpdateResponse) response.getData()) != null) {
                        Object updateRequest = this.pendingRequests.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkHeightUpdateRequest.class.getName());
                        if (updateRequest != null && (updateRequest instanceof ICAFNetworkHeightUpdateRequest)) {
                            // Every height in the last update request is copied and written
                            // locally, then a full reload is requested right after the update is
                            // posted.
                            List<ICAFHeight> updateDatas = ((ICAFNetworkHeightUpdateRequest) updateRequest).getDatas();
                            if (updateDatas != null && updateDatas.size() > 0) {
                                ArrayList<ICAFHeight> updateList = new ArrayList<>();
                                for (ICAFHeight height : updateDatas) {
                                    updateList.add(height);
                                }
                                HeightDataLoader.getInstance().getClass();
                                EventBus.getInstance().post(new ICAFDBHeightUpdateRequest(updateList), ICAFDBCommandRequest.class.getName());
                                HeightDataLoader.getInstance().getClass();
                                HeightDataLoader.loadAllHeights();
                            }
                        }
                    }
                    notifyResponse = response;
                }
                // The delete, save and update branches each set notifyResponse whether or not
                // their data was present, so each successful response is announced.
                if (notifyResponse != null) {
                    StringBuilder sb = new StringBuilder(" 通知name: ");
                    sb.append(simpleName);
                    sb.append("_");
                    sb.append(key);
                    Log.e("ICAFHeightDataCenter", sb.toString());
                    EventBus.getInstance().post(notifyResponse, simpleName + "_" + key);
                }
            } else if (payload instanceof ICAFDBCommandResponse) {
                String simpleName = HeightDataCenter.class.getSimpleName();
                Object data = ((ICAFDBCommandResponse) payload).getData();
                if (data instanceof ICAFDBHeightQueryAllResponse) {
                    // A query-all result replaces the shared height list as a whole.
                    ICAFCommonlyCenter.getInstance().setAllHeightList(((ICAFDBHeightQueryAllResponse) data).getListHeight());
                } else if (data instanceof ICAFDBHeightSaveResponse) {
                    HeightDataLoader.getInstance().getClass();
                    // Saves and deletes are followed by a full reload rather than by patching the
                    // shared list.
                    HeightDataLoader.loadAllHeights();
                } else if (data instanceof ICAFDBHeightDeleteResponse) {
                    HeightDataLoader.getInstance().getClass();
                    HeightDataLoader.loadAllHeights();
                } else if (data instanceof ICAFDBHeightQueryNoSysResponse) {
                    // Upload heights that are not yet synced
                    List<ICAFHeight> listHeight = ((ICAFDBHeightQueryNoSysResponse) data).getListHeight();
                    // A null or empty list sends nothing. Otherwise the new save request is
                    // recorded under its prefixed key, the same state the request path would
                    // leave, so the later save response can find its heights.
                    if (listHeight != null && listHeight.size() > 0) {
                        ICAFNetworkHeightSaveRequest request = new ICAFNetworkHeightSaveRequest(listHeight);
                        this.pendingRequests.put("ICAFApiConfigRequestPrefix_" + ICAFNetworkHeightSaveRequest.class.getName(), request);
                        EventBus.getInstance().post(request, ICAFNetworkHeightSaveRequest.class.getName());
                    }
                } else if (data instanceof ICAFDBHeightQueryLastResponse) {
                    List<ICAFHeight> heights = ((ICAFDBHeightQueryLastResponse) data).getHeights();
                    ICAFHeight lastHeight = null;
                    if (heights != null && heights.size() > 0) {
                        // The first element is taken as the last height, and a null or empty
                        // result stores null for the main user's last height.
                        lastHeight = heights.get(0);
                    }
                    ICAFCommonlyCenter.getInstance().setMainUserLastHeightData(lastHeight);
                }
                // Every database response, including kinds not matched above, is re-announced with
                // a null error.
                EventBus eventBus = EventBus.getInstance();
                concatThree = CssUnits.concatThree(simpleName, "_", key);
                eventBus.postWithError(concatThree, payload, null);
            }
        }
    }
}
