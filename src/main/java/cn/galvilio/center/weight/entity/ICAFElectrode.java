/*
 * Holds per-segment body composition values for one weight reading as plain doubles, read or
 * written either through the public fields or through getter and setter pairs that only copy the
 * value. No value is checked or derived on set. The only logic is isHadValues, which looks at the
 * five fat ratio fields alone to tell a filled reading from an empty one. As a Serializable class,
 * an instance can go through Java serialization.
 */
package cn.galvilio.center.weight.entity;

import java.io.Serializable;

/**
 * Segmental (per-limb) fat and muscle of one weight reading: a ratio in percent and a mass in kg for
 * each of the arms, legs and whole body.
 */
public class ICAFElectrode implements Serializable {
    /**
     * Left arm fat ratio. This field and right_arm, left_leg, right_leg and all_body are the only
     * ones isHadValues inspects.
     */
    public double left_arm;
    /**
     * Each _kg field pairs with the field before it. A mass set here alone, with its ratio left at
     * 0, does not make isHadValues true.
     */
    public double left_arm_kg;
    /**
     * Muscle values are ignored by isHadValues, so a reading with only muscle figures counts as
     * empty.
     */
    public double left_arm_muscle;
    public double left_arm_muscle_kg;
    public double right_arm;
    public double right_arm_kg;
    public double right_arm_muscle;
    public double right_arm_muscle_kg;
    public double left_leg;
    public double left_leg_kg;
    public double left_leg_muscle;
    public double left_leg_muscle_kg;
    public double right_leg;
    public double right_leg_kg;
    public double right_leg_muscle;
    public double right_leg_muscle_kg;
    /**
     * Whole-body ratio; as with the limb ratios, a value above zero here is enough by itself for
     * isHadValues to report true.
     */
    public double all_body;
    public double all_body_kg;
    public double all_body_muscle;
    public double all_body_muscle_kg;

    /**
     * Leaves every field at 0.0, so a new instance reports isHadValues false until some ratio is
     * set above zero.
     */
    public ICAFElectrode() {
    }

    /**
     * The getters and setters mirror the public fields one to one without checks, so writing a
     * field directly has the same effect as calling its setter.
     */
    public double getLeft_arm() {
        return this.left_arm;
    }

    public void setLeft_arm(double left_arm) {
        this.left_arm = left_arm;
    }

    public double getLeft_arm_kg() {
        return this.left_arm_kg;
    }

    public void setLeft_arm_kg(double left_arm_kg) {
        this.left_arm_kg = left_arm_kg;
    }

    public double getLeft_arm_muscle() {
        return this.left_arm_muscle;
    }

    public void setLeft_arm_muscle(double left_arm_muscle) {
        this.left_arm_muscle = left_arm_muscle;
    }

    public double getLeft_arm_muscle_kg() {
        return this.left_arm_muscle_kg;
    }

    public void setLeft_arm_muscle_kg(double left_arm_muscle_kg) {
        this.left_arm_muscle_kg = left_arm_muscle_kg;
    }

    public double getRight_arm() {
        return this.right_arm;
    }

    public void setRight_arm(double right_arm) {
        this.right_arm = right_arm;
    }

    public double getRight_arm_kg() {
        return this.right_arm_kg;
    }

    public void setRight_arm_kg(double right_arm_kg) {
        this.right_arm_kg = right_arm_kg;
    }

    public double getRight_arm_muscle() {
        return this.right_arm_muscle;
    }

    public void setRight_arm_muscle(double right_arm_muscle) {
        this.right_arm_muscle = right_arm_muscle;
    }

    public double getRight_arm_muscle_kg() {
        return this.right_arm_muscle_kg;
    }

    public void setRight_arm_muscle_kg(double right_arm_muscle_kg) {
        this.right_arm_muscle_kg = right_arm_muscle_kg;
    }

    public double getLeft_leg() {
        return this.left_leg;
    }

    public void setLeft_leg(double left_leg) {
        this.left_leg = left_leg;
    }

    public double getLeft_leg_kg() {
        return this.left_leg_kg;
    }

    public void setLeft_leg_kg(double left_leg_kg) {
        this.left_leg_kg = left_leg_kg;
    }

    public double getLeft_leg_muscle() {
        return this.left_leg_muscle;
    }

    public void setLeft_leg_muscle(double left_leg_muscle) {
        this.left_leg_muscle = left_leg_muscle;
    }

    public double getLeft_leg_muscle_kg() {
        return this.left_leg_muscle_kg;
    }

    public void setLeft_leg_muscle_kg(double left_leg_muscle_kg) {
        this.left_leg_muscle_kg = left_leg_muscle_kg;
    }

    public double getRight_leg() {
        return this.right_leg;
    }

    public void setRight_leg(double right_leg) {
        this.right_leg = right_leg;
    }

    public double getRight_leg_kg() {
        return this.right_leg_kg;
    }

    public void setRight_leg_kg(double right_leg_kg) {
        this.right_leg_kg = right_leg_kg;
    }

    public double getRight_leg_muscle() {
        return this.right_leg_muscle;
    }

    public void setRight_leg_muscle(double right_leg_muscle) {
        this.right_leg_muscle = right_leg_muscle;
    }

    public double getRight_leg_muscle_kg() {
        return this.right_leg_muscle_kg;
    }

    public void setRight_leg_muscle_kg(double right_leg_muscle_kg) {
        this.right_leg_muscle_kg = right_leg_muscle_kg;
    }

    public double getAll_body() {
        return this.all_body;
    }

    public void setAll_body(double all_body) {
        this.all_body = all_body;
    }

    public double getAll_body_kg() {
        return this.all_body_kg;
    }

    public void setAll_body_kg(double all_body_kg) {
        this.all_body_kg = all_body_kg;
    }

    public double getAll_body_muscle() {
        return this.all_body_muscle;
    }

    public void setAll_body_muscle(double all_body_muscle) {
        this.all_body_muscle = all_body_muscle;
    }

    public double getAll_body_muscle_kg() {
        return this.all_body_muscle_kg;
    }

    public void setAll_body_muscle_kg(double all_body_muscle_kg) {
        this.all_body_muscle_kg = all_body_muscle_kg;
    }

    /**
     * True once a segmental reading has been stored.
     */
    public boolean isHadValues() {
        // Worked cases: left_leg 18.5 with everything else 0 gives true; all_body_kg 12.0 alone
        // gives false; left_arm -1.0 gives false, because negatives and 0.0 both count as no
        // value. NaN fails every comparison and also counts as absent.
        return (this.left_arm > 0.0D) || (this.right_arm > 0.0D) || (this.left_leg > 0.0D) || (this.right_leg > 0.0D)
                || (this.all_body > 0.0D);
    }
}
