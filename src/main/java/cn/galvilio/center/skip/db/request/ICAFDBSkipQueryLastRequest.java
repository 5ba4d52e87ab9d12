/*
 * Builds a skip-module QUERY request for one account's newest record by pairing a descending order
 * with a limit.
 */
package cn.galvilio.center.skip.db.request;

import app.parse.CssUnits;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;

import java.util.HashMap;

/**
 * 查询某个用户的最后一条的跳绳数据的请求类
 */
public class ICAFDBSkipQueryLastRequest extends ICAFDBCommandRequest {
	private ICAFSkip skipData;

	public ICAFDBSkipQueryLastRequest() {
		this.dbRequestName = "SkipQueryLast";
		this.dbMethod = ICAFDBMethod.QUERY;
		module = "skip";
	}

	/**
	 * 
	 * 获取某个用户的最后一条跳绳数据
	 * 
	 * @param account_id
	 */
	public ICAFDBSkipQueryLastRequest(String account_id) {
		this.dbRequestName = "SkipQueryLast";
		this.dbMethod = ICAFDBMethod.QUERY;
		module = "skip";

		HashMap<String, String> map = CssUnits.mapOf("account_id", account_id);
		HashMap<String, HashMap<String, String>> where = new HashMap<String, HashMap<String, String>>();
		where.put(ICAFSkip.class.getName(), map);
		this.where = where;
		// With limit 1 and MEASURE_TIME desc only the largest measure time comes back: of 100, 250
		// and 180, only the row with 250 is returned. Ties leave the choice to the database.
		this.limit = 1;
		this.orderBy = "MEASURE_TIME desc";
	}
}
