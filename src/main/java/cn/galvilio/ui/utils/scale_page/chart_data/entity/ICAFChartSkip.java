/*
 * A serializable chart point that groups skip-rope records under day, month and year keys, with a
 * display value and unit. addSkip appends a record and adds its skip count, duration and calories
 * to running totals. The workout total follows the list size. Setters can overwrite any total
 * directly, and later addSkip calls add to whatever value was set.
 */
package cn.galvilio.ui.utils.scale_page.chart_data.entity;

import cn.galvilio.center.skip.entity.ICAFSkip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ICAFChartSkip implements Serializable {
    private  int day;
    /**
     * Holds the record passed to the most recent addSkip, not the first one; measured_time is
     * overwritten the same way.
     */
    private ICAFSkip icafSkip;
    private  long measured_time;
    private  int month;
    private  String strKeyDay;
    private  String strKeyMonth;
    private  String strKeyYear;
    private  String strShowValue;
    private  String strUnit;
    private  int year;
    private  int nTotalSkipCount;//总动更跳绳次数
    private  int nTotalWorkOut; //总运动次数
    private  int nTotalDuration;//总的运动时长
    private  int nTotalBurned; //总的燃烧卡路里
    /**
     * Created empty by the constructor and has no setter, so it is never replaced.
     */
    private List<ICAFSkip> listSkip;

    /**
     * Only changed through setnValue; addSkip never touches it.
     */
    private int nValue;

    public ICAFChartSkip(){
        listSkip = new ArrayList<>();
    }

    /**
     * A null record is ignored. For example, records of 100 and 50 skips give nTotalSkipCount 150
     * and nTotalWorkOut 2. The sums are plain int additions.
     */
    public void addSkip(ICAFSkip skip) {
        if (skip == null) {
            return;
        }
        this.measured_time = skip.getMeasure_time();
        this.icafSkip = skip;
        listSkip.add(skip);
        nTotalSkipCount += skip.getSkip_count();
         nTotalDuration += skip.getTime();
         nTotalBurned += skip.getCalories_burned();
         // The workout count is recalculated from the list size rather than incremented, so a
         // value from setnTotalWorkOut is replaced on the next add.
         nTotalWorkOut = listSkip.size();
    }
    public int getDay() {
        return day;
    }

    public ICAFSkip getIcafSkip() {
        return icafSkip;
    }

    /**
     * Returns the live internal list, so changes made by a caller bypass the totals that addSkip
     * keeps.
     */
    public List<ICAFSkip> getListSkip() {
        return listSkip;
    }

    public long getMeasured_time() {
        return measured_time;
    }

    public int getMonth() {
        return month;
    }

    public String getStrKeyDay() {
        return strKeyDay;
    }

    public String getStrKeyMonth() {
        return strKeyMonth;
    }

    public String getStrKeyYear() {
        return strKeyYear;
    }

    public String getStrShowValue() {
        return strShowValue;
    }

    public String getStrUnit() {
        return strUnit;
    }

    public int getYear() {
        return year;
    }

    public int getnTotalBurned() {
        return nTotalBurned;
    }

    public int getnTotalDuration() {
        return nTotalDuration;
    }

    public int getnTotalSkipCount() {
        return nTotalSkipCount;
    }

    public int getnTotalWorkOut() {
        return nTotalWorkOut;
    }

    public int getnValue() {
        return nValue;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setIcafSkip(ICAFSkip icafSkip) {
        this.icafSkip = icafSkip;
    }

    public void setMeasured_time(long measured_time) {
        this.measured_time = measured_time;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setStrKeyDay(String strKeyDay) {
        this.strKeyDay = strKeyDay;
    }

    public void setStrKeyMonth(String strKeyMonth) {
        this.strKeyMonth = strKeyMonth;
    }

    public void setStrKeyYear(String strKeyYear) {
        this.strKeyYear = strKeyYear;
    }

    public void setStrShowValue(String strShowValue) {
        this.strShowValue = strShowValue;
    }

    public void setStrUnit(String strUnit) {
        this.strUnit = strUnit;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setnTotalBurned(int nTotalBurned) {
        this.nTotalBurned = nTotalBurned;
    }

    public void setnTotalDuration(int nTotalDuration) {
        this.nTotalDuration = nTotalDuration;
    }

    public void setnTotalSkipCount(int nTotalSkipCount) {
        this.nTotalSkipCount = nTotalSkipCount;
    }

    public void setnTotalWorkOut(int nTotalWorkOut) {
        this.nTotalWorkOut = nTotalWorkOut;
    }

    public void setnValue(int nValue) {
        this.nValue = nValue;
    }
}
