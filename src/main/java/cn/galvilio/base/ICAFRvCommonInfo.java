/*
 * A serializable list-item model for one generic row. It carries an icon (resource id, URL or SVG
 * path), a name (text or string resource), a value, a unit and right-side text, a numeric id and a
 * string id, a picture URL, a route path, an arbitrary data payload, and display flags. Callers
 * build it through one of many constructors that fill various subsets of fields, then adjust it
 * with setters. The row's layout kind is the viewType field inherited from BaseListItem, which
 * several constructors assign directly.
 */
package cn.galvilio.base;

import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.io.Serializable;

public class ICAFRvCommonInfo extends BaseListItem implements Serializable {
    @DrawableRes
    private int iconResId;
    private String iconUrl;
    @StringRes
    private int nameResId;
    private String name;
    private String value;
    private String unit;
    private String rightInfoText;
    private int id;
    /**
     * Untyped payload. Java serialization of this item only succeeds if the object stored here is
     * null or itself serializable.
     */
    private Object data;
    private String strID;
    private String strPicUrl;
    private String strRoutePath;
    private String svgPath;
    /**
     * Zero by default, so a caller that never sets it gets 0.
     */
    private int leftInfoMaxWidth;
    /**
     * Rows show a divider, are enabled and show an arrow unless a constructor or setter says
     * otherwise; check, toggle and dot start off.
     */
    private boolean isShowLine = true;

    private boolean isSBCheck = false;
    private boolean enable = true;
    private boolean hasArrow = true;
    private boolean hasToggle;
    private boolean hasDot = false;

    public ICAFRvCommonInfo() {
    }

