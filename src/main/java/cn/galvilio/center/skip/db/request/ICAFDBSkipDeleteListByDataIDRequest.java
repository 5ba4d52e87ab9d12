/*
 * Builds a skip-module request with method DELETE_LIST_BY_DATA_ID that names the records to remove
 * by a list of data ids instead of a where map.
 */
package cn.galvilio.center.skip.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.ui.utils.ViewUtils;

import java.util.List;

public class ICAFDBSkipDeleteListByDataIDRequest extends ICAFDBCommandRequest {

	private ICAFSkip icafSkip;


	public ICAFDBSkipDeleteListByDataIDRequest() {
		dbRequestName = "SkipDeleteListByData";
		dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
		module = "skip";
	}


	/**
	 * The ids returned by ViewUtils.getDataIds for the delete records go to setListDataID; the
	 * no-argument form sets no list.
	 */
	public ICAFDBSkipDeleteListByDataIDRequest(List<ICAFDeleteDataInfo> dataList) {
		dbRequestName = "SkipDeleteListByData";
		dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
		module = "skip";
		List<String> dataIdList = ViewUtils.getDataIds(dataList);
		setListDataID(dataIdList);
	}




}
