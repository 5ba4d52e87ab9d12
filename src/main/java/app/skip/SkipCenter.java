/*
 * Listens on the event bus for skip network requests, the server's replies and the local skip
 * table's answers, and chains them into a sync cycle. A prefixed request is cached and forwarded,
 * and its later reply reads the cached request back to delete rows or mark them synced. A table
 * update or delete then queries the account's unsynced sessions, and a non-empty result is cached
 * and sent as a new save request. register must run before any of this happens.
 */
package app.skip;

import app.cache.store.AppUtils;

import android.text.TextUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.skip.db.request.ICAFDBSkipDeleteRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryNoSysRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipUpdateRequest;
import cn.galvilio.center.skip.db.response.ICAFDBSkipDeleteResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipQueryAllResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipQueryNoSysResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipUpdateResponse;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.entity.ICAFSkipDeleteReq;
import cn.galvilio.center.skip.request.ICAFNetworkSkipDeleteRequest;
import cn.galvilio.center.skip.request.ICAFNetworkSkipSaveRequest;
import cn.galvilio.center.skip.response.ICAFNetworkSkipDeleteResponse;
import cn.galvilio.center.skip.response.ICAFNetworkSkipSaveResponse;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.request.RequestDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Routes skipping-rope events between the local table and the server, like the other data
 * centers. Unsynced sessions (QueryNoSys) are sent to the server and marked synced from its
 * answer; a server delete removes the rows locally. Results are republished as "SkipCenter_" +
 * name.
 */
public final class SkipCenter implements EventListener {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile SkipCenter instance;
    /** The latest request per prefixed name, read back by the response handlers. */
    public final HashMap<String, Object> cache = new HashMap<>();

    public static SkipCenter getInstance() {
        if (instance == null) {
            synchronized (SkipCenter.class) {
                if (instance == null) {
                    instance = new SkipCenter();
                }
            }
        }
        return instance;
    }

    /** Registers the center on the request, server and table names it answers. */
    public void register() {
        String[] requests = {ICAFNetworkSkipDeleteRequest.class.getName(), ICAFNetworkSkipSaveRequest.class.getName()};
        for (String name : requests) {
            // Each request class gets two names: the prefixed one that callers post to, and a
            // reply name made by swapping Request for Response in the class name. For example,
            // ...skip.request.ICAFNetworkSkipSaveRequest becomes
            // ...skip.response.ICAFNetworkSkipSaveResponse.
            EventBus.getInstance().register("ICAFApiConfigRequestPrefix_" + name, this);
            EventBus.getInstance().register(name.replace("Request", "Response").replace("request", "response"), this);
        }
        String[] tables = {ICAFDBSkipQueryAllResponse.class.getName(), ICAFDBSkipQueryNoSysResponse.class.getName(),
                ICAFDBSkipUpdateResponse.class.getName(), ICAFDBSkipDeleteResponse.class.getName()};
        for (String name : tables) {
            EventBus.getInstance().register(name, this);
        }
    }

