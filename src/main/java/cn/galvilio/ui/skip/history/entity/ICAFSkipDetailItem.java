/*
 * Holds the display data for one list row as plain fields with getters and setters, and each list
 * layout reads only its own subset. ICMSkipItemDataTripDetailHeaderLayout reads name and value.
 * ICMSkipItemDataTripDetailLayout reads the three display strings and tripTitle.
 * ICAFSkipBestStatisticsActivity fills icon, name, value, unit, title, the title and arrow flags,
 * and the session. Unset fields keep Java defaults: null strings, false flags and zero numbers.
 */
package cn.galvilio.ui.skip.history.entity;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.center.skip.entity.ICAFSkip;

/**
 * A row of the skip detail, share, trip-detail and best-record lists: icon, name, value and unit,
 * an optional title, arrow and line; the header's time and count; a trip row's three columns; the
 * record a best-record row opens.
 */
public class ICAFSkipDetailItem extends BaseListItem {
    /**
     * Drawable resource id, 0 until set.
     */
    private int iconResId;
    private String name;
    private String title;
    private String value;
    private String unit;
    private boolean showTitle;
    private boolean showTopGap;
    private boolean hasArrow;
    private boolean showLine;
    /**
     * Timestamp and count for the list header; no unit for measure_time is fixed here.
     */
    private long measure_time;
    private int count;
    /**
     * The three columns of a trip row, read in this order by
     * ICMSkipItemDataTripDetailLayout.setData.
     */
    private String leftDisplayStr;
    private String middleDisplayStr;
    private String rightDisplayStr;
    /**
     * True marks the column-title row, which ICMSkipItemDataTripDetailLayout draws in the label
     * colour.
     */
    private boolean tripTitle;
    /**
     * The session behind a best-record row, set by addBest so that a tap on the row can reach it.
     */
    private ICAFSkip icafSkip;

    public ICAFSkipDetailItem() {
    }

    /**
     * Used for best-record rows: icon and translated name here, with the other fields set
     * afterwards.
     */
    public ICAFSkipDetailItem(int iconResId, String name) {
        this.iconResId = iconResId;
        this.name = name;
    }

    public int getIconResId() { return iconResId; }
    public void setIconResId(int iconResId) { this.iconResId = iconResId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public boolean isShowTitle() { return showTitle; }
    public void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
    public boolean isShowTopGap() { return showTopGap; }
    public void setShowTopGap(boolean showTopGap) { this.showTopGap = showTopGap; }
    public boolean isHasArrow() { return hasArrow; }
    public void setHasArrow(boolean hasArrow) { this.hasArrow = hasArrow; }
    public boolean isShowLine() { return showLine; }
    public void setShowLine(boolean showLine) { this.showLine = showLine; }
    public long getMeasure_time() { return measure_time; }
    public void setMeasure_time(long measure_time) { this.measure_time = measure_time; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getLeftDisplayStr() { return leftDisplayStr; }
    public void setLeftDisplayStr(String leftDisplayStr) { this.leftDisplayStr = leftDisplayStr; }
    public String getMiddleDisplayStr() { return middleDisplayStr; }
    public void setMiddleDisplayStr(String middleDisplayStr) { this.middleDisplayStr = middleDisplayStr; }
    public String getRightDisplayStr() { return rightDisplayStr; }
    public void setRightDisplayStr(String rightDisplayStr) { this.rightDisplayStr = rightDisplayStr; }
    public boolean isTripTitle() { return tripTitle; }
    public void setTripTitle(boolean tripTitle) { this.tripTitle = tripTitle; }
    public ICAFSkip getIcafSkip() { return icafSkip; }
    public void setIcafSkip(ICAFSkip icafSkip) { this.icafSkip = icafSkip; }
}
