/*
 * Carries one supported-device category as plain serializable fields, with a getter and setter for
 * each and no logic of its own. Times, id, parent id and level are kept as Strings exactly as set.
 * Icon, order, type and sub-type are ints that read 0 until set.
 */
package cn.galvilio.ui.device.model;

import java.io.Serializable;

public class ICAFSupportDeviceCategoryData implements Serializable {
    private String create_time;
    private String device_model;
    /**
     * Unlike the descriptive String fields this is an int, so an unset value reads 0 and cannot be
     * told from an explicit 0.
     */
    private int iconResources;
    /**
     * id and parent_id are both Strings, so matching a parent_id to an id needs equals, not ==.
     */
    private String id;
    private String level;
    private String name;
    /**
     * Only stored here; nothing in this class sorts by it.
     */
    private int order;
    private String parent_id;
    private String send_log_status;
    private int type;       //类型
    private int typeSub;    //次级类型

    private String update_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public int getIconResources() {
        return iconResources;
    }

    public void setIconResources(int iconResources) {
        this.iconResources = iconResources;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSend_log_status() {
        return send_log_status;
    }

    public void setSend_log_status(String send_log_status) {
        this.send_log_status = send_log_status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeSub() {
        return typeSub;
    }

    public void setTypeSub(int typeSub) {
        this.typeSub = typeSub;
    }
}
