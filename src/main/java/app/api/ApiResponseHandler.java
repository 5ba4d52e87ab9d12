/*
 * Routes event-bus messages by key. onEvent stores every message whose key carries the
 * config-request prefix in configValues. For the auto-signed insert and query request keys, it
 * reposts the payload under the command-request class name and stops there. Any other key that
 * names a loadable class is checked for a command response, whose inner data is reposted under a
 * key made from this class's simple name, an underscore and the original key.
 */
package app.api;

import app.parse.CssUnits;

import app.cache.store.AppUtils;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import cn.galvilio.center.autosign.request.ICAFDBAutoSignedInsertRequest;
import cn.galvilio.center.autosign.request.ICAFDBAutoSignedQueryRequest;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.network.ICAFResponse;

import java.util.HashMap;

public final class ApiResponseHandler implements EventListener {
	public static volatile ApiResponseHandler INSTANCE;
	public final HashMap<String, Object> configValues = new HashMap<>();

	/**
	 * Double-checked locking: the volatile INSTANCE lets threads that skip the lock see a fully
	 * built object.
	 */
	public static ApiResponseHandler getInstance() {
		if (INSTANCE == null) {
			synchronized (ApiResponseHandler.class) {
				if (INSTANCE == null) {
					INSTANCE = new ApiResponseHandler();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public final void onEvent(String keyTag, EventMessage eventMessage) {
		if (keyTag.startsWith("ICAFApiConfigRequestPrefix_")) {
			configValues.put(keyTag, eventMessage.data);
			String replace = keyTag.replace("ICAFApiConfigRequestPrefix_", "");
			if (ICAFDBAutoSignedInsertRequest.class.getName().equals(replace) || ICAFDBAutoSignedQueryRequest.class.getName().equals(replace)) {
				Object objData = eventMessage.data;
				EventBus.getInstance().post(objData, ICAFDBCommandRequest.class.getName());
				return;
			}
		}
		// Prefixed keys that are not auto-signed requests also reach this point; a key that is not
		// a class name yields null, and the event is ignored.
		Class<?> cClass = AppUtils.loadClassOrNull(keyTag);
		if (cClass != null) {
			Object obj = eventMessage.data;
			if (!(obj instanceof ICAFResponse) && (obj instanceof ICAFDBCommandResponse)) {
				Object data = ((ICAFDBCommandResponse)eventMessage.data).getData();
				EventBus.getInstance().postWithError(CssUnits.concatThree(ApiResponseHandler.class.getSimpleName(), "_", keyTag), data, null);
			}
		}
	}
}
