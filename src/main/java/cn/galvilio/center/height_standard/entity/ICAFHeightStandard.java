package cn.galvilio.center.height_standard.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Height-for-age standard of one month of age: list holds the heights in cm at -3, -2, -1, 0, +1,
 * +2 and +3 SD.
 */
public class ICAFHeightStandard implements Serializable {

    private int age_month;
    private List<Double> list;

    public int getAge_month() {
        return age_month;
    }

    public List<Double> getList() {
        return list;
    }

    public void setAge_month(int age_month) {
        this.age_month = age_month;
    }

    public void setList(List<Double> list) {
        this.list = list;
    }
}
