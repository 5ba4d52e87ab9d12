/*
 * Holds one serializable row of a device list: a label, an optional value, id and icon, the flags
 * hasArrow, hasSbButton and hideValue, plus the device and bind info it refers to. Its
 * constructors fill only the fields they take and leave the rest at Java defaults (0, null,
 * false). Every field has a plain getter and setter.
 */
package cn.galvilio.ui.device.model;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;

import java.io.Serializable;

public class ICAFDeviceData extends BaseListItem implements Serializable {
    public ICAFDeviceData() {
    }

    /**
     * Sets only the view type inherited from BaseListItem; every field of this class stays at its
     * default.
     */
    public ICAFDeviceData(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Constructors without an id leave it at 0, so rows built this way cannot be told apart by
     * getId.
     */
    public ICAFDeviceData(String name, boolean hasArrow) {
        this.name = name;
        this.hasArrow = hasArrow;
    }

    public ICAFDeviceData(String name, String value, boolean hasArrow) {
        this.name = name;
        this.value = value;
        this.hasArrow = hasArrow;
    }

    public ICAFDeviceData(String name, String value, boolean hasArrow,boolean hasSbButton) {
        this.name = name;
        this.value = value;
        this.hasArrow = hasArrow;
        this.hasSbButton = hasSbButton;
    }

    public ICAFDeviceData(String name, boolean hasArrow, boolean hasSbButton) {
        this.name = name;
        this.hasArrow = hasArrow;
        this.hasSbButton = hasSbButton;
    }

    private String name;
    private int id;
    /**
     * No constructor takes this, so it is 0 until setIconRezId is called.
     */
    private int iconRezId;
    private String value;
    private boolean hasArrow;
    private boolean hasSbButton;
    private boolean hideValue;  //是否隐藏value

    /**
     * These references are serialized along with the row; if either type is not Serializable,
     * writing a non-null value throws NotSerializableException.
     */
    private ICAFDevice device;
    private ICAFBindInfo bindInfo;

    /**
     * The id-first forms mirror the name-first ones; hasSbButton stays false unless the
     * five-argument form is used.
     */
    public ICAFDeviceData(int id, String name, boolean hasArrow) {
        this.id = id;
        this.name = name;
        this.hasArrow = hasArrow;
    }

    public ICAFDeviceData(int id, String name, String value, boolean hasArrow) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.hasArrow = hasArrow;
    }

    public ICAFDeviceData(int id, String name, String value, boolean hasArrow,boolean hasSbButton) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.hasArrow = hasArrow;
        this.hasSbButton = hasSbButton;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRezId() {
        return iconRezId;
    }

    public void setIconRezId(int iconRezId) {
        this.iconRezId = iconRezId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public boolean isHasSbButton() {
        return hasSbButton;
    }

    public void setHasSbButton(boolean hasSbButton) {
        this.hasSbButton = hasSbButton;
    }

    public boolean isHideValue() {
        return hideValue;
    }

    public void setHideValue(boolean hideValue) {
        this.hideValue = hideValue;
    }

    public ICAFDevice getDevice() {
        return device;
    }

    public void setDevice(ICAFDevice device) {
        this.device = device;
    }

    public ICAFBindInfo getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(ICAFBindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }
}
