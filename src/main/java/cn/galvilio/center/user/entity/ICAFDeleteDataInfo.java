package cn.galvilio.center.user.entity;


/**
 * A record the server reports as deleted, named by data_id.
 */
public class ICAFDeleteDataInfo {

    private String data_id;

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }
}
