/*
 * Builds a skip-module QUERY request for all records of one account, returned with the earliest
 * measurement first.
 */
package cn.galvilio.center.skip.db.request;

import app.parse.CssUnits;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;

import java.util.HashMap;

/**
 * 查询所有跳绳数据的请求类
 */
public class ICAFDBSkipQueryAllRequest extends ICAFDBCommandRequest {
	private ICAFSkip skipData;

	public ICAFDBSkipQueryAllRequest() {
		this.dbRequestName = "SkipQueryAll";
		this.dbMethod = ICAFDBMethod.QUERY;
		module = "skip";
	}

	/**
	 * 
	 * 获取某个用户所有跳绳数据
	 * 
	 * @param account_id
	 */
	public ICAFDBSkipQueryAllRequest(String account_id) {
		this.dbRequestName = "SkipQueryAll";
		this.dbMethod = ICAFDBMethod.QUERY;
		module = "skip";
		// The account_id condition is nested under ICAFSkip's class name, the same shape the
		// delete requests use.
		HashMap<String, String> map = CssUnits.mapOf("account_id", account_id);
		HashMap<String, HashMap<String, String>> where = new HashMap<String, HashMap<String, String>>();
		where.put(ICAFSkip.class.getName(), map);
		this.where = where;
		// No limit is set, so every matching row is requested, sorted by ascending MEASURE_TIME.
		this.orderBy = "MEASURE_TIME asc";
	}
}
