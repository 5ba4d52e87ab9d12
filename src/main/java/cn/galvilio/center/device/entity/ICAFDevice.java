/*
 * Holds one device as a stored row and a list item, with a lazily parsed extension. Most fields
 * are plain values behind getters and setters. The ext JSON string is parsed into an ICAFDeviceExt
 * only when the property list is first read or set, and listProperty is then taken from that
 * extension's property getter. Changes reach ext only when setExtByDeviceExt serializes the
 * extension back, so property edits must be followed by that call before ext is read.
 */
package cn.galvilio.center.device.entity;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.ICAFJson;

import java.io.Serializable;
import java.util.List;

import app.annotation.Embedded;
import app.annotation.FieldFlag;
import app.annotation.FieldLabel;
import app.annotation.FieldMarker;
import app.annotation.TypeLabel;

@TypeLabel("ICAFDevice")
public class ICAFDevice extends BaseListItem implements Serializable {
    /**
     * Boxed Long, so a device not yet stored can hold null here; mapped to the _id column.
     */
    @FieldFlag
    @FieldLabel("_id")
    private Long dbId; // 数据库主键

    private long account_id; // 账号id
    private String mac; // 蓝牙mac
    private String name; // 设备名字（昵称）
    private String mac_wifi; // wifi的mac
    private int bfa_type;
    private int rssi; // 信号强度
    private int source; // 来源
    private int device_type; // 设备类型
    private String created_at;
    private String updated_at;
    private int device_sub_type; // 小设备类型
    private int communication; // device 可连接通道
    private int communication_sub; // device 连接优先级
    private long uid;
    private String mode;
    private String model;
    private String ext; // 扩展字段（JSON）
    private String firmware_ver; // 设备固件版本
    private String hardware_ver; // 设备硬件版本
    /**
     * Marked field stored under the data_id label.
     */
    @FieldMarker
    @FieldLabel("data_id")
    private String device_id; // 设备唯一id
    /// 设备功能标签
    private int device_tag;

    /**
     * Null until getListProperty or setListProperty runs the lazy init, which fills it from
     * icafDeviceExt.
     */
    @Embedded
    private List<Integer> listProperty; // 设备功能集合
    /**
     * Parsed form of ext; once it is non-null it is never parsed again, so a later setExt leaves
     * it unchanged.
     */
    @Embedded
    private ICAFDeviceExt icafDeviceExt;

    // 解析ext得到扩展信息，解析失败时使用空的扩展信息
    private void initDeviceExt(){
        // Parses only while the extension is null; an existing extension is reused as is.
        if (icafDeviceExt == null){
            icafDeviceExt = ICAFJson.toJavaObject(ext , ICAFDeviceExt.class);
            if (icafDeviceExt == null){
                icafDeviceExt = new ICAFDeviceExt();
            }
        }
        // Runs on every call, even when the extension was already there, so listProperty always
        // comes from the extension's getProperty.
        listProperty = icafDeviceExt.getProperty();
    }

    public long getAccount_id() {
        return account_id;
    }

    public int getBfa_type() {
        return bfa_type;
    }

    public int getCommunication() {
        return communication;
    }

    public int getCommunication_sub() {
        return communication_sub;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Long getDbId() {
        return dbId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getDevice_sub_type() {
        return device_sub_type;
    }

    public int getDevice_tag() {
        return device_tag;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getExt() {
        return ext;
    }

    public String getFirmware_ver() {
        return firmware_ver;
    }

    public String getHardware_ver() {
        return hardware_ver;
    }

    public List<Integer> getListProperty() {
        // The lazy init runs only while listProperty is null; after that the cached list is
        // returned without looking at ext again.
        if(listProperty ==null){
            initDeviceExt();
        }
        return listProperty;
    }

    public String getMac() {
        return mac;
    }

    public String getMac_wifi() {
        return mac_wifi;
    }

    public String getMode() {
        return mode;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSource() {
        return source;
    }

    public long getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setBfa_type(int bfa_type) {
        this.bfa_type = bfa_type;
    }

    public void setCommunication(int communication) {
        this.communication = communication;
    }

    public void setCommunication_sub(int communication_sub) {
        this.communication_sub = communication_sub;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_sub_type(int device_sub_type) {
        this.device_sub_type = device_sub_type;
    }

    public void setDevice_tag(int device_tag) {
        this.device_tag = device_tag;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    /**
     * Replaces only the JSON string; an extension or property list already loaded keeps its old
     * values.
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Call this after setListProperty: edits live in the extension, and without this call ext
     * still holds the earlier JSON.
     */
    public void setExtByDeviceExt() {
        this.ext = ICAFJson.beanToJson(icafDeviceExt);
    }

    public void setFirmware_ver(String firmware_ver) {
        this.firmware_ver = firmware_ver;
    }

    public void setHardware_ver(String hardware_ver) {
        this.hardware_ver = hardware_ver;
    }

    /**
     * Refills the existing list in place: after the lazy init it is cleared and each value
     * appended in order, so setListProperty(3, 1, 3) gives [3, 1, 3] with duplicates kept, and a
     * call with no values leaves it empty.
     */
    public void setListProperty(int... array) {
        if(listProperty ==null){
            initDeviceExt();
        }
        this.listProperty.clear();
        for (int e : array) {
            listProperty.add(e);
        }
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMac_wifi(String mac_wifi) {
        this.mac_wifi = mac_wifi;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Prints listProperty and icafDeviceExt as they stand without running the lazy init, so both
     * may show null on a device whose property list has not been read or set.
     */
    @Override
    public String toString() {
        return "ICAFDevice{" +
                "dbId=" + dbId +
                ", account_id=" + account_id +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", mac_wifi='" + mac_wifi + '\'' +
                ", bfa_type=" + bfa_type +
                ", rssi=" + rssi +
                ", source=" + source +
                ", device_type=" + device_type +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", device_sub_type=" + device_sub_type +
                ", communication=" + communication +
                ", communication_sub=" + communication_sub +
                ", uid=" + uid +
                ", mode='" + mode + '\'' +
                ", ext='" + ext + '\'' +
                ", firmware_ver='" + firmware_ver + '\'' +
                ", hardware_ver='" + hardware_ver + '\'' +
                ", device_id='" + device_id + '\'' +
                ", device_tag=" + device_tag +
                ", listProperty=" + listProperty +
                ", icafDeviceExt=" + icafDeviceExt +
                '}';
    }
}
