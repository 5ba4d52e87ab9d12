/*
 * Sends method FORM to Fitbit's revoke endpoint. apiUrl is a full https address, and hasAllUrl is
 * set to true with it. The token is kept and also placed in extData as "Bearer " + token, e.g.
 * "Bearer abc" for "abc".
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.HashMap;

/**
 * 取消fitbit授权 (revokes the access token)
 */
public class ICAFNetworkFitbitRevokeRequest extends ICAFBaseNetworkRequest {

    private String token;

    public ICAFNetworkFitbitRevokeRequest(String token) {
        this.apiName = "FitbitRevoke";
        this.apiUrl = "https://api.fitbit.com/oauth2/revoke";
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
