/*
 * Holds one device icon entry that pairs an icon code with the path used to access it, as plain
 * serializable fields with getters and setters.
 */
package cn.galvilio.center.common.entity;

import java.io.Serializable;

public class ICAFDeviceSkipIcon implements Serializable {
    /**
     * 图标编码
     */
    private String code_key;
    /**
     * 图标访问路径
     */
    private String icon_path;

    public void ICAFDeviceSkipIcon(){}

    public String getCode_key() {
        return code_key;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setCode_key(String code_key) {
        this.code_key = code_key;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

}
