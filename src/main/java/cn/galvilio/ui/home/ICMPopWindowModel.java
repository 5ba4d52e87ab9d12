package cn.galvilio.ui.home;

import java.io.Serializable;

/**
 * One row of the home "more" popup: its name, the page it opens, and optional extras for that
 * page (a serializable under one key, a string under another).
 */
public class ICMPopWindowModel {
    private String name;
    private String routerPath;
    private String strKeySerializable;
    private Serializable serializable;
    private String strKeyStrValue;
    private String strValue;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRouterPath() { return routerPath; }
    public void setRouterPath(String routerPath) { this.routerPath = routerPath; }
    public String getStrKeySerializable() { return strKeySerializable; }
    public void setStrKeySerializable(String key) { this.strKeySerializable = key; }
    public Serializable getSerializable() { return serializable; }
    public void setSerializable(Serializable serializable) { this.serializable = serializable; }
    public String getStrKeyStrValue() { return strKeyStrValue; }
    public void setStrKeyStrValue(String key) { this.strKeyStrValue = key; }
    public String getStrValue() { return strValue; }
    public void setStrValue(String strValue) { this.strValue = strValue; }
}
