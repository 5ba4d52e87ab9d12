/*
 * Serializable value object for a left/right weight split. It holds per-side percentages and
 * per-side weights in g, kg, lb, st and st_lb, plus precision and scale-division settings. Fields
 * are public and also exposed by plain getters and setters that read and write them directly, so
 * both routes change the same state. The class performs no unit conversion, and nothing keeps the
 * two sides or the units consistent with each other. Whoever fills it must set every value it
 * needs.
 */
package cn.galvilio.center.weight.entity;

import java.io.Serializable;

public class ICAFBalance implements Serializable {
    /**
     * Precision and scale-division values are stored as given, with no range check. They are 0
     * when never set.
     */
    public int precision_kg;
    public int precision_lb;
    public int precision_st_lb;
    public int kg_scale_division;
    public int lb_scale_division;
    /**
     * The percent fields are the only ones isHadValues consults. A side whose percent is 0 or
     * below counts as empty there.
     */
    public double leftPercent;
    public double rightPercent;
    /**
     * Each side keeps integer grams, double kg and lb, an integer st and a double st_lb. No code
     * here derives one of these from another, so they can disagree if set separately.
     */
    public int left_weight_g;
    public int right_weight_g;
    public double left_weight_kg;
    public double right_weight_kg;
    public double left_weight_lb;
    public double right_weight_lb;
    public int left_weight_st;
    public int right_weight_st;
    public double left_weight_st_lb;
    public double right_weight_st_lb;

    public ICAFBalance() {
    }

    public int getKg_scale_division() {
        return this.kg_scale_division;
    }

    public int getLb_scale_division() {
        return this.lb_scale_division;
    }

    public double getLeftPercent() {
        return this.leftPercent;
    }

    public int getLeft_weight_g() {
        return this.left_weight_g;
    }

    public double getLeft_weight_kg() {
        return this.left_weight_kg;
    }

    public double getLeft_weight_lb() {
        return this.left_weight_lb;
    }

    public int getLeft_weight_st() {
        return this.left_weight_st;
    }

    public double getLeft_weight_st_lb() {
        return this.left_weight_st_lb;
    }

    public int getPrecision_kg() {
        return this.precision_kg;
    }

    public int getPrecision_lb() {
        return this.precision_lb;
    }

    public int getPrecision_st_lb() {
        return this.precision_st_lb;
    }

    public double getRightPercent() {
        return this.rightPercent;
    }

    public int getRight_weight_g() {
        return this.right_weight_g;
    }

    public double getRight_weight_kg() {
        return this.right_weight_kg;
    }

    public double getRight_weight_lb() {
        return this.right_weight_lb;
    }

    public int getRight_weight_st() {
        return this.right_weight_st;
    }

    public double getRight_weight_st_lb() {
        return this.right_weight_st_lb;
    }

    /**
     * Returns true when at least one side's percent is strictly positive. Left 0.0 with right 48.5
     * gives true, both 0.0 gives false, and negative percents also count as empty. Weights are
     * ignored, so an object with weights set but zero percents reports false.
     */
    public boolean isHadValues() {
        return (this.leftPercent > 0.0D) || (this.rightPercent > 0.0D);
    }

    public void setKg_scale_division(int kg_scale_division) {
        this.kg_scale_division = kg_scale_division;
    }

    public void setLb_scale_division(int lb_scale_division) {
        this.lb_scale_division = lb_scale_division;
    }

    public void setLeftPercent(double leftPercent) {
        this.leftPercent = leftPercent;
    }

    public void setLeft_weight_g(int left_weight_g) {
        this.left_weight_g = left_weight_g;
    }

    public void setLeft_weight_kg(double left_weight_kg) {
        this.left_weight_kg = left_weight_kg;
    }

    public void setLeft_weight_lb(double left_weight_lb) {
        this.left_weight_lb = left_weight_lb;
    }

    public void setLeft_weight_st(int left_weight_st) {
        this.left_weight_st = left_weight_st;
    }

    public void setLeft_weight_st_lb(double left_weight_st_lb) {
        this.left_weight_st_lb = left_weight_st_lb;
    }

    public void setPrecision_kg(int precision_kg) {
        this.precision_kg = precision_kg;
    }

    public void setPrecision_lb(int precision_lb) {
        this.precision_lb = precision_lb;
    }

    public void setPrecision_st_lb(int precision_st_lb) {
        this.precision_st_lb = precision_st_lb;
    }

    public void setRightPercent(double rightPercent) {
        this.rightPercent = rightPercent;
    }

    public void setRight_weight_g(int right_weight_g) {
        this.right_weight_g = right_weight_g;
    }

    public void setRight_weight_kg(double right_weight_kg) {
        this.right_weight_kg = right_weight_kg;
    }

    public void setRight_weight_lb(double right_weight_lb) {
        this.right_weight_lb = right_weight_lb;
    }

    public void setRight_weight_st(int right_weight_st) {
        this.right_weight_st = right_weight_st;
    }

    public void setRight_weight_st_lb(double right_weight_st_lb) {
        this.right_weight_st_lb = right_weight_st_lb;
    }

    /**
     * Lists all seventeen fields in declaration order. Double fields print in Java's default
     * double form, such as 48.5 or 0.0.
     */
    public String toString() {
        return "ICAFBalance{precision_kg=" + this.precision_kg + ", precision_lb=" + this.precision_lb + ", precision_st_lb=" + this.precision_st_lb + ", kg_scale_division=" + this.kg_scale_division + ", lb_scale_division=" + this.lb_scale_division + ", leftPercent=" + this.leftPercent + ", rightPercent=" + this.rightPercent + ", left_weight_g=" + this.left_weight_g + ", right_weight_g=" + this.right_weight_g + ", left_weight_kg=" + this.left_weight_kg + ", right_weight_kg=" + this.right_weight_kg + ", left_weight_lb=" + this.left_weight_lb + ", right_weight_lb=" + this.right_weight_lb + ", left_weight_st=" + this.left_weight_st + ", right_weight_st=" + this.right_weight_st + ", left_weight_st_lb=" + this.left_weight_st_lb + ", right_weight_st_lb=" + this.right_weight_st_lb + '}';
    }
}
