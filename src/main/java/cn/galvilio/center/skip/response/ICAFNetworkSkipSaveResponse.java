package cn.galvilio.center.skip.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

import java.util.List;

/**
 * data_id lists the saved records, data_flag is their new server flag.
 */
public class ICAFNetworkSkipSaveResponse extends ICAFCenterNetworkResponse {

    private List<String> data_id;
    private String data_flag;

    public List<String> getData_id() {
        return data_id;
    }

    public void setData_id(List<String> data_id) {
        this.data_id = data_id;
    }

    public String getData_flag() {
        return data_flag;
    }

    public void setData_flag(String data_flag) {
        this.data_flag = data_flag;
    }
}
