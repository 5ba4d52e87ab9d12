/*
 * Carries the body of a device-bind call. The constructor fixes the inherited request fields to
 * the API name "DeviceBind", the path "/api/device/bind", the method POST and the module
 * "Account", so every instance targets that one endpoint. The caller fills the device fields
 * through setters that return the same object, and the base request class reads them from there.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkDeviceBindRequest extends ICAFBaseNetworkRequest {

    /**
     * Primitive fields default to 0 until set, so an unset uid or type code goes out as 0 rather
     * than being absent; the String fields stay null until set.
     */
    private long uid;
    private String name;
    private String mac;
    private int device_type;
    private int device_sub_type;
    private int communication;
    private int communication_sub;
    private int device_tag;
    private String model; // 设备型号
    private String ext;

    /**
     * Only the inherited fields are set here; the device fields are all left at their defaults for
     * the setters to fill.
     */
    public ICAFNetworkDeviceBindRequest() {
        this.apiName = "DeviceBind";
        this.apiUrl = "/api/device/bind";
        this.apiMethod = "POST";
        this.module = "Account";
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getDevice_type() {
        return device_type;
    }

    public int getDevice_sub_type() {
        return device_sub_type;
    }

    public int getCommunication() {
        return communication;
    }

    public int getCommunication_sub() {
        return communication_sub;
    }

    public int getDevice_tag() {
        return device_tag;
    }

    public String getModel() {
        return model;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Each setter returns this, so a request can be built in one chain, e.g. new
     * ICAFNetworkDeviceBindRequest().setUid(42).setMac(mac).setDevice_type(1).
     */
    public ICAFNetworkDeviceBindRequest setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public ICAFNetworkDeviceBindRequest setName(String name) {
        this.name = name;
        return this;
    }

    public ICAFNetworkDeviceBindRequest setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public ICAFNetworkDeviceBindRequest setDevice_type(int device_type) {
        this.device_type = device_type;
        return this;
    }

    public ICAFNetworkDeviceBindRequest setDevice_sub_type(int device_sub_type) {
        this.device_sub_type = device_sub_type;
        return this;
    }

    public ICAFNetworkDeviceBindRequest setCommunication(int communication) {
        this.communication = communication;
        return this;
    }

    public ICAFNetworkDeviceBindRequest setCommunication_sub(int communication_sub) {
        this.communication_sub = communication_sub;
        return this;
    }

    /**
     * device_tag is set and read here like the other codes, but it is not among the fields that
     * toString prints.
     */
    public ICAFNetworkDeviceBindRequest setDevice_tag(int device_tag) {
        this.device_tag = device_tag;
        return this;
    }

    public ICAFNetworkDeviceBindRequest setModel(String model) {
        this.model = model;
        return this;
    }

    public ICAFNetworkDeviceBindRequest setExt(String ext) {
        this.ext = ext;
        return this;
    }



    /**
     * Prints the fields in declaration order, quoting the String values; a null String prints as
     * the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "ICAFNetworkDeviceBindRequest{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                ", device_type=" + device_type +
                ", device_sub_type=" + device_sub_type +
                ", communication=" + communication +
                ", communication_sub=" + communication_sub +
                ", model='" + model + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
