/*
 * Builds a request that logs a weight value to Fitbit's weight log endpoint for one user,
 * mirroring the body fat request with the same FORM method, Weight module and "Bearer " token
 * entry in extData. Weight, date and time come either from the five-argument constructor or, after
 * the two-argument one, from the setters; until then they are null.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.HashMap;

/**
 * 同步体重到fitbit
 */

public class ICAFNetworkFitbitWeightSyncRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkFitbitWeightSyncRequest(String weight, String date, String time, String userid, String token){
        this.apiName = "FitbitWeightSync";
        this.apiMethod = "FORM";
        this.module = "Weight";
        this.apiUrl = "https://api.fitbit.com/1/user/" + userid + "/body/log/weight.json";
        this.hasAllUrl = true;
        this.weight = weight;
        this.date = date;
        this.time = time;

        this.extData = new HashMap<>();
        this.extData.put("Authorization", "Bearer " + token);
    }

    /**
     * Differs from the full constructor only in leaving weight, date and time unset.
     */
    public ICAFNetworkFitbitWeightSyncRequest(String userid, String token){
        this.apiName = "FitbitWeightSync";
        this.apiUrl = "https://api.fitbit.com/1/user/" + userid + "/body/log/weight.json";
        this.apiMethod = "FORM";
        this.module = "Weight";
        this.hasAllUrl = true;
        this.extData = new HashMap<>();
        this.extData.put("Authorization", "Bearer " + token);
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getWeight() {
        return weight;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    private String weight;
    private String date;
    private String time;
}
