/*
 * Builds a skip-module DELETE request that targets records through a where condition on data_id.
 */
package cn.galvilio.center.skip.db.request;

import app.parse.CssUnits;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;

import java.util.HashMap;

public class ICAFDBSkipDeleteRequest extends ICAFDBCommandRequest {
	private ICAFSkip skip;

	public ICAFDBSkipDeleteRequest() {
		dbRequestName = "SkipDelete";
		dbMethod = ICAFDBMethod.DELETE;
		module = "skip";
	}

	public ICAFDBSkipDeleteRequest(String dataID) {
		dbRequestName = "SkipDelete";
		dbMethod = ICAFDBMethod.DELETE;
		module = "skip";
		// The where map is nested: the outer key is ICAFSkip's class name and the inner map holds
		// the data_id condition. The no-argument constructor leaves where unset.
		HashMap<String, String> map = CssUnits.mapOf("data_id", dataID);
		HashMap<String, HashMap<String, String>> where = new HashMap<String, HashMap<String, String>>();
		where.put(ICAFSkip.class.getName(), map);
		setWhere(where);
	}
}