    public Object getData() {
        return data;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public int getLeftInfoMaxWidth() {
        return leftInfoMaxWidth;
    }

    public String getName() {
        return name;
    }

    public int getNameResId() {
        return nameResId;
    }

    public String getRightInfoText() {
        return rightInfoText;
    }

    public String getStrID() {
        return strID;
    }

    public String getStrPicUrl() {
        return strPicUrl;
    }

    public String getStrRoutePath() {
        return strRoutePath;
    }

    public String getSvgPath() {
        return svgPath;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public boolean hasDot() {
        return hasDot;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public boolean isHasToggle() {
        return hasToggle;
    }

    public boolean isSBCheck() {
        return isSBCheck;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public void setHasDot(boolean hasDot) {
        this.hasDot = hasDot;
    }

    public void setHasToggle(boolean hasToggle) {
        this.hasToggle = hasToggle;
    }

    /**
     * This setter and the other setters that return this can be chained, but a void setter ends
     * the chain. For example, new ICAFRvCommonInfo().setId(1).setName("a").setUnit("kg") compiles,
     * but nothing can follow setUnit.
     */
    public ICAFRvCommonInfo setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public ICAFRvCommonInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public ICAFRvCommonInfo setId(int id) {
        this.id = id;
        return this;
    }

    public void setLeftInfoMaxWidth(int leftInfoMaxWidth) {
        this.leftInfoMaxWidth = leftInfoMaxWidth;
    }

    public ICAFRvCommonInfo setName(String name) {
        this.name = name;
        return this;
    }

    public ICAFRvCommonInfo setNameResId(int nameResId) {
        this.nameResId = nameResId;
        return this;
    }

    public void setRightInfoText(String rightInfoText) {
        this.rightInfoText = rightInfoText;
    }

    public void setSBCheck(boolean SBCheck) {
        isSBCheck = SBCheck;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public void setStrPicUrl(String strPicUrl) {
        this.strPicUrl = strPicUrl;
    }

    public void setStrRoutePath(String strRoutePath) {
        this.strRoutePath = strRoutePath;
    }

    public ICAFRvCommonInfo setSvgPath(String svgPath) {
        this.svgPath = svgPath;
        return this;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sets hasArrow and isSBCheck explicitly, overriding the field defaults of true and false.
     */
    public ICAFRvCommonInfo(int iconResId, String name, boolean hasArrow, boolean isSBCheck) {
        this.iconResId = iconResId;
        this.name = name;
        this.hasArrow = hasArrow;
        this.isSBCheck = isSBCheck;
    }

    /**
     * Leaves hasArrow at its default of true and iconResId at 0.
     */
    public ICAFRvCommonInfo(int id, boolean isSBCheck, String name, String value) {
        this.id = id;
        this.isSBCheck = isSBCheck;
        this.name = name;
        this.value = value;
    }

    public ICAFRvCommonInfo(int id, int iconResId, String name, boolean hasArrow, boolean isSBCheck) {
        this.id = id;
        this.iconResId = iconResId;
        this.name = name;
        this.hasArrow = hasArrow;
        this.isSBCheck = isSBCheck;
    }


    /**
     * The only constructor that sets id, name, value, data and viewType together.
     */
    public ICAFRvCommonInfo(int id, String name, int viewType, String value, Object data) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.data = data;
        this.viewType = viewType;
    }

    /**
     * The Bundle is stored in the untyped data field, so readers must cast it back.
     */
    public ICAFRvCommonInfo(int iconResId, String name, String strRoutePath, Bundle data) {
        this.iconResId = iconResId;
        this.name = name;
        this.strRoutePath = strRoutePath;
        this.data = data;
    }


    /**
     * Delegates with a null Bundle, so data stays null.
     */
    public ICAFRvCommonInfo(int iconResId, String name, String strRoutePath) {
        this(iconResId, name, strRoutePath, null);
    }

    /**
     * The int-int-Object order distinguishes this from the other three-argument constructors.
     */
    public ICAFRvCommonInfo(int id, int viewType, Object data) {
        this.id = id;
        this.data = data;
        this.viewType = viewType;
    }

    /**
     * With an int and a String argument, Java picks this overload over (int viewType, Object
     * data), because String is more specific than Object. So new ICAFRvCommonInfo(5, "x") sets id
     * and name, not viewType and data.
     */
    public ICAFRvCommonInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * With two int arguments this overload wins over (int viewType, Object data), because no
     * boxing is needed, so the first int is taken as an icon resource.
     */
    public ICAFRvCommonInfo(int iconResId, int viewType) {
        this.iconResId = iconResId;
        this.viewType = viewType;
    }

    /**
     * Fills the same fields as the (id, name, iconResId) constructor; only the parameter order
     * differs.
     */
    public ICAFRvCommonInfo(int id, int iconResId, String name) {
        this.id = id;
        this.iconResId = iconResId;
        this.name = name;
    }

    public ICAFRvCommonInfo(int id, int iconResId, String name, String strRoutePath) {
        this.id = id;
        this.iconResId = iconResId;
        this.name = name;
        this.strRoutePath = strRoutePath;
    }


    public ICAFRvCommonInfo(int id, String name, int iconResId) {
        this.iconResId = iconResId;
        this.id = id;
        this.name = name;
    }

    /**
     * With two String arguments this overload is chosen, and the first string becomes the name.
     */
    public ICAFRvCommonInfo(String text, String strPicUrl) {
        this.name = text;
        this.strPicUrl = strPicUrl;
    }

    public ICAFRvCommonInfo(String name, int viewType) {
        this.name = name;
        this.viewType = viewType;
    }

    /**
     * The name comes first here, which separates it from the all-int and int-first constructors.
     */
    public ICAFRvCommonInfo(String name, int id, int iconResId, int viewType) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
        this.viewType = viewType;
    }

    public ICAFRvCommonInfo(int viewType, Object data) {
        this.data = data;
        this.viewType = viewType;
    }

    /**
     * A lone int is always treated as the view type; every other field keeps its default.
     */
    public ICAFRvCommonInfo(int viewType) {
        this.viewType = viewType;
    }

}
