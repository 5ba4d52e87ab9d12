/*
 * Describes a scale user as public fields with starting values. Those start at a height of 172,
 * weight 60.0, age 24, user index 1, male, kg and cm units, normal people type and WLA01 body-fat
 * type. clone gives an independent copy, and equals compares a chosen set of fields, treating
 * weights as equal within 0.001. hashCode hashes only fields that equals compares exactly, so
 * equal users share a hash. toString prints most fields but not every one.
 */
package scale.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBMIStandard;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICPeopleType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerMeasureMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSexType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;
import java.util.Objects;

public final class UserInfo implements Cloneable {
    /**
     * These four ints start at 0 and take part in equals and hashCode.
     */
    public int nodeId;
    public int sclass;
    public int grade;
    public int studentNo;
    public int height = 172;
    public double weight = 60.0D;
    public int age = 24;
    public int userIndex = 1;
    public ICSexType sex = ICSexType.ICSexTypeMale;
    public ICWeightUnit weightUnit = ICWeightUnit.ICWeightUnitKg;
    public ICRulerUnit rulerUnit = ICRulerUnit.ICRulerUnitCM;
    public ICKitchenScaleUnit kitchenUnit = ICKitchenScaleUnit.ICKitchenScaleUnitG;
    public ICPeopleType peopleType = ICPeopleType.ICPeopleTypeNormal;
    public ICBFAType bfaType = ICBFAType.ICBFATypeWLA01;
    public ICRulerMeasureMode rulerMode = ICRulerMeasureMode.ICRulerMeasureModeLength;
    /**
     * Final and always true, so the equals checks on this flag and on enableGravity and enableAux
     * always pass between two instances.
     */
    public final boolean enableBalance = true;
    public final boolean enableGravity = true;
    public boolean enableHr = true;
    public boolean enableImpedance = true;
    public final boolean enableAux = true;
    public double targetWeight = 50.0D;
    /**
     * Final at 50.0 in every instance, so the defaultWeight difference checked in equals is always
     * 0.
     */
    public final double defaultWeight = 50.0D;
    public int headType = 0;
    public int headIndex = 0;
    public int headSeq = 0;
    /**
     * nickNameCs, startWeight, weightDirection, nickName, userId, headIndex, headSeq, bmiStandard
     * and lockBfaType are not compared in equals. Two users that differ only in these fields are
     * therefore equal.
     */
    public int nickNameCs = 0;
    public double startWeight = 0.0D;
    public int pinFlag = 0;
    public int weightDirection = 0;
    public String nickName = "scaleuser";
    public long userId = 0L;
    public int flags = 0;
    public final ICBMIStandard bmiStandard = ICBMIStandard.ICBMIStandardWHO;
    public final ICBFAType lockBfaType = ICBFAType.ICBFATypeUnknown;