    @Override
    public void onEvent(String itemName, EventMessage eventMessage) {
        String thisCName = SkipCenter.class.getSimpleName();
        if (itemName.startsWith("ICAFApiConfigRequestPrefix_")) {
            // There is one slot per request class, so a newer request overwrites the older one and
            // a reply is matched against the latest. Entries are not removed here.
            cache.put(itemName, eventMessage.data);
            // This center does not register the bare name, so the forwarded request does not come
            // back here.
            EventBus.getInstance().post(eventMessage.data, itemName.replace("ICAFApiConfigRequestPrefix_", ""));
            return;
        }
        Class<?> clazz = AppUtils.loadClassOrNull(itemName);
        // A name that yields no class ends handling without any republish.
        if (clazz == null) {
            return;
        }
        if (eventMessage.data instanceof ICAFResponse) {
            ICAFResponse response = (ICAFResponse) eventMessage.data;
            // A transport error or any code other than "0" is republished with the error and skips
            // every local table change.
            if (eventMessage.error != null || !"0".equals(response.getCode())) {
                EventBus.getInstance().postWithError(thisCName + "_" + itemName, eventMessage.data, eventMessage.error);
                return;
            }
            if (clazz == ICAFNetworkSkipDeleteResponse.class) {
                Object object = cache.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkSkipDeleteRequest.class.getName());
                // The ids come from the cached request, not from the reply, whose own data is not
                // read on this path.
                if (object instanceof ICAFNetworkSkipDeleteRequest && ((ICAFNetworkSkipDeleteRequest) object).getDatas() != null) {
                    for (ICAFSkipDeleteReq req : ((ICAFNetworkSkipDeleteRequest) object).getDatas()) {
                        // One table delete is posted per listed item, each as a generic table
                        // command.
                        EventBus.getInstance().post(new ICAFDBSkipDeleteRequest(req.getData_id()), ICAFDBCommandRequest.class.getName());
                    }
                }
            } else if (clazz == ICAFNetworkSkipSaveResponse.class) {
                ICAFNetworkSkipSaveResponse saveResponse = (ICAFNetworkSkipSaveResponse) response.getData();
                Object object = cache.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkSkipSaveRequest.class.getName());
                if (saveResponse != null && saveResponse.getData_id() != null && object instanceof ICAFNetworkSkipSaveRequest) {
                    ArrayList<ICAFSkip> synced = new ArrayList<>();
                    for (ICAFSkip skip : ((ICAFNetworkSkipSaveRequest) object).getDatas()) {
                        // A session with an empty data_id, or one that the reply's data_id does
                        // not contain, stays unsynced.
                        if (!TextUtils.isEmpty(skip.getData_id()) && saveResponse.getData_id().contains(skip.getData_id())) {
                            // These are the objects held in the cached request, so they are
                            // changed in place before being sent to the table.
                            skip.setSyncState(0);
                            skip.setData_flag(saveResponse.getData_flag());
                            synced.add(skip);
                        }
                    }
                    // This is posted even when no session matched, and the table's update answer
                    // still starts the next unsynced query.
                    EventBus.getInstance().post(new ICAFDBSkipUpdateRequest(synced), ICAFDBCommandRequest.class.getName());
                }
            }
            // Successful replies are republished whichever branch ran.
            EventBus.getInstance().post(response, thisCName + "_" + itemName);
        } else if (eventMessage.data instanceof ICAFDBCommandResponse) {
            Object object = ((ICAFDBCommandResponse) eventMessage.data).getData();
            if (object instanceof ICAFDBSkipQueryAllResponse) {
                ICAFCommonlyCenter.getInstance().setListAllSkipData(((ICAFDBSkipQueryAllResponse) object).getSkips());
            } else if (object instanceof ICAFDBSkipUpdateResponse || object instanceof ICAFDBSkipDeleteResponse) {
                // Any local update or delete starts a new round: a request for the current
                // account, then a query for its unsynced sessions.
                RequestDispatcher.sendRequest(ICAFCommonlyCenter.getInstance().getAccountID());
                EventBus.getInstance().post(new ICAFDBSkipQueryNoSysRequest(ICAFCommonlyCenter.getInstance().getAccountID()),
                        ICAFDBCommandRequest.class.getName());
            } else if (object instanceof ICAFDBSkipQueryNoSysResponse) {
                List<ICAFSkip> skips = ((ICAFDBSkipQueryNoSysResponse) object).getSkips();
                // A null or empty result sends nothing, which ends the round.
                if (skips != null && skips.size() > 0) {
                    ICAFNetworkSkipSaveRequest request = new ICAFNetworkSkipSaveRequest(skips);
                    // The request is cached under the prefixed key before posting, so the save
                    // reply finds it even though this request skips the prefixed route.
                    cache.put("ICAFApiConfigRequestPrefix_" + ICAFNetworkSkipSaveRequest.class.getName(), request);
                    EventBus.getInstance().post(request, ICAFNetworkSkipSaveRequest.class.getName());
                }
            }
            // Every table answer is republished with no error, including ones that started a new
            // round.
            EventBus.getInstance().postWithError(thisCName + "_" + itemName, eventMessage.data, null);
        }
    }
}
