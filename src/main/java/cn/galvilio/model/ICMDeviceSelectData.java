package cn.galvilio.model;

/**
 * One row of the device select dialog: a group (type 1) or a device, with its name and logo, and
 * whether it is picked. selectAll is the state the row's select-all label stands for.
 */
public class ICMDeviceSelectData {
    private String name;
    private String logoUrl;
    private int type;
    private boolean select;
    private boolean selectAll;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public boolean isSelectAll() { return selectAll; }
    public void setSelectAll(boolean selectAll) { this.selectAll = selectAll; }
}
