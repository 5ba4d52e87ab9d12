package cn.galvilio.ui.utils.scale_page.chart_data.entity;

import cn.galvilio.center.height.entity.ICAFHeight;

import java.io.Serializable;

/**
 * One chart bucket of height records: the record shown, its time and the day/month/year keys it
 * is grouped under. fValueCm is the record's height in cm.
 */
public class ICAFChartHeight implements Serializable {
    private int day;
    private int month;
    private int year;
    private long measured_time;
    private String strKeyDay;
    private String strKeyMonth;
    private String strKeyYear;
    private ICAFHeight icafHeight;
    private double fValueCm;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getMeasured_time() {
        return measured_time;
    }

    public void setMeasured_time(long measured_time) {
        this.measured_time = measured_time;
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

    public ICAFHeight getIcafHeight() {
        return icafHeight;
    }

    /**
     * Also takes the record's height in cm as the bucket's value.
     */
    public void setIcafHeight(ICAFHeight icafHeight) {
        this.icafHeight = icafHeight;
        this.fValueCm = icafHeight == null ? 0 : icafHeight.getDistance_cm();
    }

    public double getfValueCm() {
        return fValueCm;
    }
}
