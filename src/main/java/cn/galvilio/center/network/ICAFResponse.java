/*
 * Generic envelope for a server answer. T is the type of the data part, and code and msg sit
 * beside it as strings.
 */
package cn.galvilio.center.network;

/**
 * The server's answer: {"code":"0","msg":"","data":{...}}. Code "0" is success.
 */
public class ICAFResponse<T> {

    private String code;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Compares with "0".equals(code), so a null code yields false instead of throwing. Any other
     * text, such as "00", counts as failure.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }
}
