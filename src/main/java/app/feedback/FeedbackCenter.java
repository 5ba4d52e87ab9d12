/*
 * Routes feedback API traffic over the event bus in both directions. Outgoing requests arrive as
 * events prefixed with ICAFApiConfigRequestPrefix_; they are cached and re-posted under their
 * class name, with the three feedback database requests redirected to the generic database
 * command. Incoming events are named after a response class. Network responses are checked for an
 * error and a "0" code, and database responses refresh the in-memory feedback list. The result is
 * then re-posted under the tag plus the event name.
 */
package app.feedback;

import android.util.Log;

import app.cache.store.AppUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.parse.CssUnits;

import cn.galvilio.center.common.response.ICAFNetworkFileUploadResponse;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackDeleteRequest;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackInsertOrUpdateRequest;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackListQueryRequest;
import cn.galvilio.center.feedback.db.response.ICAFDBFeedbackListQueryResponse;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackCreateResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackDeleteResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackListResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackReplayResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackUpdateResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.libs.common.ICAFError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FeedbackCenter implements EventListener {
    /**
     * volatile lets the double-checked locking in getInstance publish the fully built instance to
     * other threads.
     */
    public static volatile FeedbackCenter instance;
    /**
     * Last feedback list read from the database. It is replaced wholesale on each feedback list
     * query response.
     */
    public final ArrayList<ICAFFeedback> feedbackList = new ArrayList<>();
    public final String tag = FeedbackCenter.class.getSimpleName();
    /**
     * Latest request payload for each prefixed event name. A later request with the same name
     * overwrites the earlier one.
     */
    public final HashMap<String, Object> requestCache = new HashMap<>();

    public static FeedbackCenter getInstance() {
        if (instance == null) {
            synchronized (FeedbackCenter.class) {
                if (instance == null) {
                    instance = new FeedbackCenter();
                }
            }
        }
        return instance;
    }

    @Override
    public void onEvent(String eventName, EventMessage message) {
        if (eventName.startsWith("ICAFApiConfigRequestPrefix_")) {
            this.requestCache.put(eventName, message.data);

            // For example, the prefix followed by the insert-or-update request's class name
            // becomes an ICAFDBCommandRequest event, while any other class name is posted under
            // itself.
            String className = eventName.replace("ICAFApiConfigRequestPrefix_", "");
            // Feedback database requests are forwarded as generic database commands
            if (!ICAFDBFeedbackDeleteRequest.class.getName().equals(className)
                    && !ICAFDBFeedbackInsertOrUpdateRequest.class.getName().equals(className)
                    && !ICAFDBFeedbackListQueryRequest.class.getName().equals(className)) {
                EventBus.getInstance().post(message.data, className);
            } else {
                EventBus.getInstance().post(message.data, ICAFDBCommandRequest.class.getName());
            }
        } else {
            // A non-request event must name a loadable class; otherwise it is dropped here.
            Class<?> clazz = AppUtils.loadClassOrNull(eventName);
            if (clazz == null) {
                return;
            }

            Object data = message.data;
            ICAFError error = message.error;
            if (data instanceof ICAFResponse) {
                // A transport error is forwarded with the original payload and the error under the
                // tagged name.
                if (error != null) {
                    EventBus.getInstance().postWithError(CssUnits.concatThree(this.tag, "_", eventName), data, error);
                } else {
                    ICAFResponse networkResponse = (ICAFResponse) data;
                    // A response whose code is not "0" is posted on the error path with a null
                    // error.
                    if (!"0".equals(networkResponse.getCode())) {
                        EventBus.getInstance().postWithError(CssUnits.concatThree(this.tag, "_", eventName), data, null);
                    } else {
                        // Only create, delete, list and file-upload responses are re-posted.
                        // Replay and update responses, and any other class, leave responseInner
                        // null, so nothing is sent.
                        Object responseInner = null;
                        if (clazz == ICAFNetworkFeedbackCreateResponse.class) {
                            ICAFNetworkFeedbackCreateResponse dataValue = (ICAFNetworkFeedbackCreateResponse) networkResponse.getData();
                            responseInner = data;
                        } else if (clazz == ICAFNetworkFeedbackDeleteResponse.class) {
                            responseInner = data;
                        } else if (clazz == ICAFNetworkFeedbackListResponse.class) {
                            ICAFNetworkFeedbackListResponse dataValue = (ICAFNetworkFeedbackListResponse) networkResponse.getData();
                            // A non-empty server list is also written to the database as an
                            // insert-or-update command before the response is passed on.
                            List<ICAFFeedback> feedbackList = dataValue.getFeedback_list();
                            if (feedbackList != null && feedbackList.size() > 0) {
                                ICAFDBFeedbackInsertOrUpdateRequest dbRequest = new ICAFDBFeedbackInsertOrUpdateRequest(feedbackList);
                                EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
                            }

                            responseInner = data;
                        } else if (clazz != ICAFNetworkFeedbackReplayResponse.class && clazz != ICAFNetworkFeedbackUpdateResponse.class) {
                            if (clazz == ICAFNetworkFileUploadResponse.class) {
                                responseInner = data;
                            }
                        }

                        if (responseInner != null) {
                            Log.e("ICAFFeedbackCenter", " 通知name: " + this.tag + "_" + eventName);
                            EventBus.getInstance().post(responseInner, this.tag + "_" + eventName);
                        }
                    }
                }
            } else if (data instanceof ICAFDBCommandResponse) {
                // Database results always go out through postWithError with a null error, whether
                // or not they held a feedback list.
                ICAFDBCommandResponse dbResponse = (ICAFDBCommandResponse) data;
                if (dbResponse.getData() instanceof ICAFDBFeedbackListQueryResponse) {
                    ICAFDBFeedbackListQueryResponse queryResponse = (ICAFDBFeedbackListQueryResponse) dbResponse.getData();
                    this.feedbackList.clear();
                    if (queryResponse.getList() != null) {
                        this.feedbackList.addAll(queryResponse.getList());
                    }
                }

                EventBus.getInstance().postWithError(CssUnits.concatThree(this.tag, "_", eventName), message.data, null);
            }
        }
    }
}
