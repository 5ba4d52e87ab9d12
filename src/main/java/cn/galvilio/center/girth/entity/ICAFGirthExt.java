/*
 * Maps a girth record's ext JSON onto fields: twelve fixed body-part values as plain ints, two
 * precision values and a list of custom parts. Every field has a plain getter and setter with no
 * checks, and every int starts at 0, so a part that was never set reads as 0.
 */
package cn.galvilio.center.girth.entity;


import java.util.ArrayList;
import java.util.List;

/**
 * The ext JSON of a girth record: one value per body part (in the ruler's unit steps), the custom parts and the ruler's precision.
 */
public class ICAFGirthExt {

    private int neck;
    private int shoulder;
    /**
     * Limbs are stored per side as separate left and right fields, while shoulder, chest, waist,
     * hip, neck and head have one value each.
     */
    private int arm_l;
    private int arm_r;
    private int chest;
    private int waist;
    private int hip;
    private int thigh_l;
    private int thigh_r;
    private int calf_l;
    private int calf_r;
    private int head;
    /**
     * precision_cm and precision_in are kept as two separate ints beside the values; nothing here
     * converts between them or applies them to the part values.
     */
    private int precision_cm;
    private int precision_in;
    /**
     * Starts as an empty list so a new object reports no custom parts rather than null;
     * setList_custom can still replace it with null.
     */
    private List<ICAFGirthPart> list_custom = new ArrayList<>();

    public int getNeck() {
        return neck;
    }

    public void setNeck(int neck) {
        this.neck = neck;
    }

    public int getShoulder() {
        return shoulder;
    }

    public void setShoulder(int shoulder) {
        this.shoulder = shoulder;
    }

    public int getArm_l() {
        return arm_l;
    }

    public void setArm_l(int arm_l) {
        this.arm_l = arm_l;
    }

    public int getArm_r() {
        return arm_r;
    }

    public void setArm_r(int arm_r) {
        this.arm_r = arm_r;
    }

    public int getChest() {
        return chest;
    }

    public void setChest(int chest) {
        this.chest = chest;
    }

    public int getWaist() {
        return waist;
    }

    public void setWaist(int waist) {
        this.waist = waist;
    }

    public int getHip() {
        return hip;
    }

    public void setHip(int hip) {
        this.hip = hip;
    }

    public int getThigh_l() {
        return thigh_l;
    }

    public void setThigh_l(int thigh_l) {
        this.thigh_l = thigh_l;
    }

    public int getThigh_r() {
        return thigh_r;
    }

    public void setThigh_r(int thigh_r) {
        this.thigh_r = thigh_r;
    }

    public int getCalf_l() {
        return calf_l;
    }

    public void setCalf_l(int calf_l) {
        this.calf_l = calf_l;
    }

    public int getCalf_r() {
        return calf_r;
    }

    public void setCalf_r(int calf_r) {
        this.calf_r = calf_r;
    }

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public int getPrecision_cm() {
        return precision_cm;
    }

    public void setPrecision_cm(int precision_cm) {
        this.precision_cm = precision_cm;
    }

    public int getPrecision_in() {
        return precision_in;
    }

    public void setPrecision_in(int precision_in) {
        this.precision_in = precision_in;
    }

    public List<ICAFGirthPart> getList_custom() {
        // Returns the live list, so adding to it changes this object directly.
        return list_custom;
    }

    public void setList_custom(List<ICAFGirthPart> list_custom) {
        this.list_custom = list_custom;
    }
}
