package cn.galvilio.center.height_standard.entity;


import java.util.List;

/**
 * Growth reference for one age in months: the seven percentile heights in cm.
 */
public class ICAFHeightStandard {

    private int age_month;
    private List<Double> list;

    public int getAge_month() {
        return age_month;
    }

    public void setAge_month(int age_month) {
        this.age_month = age_month;
    }

    public List<Double> getList() {
        return list;
    }

    public void setList(List<Double> list) {
        this.list = list;
    }
}
