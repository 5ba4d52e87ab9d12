/*
 * Generic database command response holding one typed result; its notification name joins a fixed
 * prefix with the runtime class name.
 */
package cn.galvilio.center.db.response;

import cn.galvilio.center.base.BaseResponse;

public class ICAFDBCommandResponse<T> extends BaseResponse {
    private T data;

    @Override
    public String getPageNotificationName() {
        return "ICAFApiConfigRequestPrefix_" + this.getClass().getName();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
