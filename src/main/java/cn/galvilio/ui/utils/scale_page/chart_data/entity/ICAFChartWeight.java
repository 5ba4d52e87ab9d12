/*
 * Plain serializable holder for one weight chart point. A chart builder fills the date numbers and
 * string keys, the weight record and the per-body-index map, and the chart reads them back through
 * the getters. No getter derives or checks anything.
 */
package cn.galvilio.ui.utils.scale_page.chart_data.entity;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One chart point of weight: the record of a day, month or year with the date keys the chart
 * groups by, and the value of every body index of that record keyed by body index id.
 */
public class ICAFChartWeight implements Serializable {
    private  int day;
    /**
     * Unlike the girth and height points, this one holds a weight record.
     */
    private ICAFWeight icafWeight;
    private  long measured_time;
    private  int month;
    private  String strKeyDay;
    private  String strKeyMonth;
    private  String strKeyYear;
    private  int year;
    /**
     * Keys are Integer body index ids, unlike the String keys of the girth point. The map starts
     * empty, so the getter returns a map even when the setter was never called.
     */
    private HashMap<Integer, ICAFBodyIndexInfo> hashMapLastBodyIndex = new HashMap<>();

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public ICAFWeight getIcafWeight() {
        return icafWeight;
    }

    public void setIcafWeight(ICAFWeight icafWeight) {
        this.icafWeight = icafWeight;
    }

    public long getMeasured_time() {
        return measured_time;
    }

    public void setMeasured_time(long measured_time) {
        this.measured_time = measured_time;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getStrKeyDay() {
        return strKeyDay;
    }

    public void setStrKeyDay(String strKeyDay) {
        this.strKeyDay = strKeyDay;
    }

    public String getStrKeyMonth() {
        return strKeyMonth;
    }

    public void setStrKeyMonth(String strKeyMonth) {
        this.strKeyMonth = strKeyMonth;
    }

    public String getStrKeyYear() {
        return strKeyYear;
    }

    public void setStrKeyYear(String strKeyYear) {
        this.strKeyYear = strKeyYear;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public HashMap<Integer, ICAFBodyIndexInfo> getHashMapLastBodyIndex() {
        return hashMapLastBodyIndex;
    }

    /**
     * Stores the given map itself rather than copying it, so later changes to that map show
     * through this point.
     */
    public void setHashMapLastBodyIndex(HashMap<Integer, ICAFBodyIndexInfo> hashMapLastBodyIndex) {
        this.hashMapLastBodyIndex = hashMapLastBodyIndex;
    }
}
