/*
 * Bind query in the Device module of the DB layer; the account form filters ICAFBindInfo rows by
 * account_id.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import java.util.HashMap;

public class ICAFDBBindQueryRequest extends ICAFDBCommandRequest {

    private ICAFBindInfo bindInfo;

    /**
     * Builds no where map; only name, method and module are set.
     */
    public ICAFDBBindQueryRequest() {
        this.dbRequestName = "BindQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Device";
    }

    /**
     * For accountId "a1", where becomes {ICAFBindInfo's full class name: {account_id: a1}}; a null
     * accountId is kept as a null value, since HashMap allows it.
     */
    public ICAFDBBindQueryRequest(String accountId) {
        this.dbRequestName = "BindQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Device";
        HashMap<String, String> fields = new HashMap<>();
        fields.put("account_id", accountId);
        this.where = new HashMap<>();
        this.where.put(ICAFBindInfo.class.getName(), fields);
    }

    public ICAFBindInfo getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(ICAFBindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }
}
