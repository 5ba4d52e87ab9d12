package cn.galvilio.libs.net;

import com.alibaba.fastjson.JSONObject;

/**
 * The server's reply envelope read before its data type is known: {"code":"0","msg":"","data":{}}.
 */
public class ICAFNetworkBaseResp {
    private String code;
    private String msg;
    private JSONObject data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
