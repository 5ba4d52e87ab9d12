/*
 * Plain serializable holder for one height chart point. A chart builder fills the date numbers,
 * the string keys, the record and an optional list of floats, and the chart reads them back.
 * getfValueCm is the only derived value; it reads the distance from the record.
 */
package cn.galvilio.ui.utils.scale_page.chart_data.entity;

import cn.galvilio.center.height.entity.ICAFHeight;

import java.io.Serializable;
import java.util.List;

/**
 * One chart point of height: the record shown for a day, month or year, with the date keys the
 * chart groups by.
 */
public class ICAFChartHeight implements Serializable {
    private  int day;
    /**
     * May be null for a point without a record; getfValueCm checks for that, while getIcafHeight
     * returns it as is.
     */
    private ICAFHeight icafHeight;
    private  long measured_time;
    private  int month;
    private  String strKeyDay;
    private  String strKeyMonth;
    private  String strKeyYear;
    private  int year;
    /**
     * Has no default, so it is null until setListStandard is called.
     */
    private List<Float> listStandard;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public ICAFHeight getIcafHeight() {
        return icafHeight;
    }

    public void setIcafHeight(ICAFHeight icafHeight) {
        this.icafHeight = icafHeight;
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

    /** The record's height in centimetres, 0 without a record. */
    public float getfValueCm() {
        // The null check keeps callers from having to test icafHeight before asking for a value to
        // plot.
        return icafHeight != null ? (float) icafHeight.getDistance_cm() : 0f;
    }

    public List<Float> getListStandard() {
        return listStandard;
    }

    public void setListStandard(List<Float> listStandard) {
        // Stores the given list itself, not a copy.
        this.listStandard = listStandard;
    }
}