    @Override
    public final UserInfo clone() {
        try {
            // Every field is a primitive, an enum or a String, so the shallow copy shares no
            // mutable state with the original. Since the class implements Cloneable, the null
            // branch is not reached.
            return (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof UserInfo)) {
            return false;
        }
        UserInfo userInfo = (UserInfo) obj;
        if (userInfo.height != this.height) {
            return false;
        }
        // weights count as equal within a tolerance of 0.001
        double weightDiff = userInfo.weight - this.weight;
        // A difference inside the closed band of ±0.001 counts as a match. For example, 60.0
        // against 60.0005 gives 0.0005 and the checks go on, while 60.0 against 60.002 gives 0.002
        // and drops to the final return false.
        if (!(weightDiff > 0.001D) && !(weightDiff < -0.001D)) {
            double defaultWeightDiff = userInfo.defaultWeight - this.defaultWeight;
            if (!(defaultWeightDiff > 0.001D) && !(defaultWeightDiff < -0.001D)) {
                double targetWeightDiff = userInfo.targetWeight - this.targetWeight;
                if (!(targetWeightDiff > 0.001D) && !(targetWeightDiff < -0.001D)) {
                    // The checks from here on are exact, and the first mismatch found returns
                    // false.
                    if (userInfo.age != this.age) {
                        return false;
                    }
                    if (userInfo.sex != this.sex) {
                        return false;
                    }
                    if (userInfo.weightUnit != this.weightUnit) {
                        return false;
                    }
                    if (userInfo.rulerUnit != this.rulerUnit) {
                        return false;
                    }
                    if (userInfo.kitchenUnit != this.kitchenUnit) {
                        return false;
                    }
                    if (userInfo.peopleType != this.peopleType) {
                        return false;
                    }
                    if (userInfo.bfaType != this.bfaType) {
                        return false;
                    }
                    if (userInfo.userIndex != this.userIndex) {
                        return false;
                    }
                    if (userInfo.rulerMode != this.rulerMode) {
                        return false;
                    }
                    if (userInfo.enableHr != this.enableHr) {
                        return false;
                    }
                    if (userInfo.enableBalance != this.enableBalance) {
                        return false;
                    }
                    if (userInfo.enableGravity != this.enableGravity) {
                        return false;
                    }
                    if (userInfo.enableImpedance != this.enableImpedance) {
                        return false;
                    }
                    if (userInfo.enableAux != this.enableAux) {
                        return false;
                    }
                    if (userInfo.sclass != this.sclass) {
                        return false;
                    }
                    if (userInfo.grade != this.grade) {
                        return false;
                    }
                    if (userInfo.studentNo != this.studentNo) {
                        return false;
                    }
                    if (userInfo.nodeId != this.nodeId) {
                        return false;
                    }
                    if (userInfo.headType != this.headType) {
                        return false;
                    }
                    if (userInfo.flags != this.flags) {
                        return false;
                    }
                    if (userInfo.pinFlag != this.pinFlag) {
                        return false;
                    }
                    return true;
                }
            }
        }
        // Reached only when the weight, defaultWeight or targetWeight differs by more than 0.001.
        return false;
    }

    /**
     * Uses only the fields that equals compares exactly; the weights are left out because they
     * match within a tolerance.
     */
    @Override
    public final int hashCode() {
        // enableBalance, enableGravity and enableAux are final constants, so leaving them out
        // costs nothing.
        return Objects.hash(height, age, sex, weightUnit, rulerUnit, kitchenUnit, peopleType, bfaType, userIndex, rulerMode, enableHr, enableImpedance, sclass, grade, studentNo, nodeId, headType, flags, pinFlag);
    }

    @Override
    public final String toString() {
        // The labels are fixed text, and lang=0 is a constant rather than a field. flags, pinFlag,
        // startWeight, headIndex, headSeq, nickNameCs, defaultWeight and enableAux are not
        // printed.
        return "ICUserInfo{userIndex=" + this.userIndex + ", userId=" + this.userId + ", nickName='" + this.nickName + "', lang=0, headType=" + this.headType + ", nodeId=" + this.nodeId + ", sclass=" + this.sclass + ", grade=" + this.grade + ", studentNo=" + this.studentNo + ", height=" + this.height + ", weight=" + this.weight + ", targetWeight=" + this.targetWeight + ", age=" + this.age + ", weightDirection=" + this.weightDirection + ", bfaType=" + this.bfaType + ", lockBfaType=" + this.lockBfaType + ", peopleType=" + this.peopleType + ", sex=" + this.sex + ", weightUnit=" + this.weightUnit + ", rulerUnit=" + this.rulerUnit + ", rulerMode=" + this.rulerMode + ", kitchenUnit=" + this.kitchenUnit + ", bmiStanard=" + this.bmiStandard + ", enableMeasureImpendence=" + this.enableImpedance + ", enableMeasureHr=" + this.enableHr + ", enableMeasureBalance=" + this.enableBalance + ", enableMeasureGravity=" + this.enableGravity + '}';
    }
}
