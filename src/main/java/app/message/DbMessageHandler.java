package app.message;

import app.cache.store.AppUtils;
import app.parse.CssUnits;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.center.message.request.ICAFDBMessageInsertRequest;
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest;
import cn.galvilio.center.message.response.ICAFDBMessageDeleteResponse;
import cn.galvilio.center.message.response.ICAFDBMessageInsertResponse;
import cn.galvilio.center.message.response.ICAFDBMessageQueryResponse;
import cn.galvilio.center.network.ICAFResponse;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import java.util.HashMap;

/**
 * DbMessageHandler — passes message insert, query and delete requests on as database commands
 * and handles the database responses: after an insert or delete the message list is queried
 * again, a query result is stored in {@link ICAFCommonlyCenter}, and every response is posted on.
 */
public final class DbMessageHandler implements EventListener {
    /**
     * Volatile, so a thread that sees a non-null value after the unlocked check also sees a fully
     * built handler.
     */
    public volatile static DbMessageHandler instance;

    /**
     * The second null check inside the lock keeps two threads that both passed the first check
     * from creating two handlers.
     */
    public static DbMessageHandler getInstance() {
        if (instance == null) {
            synchronized (DbMessageHandler.class) {
                if(instance == null) {
                    instance = new DbMessageHandler();
                }
            }
        }

        return instance;
    }

    /**
     * Holds the latest payload per request key; a later request under the same key replaces the
     * earlier entry.
     */
    public final HashMap<String, Object> requestMap = new HashMap<>();

    @Override
    public void onEvent(String key, EventMessage message) {
        // Requests arrive under the request prefix followed by the request class name
        if (key.startsWith("ICAFApiConfigRequestPrefix_")) {
            // Every prefixed request is recorded here, including request types that are not
            // forwarded below.
            requestMap.put(key, message.data);
            String className = key.replace("ICAFApiConfigRequestPrefix_", "");
            // Only these three message requests are forwarded; any other prefixed key falls
            // through to the response check below.
            if (ICAFDBMessageInsertRequest.class.getName().equals(className) ||
                    ICAFDBMessageQueryRequest.class.getName().equals(className) ||
                    ICAFDBMessageDeleteRequest.class.getName().equals(className)) {
                // Message requests are executed as database commands
                EventBus.getInstance().post(message.data, ICAFDBCommandRequest.class.getName());
                return;
            }
        }
        // Any key that names a loadable class may carry a response; the payload type decides what
        // happens below.
        if (AppUtils.loadClassOrNull(key) != null) {
            Object messageData = message.data;
            // Only database command responses that are not themselves ICAFResponse instances are
            // handled.
            if (!(messageData instanceof ICAFResponse) && messageData instanceof ICAFDBCommandResponse) {
                String outName = DbMessageHandler.class.getSimpleName();
                String innerName = key;
                Object data = ((ICAFDBCommandResponse) message.data).getData();
                // The re-query uses the current account ID, and its result comes back through this
                // same method to replace the stored list.
                if (data instanceof ICAFDBMessageInsertResponse || data instanceof ICAFDBMessageDeleteResponse) {
                    // Reload the message list after it has changed
                    EventBus.getInstance().post(new ICAFDBMessageQueryRequest(ICAFCommonlyCenter.getInstance().getLongAccountID()), ICAFDBCommandRequest.class.getName());
                } else if (data instanceof ICAFDBMessageQueryResponse) {
                    // Store the queried messages
                    ICAFDBMessageQueryResponse response = (ICAFDBMessageQueryResponse) data;
                    ICAFCommonlyCenter.getInstance().setMessageData(response.getListMessage());
                }

                // Posted for every handled command response, matched or not, under
                // "DbMessageHandler_" plus the key, with a null error. Key "X" becomes
                // "DbMessageHandler_X".
                EventBus.getInstance().postWithError(CssUnits.concatThree(outName, "_", innerName), data, null);
            }
        }
    }
}
