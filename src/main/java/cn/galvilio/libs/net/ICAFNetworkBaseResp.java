package cn.galvilio.libs.net;

import cn.galvilio.center.network.ICAFResponse;

import com.alibaba.fastjson.JSONObject;

/**
 * A server answer whose data part is read as plain JSON.
 */
public class ICAFNetworkBaseResp extends ICAFResponse<JSONObject> {
}
