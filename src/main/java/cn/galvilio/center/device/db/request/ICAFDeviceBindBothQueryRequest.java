/*
 * Query command that spans both bind records and devices. The no-argument constructor sets only
 * the QUERY method; the account constructor also builds a where map keyed by each entity's class
 * name.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;

import java.util.HashMap;

public class ICAFDeviceBindBothQueryRequest  extends ICAFDBCommandRequest {
    private ICAFBindInfo bindInfo;
    private ICAFDevice device;

    public ICAFDeviceBindBothQueryRequest() {
        dbMethod = ICAFDBMethod.QUERY;
    }

    public ICAFBindInfo getBindInfo() {
        return bindInfo;
    }

    public ICAFDevice getDevice() {
        return device;
    }

    public void setBindInfo(ICAFBindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }

    public void setDevice(ICAFDevice device) {
        this.device = device;
    }

    public ICAFDeviceBindBothQueryRequest(String accountId) {
        dbMethod = ICAFDBMethod.QUERY;
        HashMap<String, String> eWhere = new HashMap<>();
        eWhere.put("account_id", accountId);
        // Both class keys share one inner map, so account id "42" gives each of them
        // {account_id=42}, and a later put into either one changes both.
        HashMap<String, HashMap<String, String>> where = new HashMap<>();
        where.put(ICAFBindInfo.class.getName(), eWhere);
        where.put(ICAFDevice.class.getName(), eWhere);
        this.setWhere(where);
    }

}
