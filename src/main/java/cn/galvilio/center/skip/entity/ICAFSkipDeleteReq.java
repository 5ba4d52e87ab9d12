package cn.galvilio.center.skip.entity;


/**
 * One record to delete on the server, named by data_id and data_flag.
 */
public class ICAFSkipDeleteReq {

    private String data_id;
    private String data_flag;

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getData_flag() {
        return data_flag;
    }

    public void setData_flag(String data_flag) {
        this.data_flag = data_flag;
    }
}
