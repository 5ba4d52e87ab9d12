/*
 * Builds a request that logs a body fat value to Fitbit's fat log endpoint for one user, carrying
 * the fat, date and time strings alongside a bearer token stored in extData under "Authorization".
 * The full constructor fills every field at once; the two-argument one leaves fat, date and time
 * null until the setters are called.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.HashMap;

/**
 * 同步体脂到fitbit
 */

public class ICAFNetworkFitbitPbfSyncRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkFitbitPbfSyncRequest(String fat, String date, String time, String userid, String token) {

        this.apiName = "FitbitPbfSync";
        this.apiMethod = "FORM";
        this.module = "Weight";
        // The userid is put into the path as given, and hasAllUrl marks apiUrl as a complete
        // address rather than a relative path.
        this.apiUrl = "https://api.fitbit.com/1/user/" + userid + "/body/log/fat.json";
        this.hasAllUrl = true;
        this.fat = fat;
        this.date = date;
        this.time = time;

        this.extData = new HashMap<>();
        this.extData.put("Authorization", "Bearer " + token);
    }

    public ICAFNetworkFitbitPbfSyncRequest(String userid, String token){
        this.apiName = "FitbitPbfSync";
        this.apiUrl = "https://api.fitbit.com/1/user/" + userid + "/body/log/fat.json";
        this.apiMethod = "FORM";
        this.module = "Weight";
        this.hasAllUrl = true;
        this.extData = new HashMap<>();
        this.extData.put("Authorization", "Bearer " + token);

    }


    public String getDate() {
        return date;
    }

    public String getFat() {
        return fat;
    }

    public String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String fat;
    private String date;
    private String time;
}
