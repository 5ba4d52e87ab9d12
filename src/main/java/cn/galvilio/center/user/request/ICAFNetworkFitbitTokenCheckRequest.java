/*
 * Same shape as the revoke request, aimed at Fitbit's introspect endpoint. It uses method FORM and
 * a full https apiUrl with hasAllUrl true. extData holds one Authorization entry, built as "Bearer
 * " plus the same token that getToken returns.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.HashMap;

/**
 * 检查fitbit token是否有效 (token introspection; the answer's "active" tells)
 */
public class ICAFNetworkFitbitTokenCheckRequest extends ICAFBaseNetworkRequest {

    private String token;

    public ICAFNetworkFitbitTokenCheckRequest(String token) {
        this.apiName = "FitbitTokenCheck";
        this.apiUrl = "https://api.fitbit.com/1.1/oauth2/introspect";
        this.apiMethod = "FORM";
        this.module = "Account";
        this.hasAllUrl = true;
        this.token = token;
        this.extData = new HashMap<>();
        this.extData.put("Authorization", "Bearer " + token);
    }

    public String getToken() {
        return token;
    }
}
