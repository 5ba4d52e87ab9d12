/*
 * Holds twenty doubles in four groups of five, each group covering left arm, right arm, left leg,
 * right leg and whole body. Two groups use plain names and two carry a Kg suffix, with a muscle
 * and a non-muscle group of each. Every field is a primitive, so clone gives a full independent
 * copy. toString prints all twenty under an ICWeightExtData label.
 */
package app.data;

public final class WeightExtData implements Cloneable {
    public double leftArm;
    public double rightArm;
    public double leftLeg;
    public double rightLeg;
    public double allBody;

    public double leftArmKg;
    public double rightArmKg;
    public double leftLegKg;
    public double rightLegKg;
    public double allBodyKg;

    public double leftArmMuscle;
    public double rightArmMuscle;
    public double leftLegMuscle;
    public double rightLegMuscle;
    public double allBodyMuscle;

    public double leftArmMuscleKg;
    public double rightArmMuscleKg;
    public double leftLegMuscleKg;
    public double rightLegMuscleKg;
    public double allBodyMuscleKg;

    public WeightExtData() {
    }

    /**
     * Unlike the other record classes, this clone keeps Object as its return type and declares the
     * checked exception. Callers must therefore cast and handle or declare
     * CloneNotSupportedException, even though the catch below stops it from leaving the method.
     */
    @Override public final Object clone() throws CloneNotSupportedException {
        WeightExtData o = null;
        try {
            o = (WeightExtData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public final String toString() {
        // Labels are snake_case, so left_arm_kg is printed for leftArmKg; anything reading these
        // logs must match the printed names, not the field names.
        return "ICWeightExtData{" + "left_arm=" + leftArm + ", right_arm=" + rightArm +
                ", left_leg=" + leftLeg + ", right_leg=" + rightLeg + ", all_body=" + allBody +
                ", left_arm_kg=" + leftArmKg + ", right_arm_kg=" + rightArmKg +
                ", left_leg_kg=" + leftLegKg + ", right_leg_kg=" + rightLegKg +
                ", all_body_kg=" + allBodyKg + ", left_arm_muscle=" + leftArmMuscle +
                ", right_arm_muscle=" + rightArmMuscle + ", left_leg_muscle=" + leftLegMuscle +
                ", right_leg_muscle=" + rightLegMuscle + ", all_body_muscle=" + allBodyMuscle +
                ", left_arm_muscle_kg=" + leftArmMuscleKg +
                ", right_arm_muscle_kg=" + rightArmMuscleKg +
                ", left_leg_muscle_kg=" + leftLegMuscleKg +
                ", right_leg_muscle_kg=" + rightLegMuscleKg +
                ", all_body_muscle_kg=" + allBodyMuscleKg + '}';
    }
}
