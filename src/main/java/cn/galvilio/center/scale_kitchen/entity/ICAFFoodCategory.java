package cn.galvilio.center.scale_kitchen.entity;

import java.io.Serializable;

/**
 * A food category: its code (cid), shown name, icon address from the server or built-in icon
 * resource, and whether the server has removed it.
 */
public class ICAFFoodCategory implements Serializable {

    private String cid;
    private String name;
    private String icon;
    private int is_deleted;
    private int iconResource;

    public ICAFFoodCategory() {
    }

    public ICAFFoodCategory(String cid, String name, int iconResource) {
        this.cid = cid;
        this.name = name;
        this.iconResource = iconResource;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getIconResource() {
        return iconResource;
    }
}
