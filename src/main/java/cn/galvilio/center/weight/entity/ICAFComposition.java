/*
 * Holds one body-composition result. It keeps reference bands (min, max, standard, control) for
 * weight, fat, muscle, skeletal muscle, bone, water, protein, BMI and BMR, plus measured values
 * such as bone mass, fat mass, visceral fat and scores. The band fields are public and also have
 * accessors, while the measured values are private and reachable only through getters and setters.
 * Every accessor just stores or returns its field, with no checks and no derived values.
 * isHadValue decides whether the object counts as filled, and ICAFWeight uses that when writing
 * the object back into its ext JSON.
 */
package cn.galvilio.center.weight.entity;

import java.io.Serializable;

/**
 * 体组信息模型
 */
public class ICAFComposition implements Serializable {
    // 体重控制
    public double weightControl;
    /**
     * Together with weightMin and weightStandard below, this forms the weight reference band.
     * Nothing here keeps weightMin <= weightStandard <= weightMax, so whoever fills the object
     * must supply a consistent set.
     */
    public double weightMax;
    public double weightMin;
    /**
     * Like every numeric field here it is 0.0 on a new instance, so a zero can mean "never set" as
     * well as a real zero.
     */
    public double weightStandard;
    // 最小肌肉量
    public double muscleMassMin;
    // 最大肌肉量
    public double muscleMassMax;
    // 最小脂肪量
    public double bfmMin;
    // 最大脂肪量
    public double bfmMax;
    // 脂肪量控制
    public double bfmControl;
    // 脂肪量标准
    public double bfmStandard;
    // 最小骨量
    public double boneMin;
    // 最大骨量
    public double boneMax;
    // 最小含水量
    public double waterMassMin;
    // 最大含水量
    public double waterMassMax;
    // 标准骨骼肌量
    public double smmStandard;
    // 标准脂肪率
    public double bfpStandard;
    // 去脂体重控制
    public double ffmControl;
    // 去脂体重标准
    public double ffmStandard;
    // 最小骨骼肌量
    public double smmMin;
    // 最大骨骼肌量
    public double smmMax;
    // BMI （BMI = 体重（kg）÷身高的平方（m））
    public double bmiStandard;
    /**
     * bmiMax and bmiMin sit beside bmiStandard as a band. The limits are only stored and are never
     * compared against a measured BMI in this class.
     */
    public double bmiMax;
    public double bmiMin;
    public double smi;
    // 蛋白质质量
    public double proteinMassMin;
    /**
     * Upper end of the protein mass band paired with proteinMassMin. Protein percentage and its
     * kilogram value are held separately in proteinPercent and proteinPercentKg.
     */
    public double proteinMassMax;

    // 基础代谢
    public int bmrStandard;
    /**
     * The BMR bounds are int while the measured bmr further down is double. A caller filling them
     * from a computed double must cast, and the cast truncates toward zero, so 1523.8 becomes
     * 1523.
     */
    public int bmrMin;
    public int bmrMax;
    /**
     * Unlike the public band fields above, this is private, so it is reachable only through
     * getPhysicalAge and setPhysicalAge.
     */
    private double physicalAge;
    private double healthWeight; //健康体重

    // 脂肪率
    public double bfpMin;
    /**
     * Closes the fat percentage band opened by bfpMin; the standard value is held in bfpStandard.
     */
    public double bfpMax;
    /**
     * 标准体重
     */
    private double targetWeight;

    /**
     * 骨量
     */
    private double boneMass;
    /**
     * 肌肉率(%)
     */
    private double musclePercent;
    /**
     * Kilogram counterpart of musclePercent. No code here derives one from the other, so a caller
     * updating one must update both to keep them in step.
     */
    private double musclePercentKg;
    /**
     * BMR(基础代谢，大卡)
     */
    private double bmr;

    /**
     * 蛋白质
     */
    private double proteinPercent;
    /**
     * Stored independently of proteinPercent, like the muscle pair above.
     */
    private double proteinPercentKg;
    /**
     * 内脏脂肪
     */
    private double visceralFat;
    /**
     * 水份
     */
    private double moisturePercent;
    /**
     * Stored independently of moisturePercent; nothing converts between them.
     */
    private double moisturePercentKg;
    /**
     * 皮下脂肪
     */
    private double subcutaneousFatPercent;

    /**
     * 脂肪量
     */
    private double bfrKg;

    /**
     * 非脂肪体重 NO_BFM
     */
    private double noBfrKg;

    /**
     * 健康评估
     */
    private double bodyScore;
    /**
     *  肥胖等级
     */
    private int obesityDegree;
    /**
     * 体型
     */
    private int bodyType;
    /**内脏脂肪量*/
    private double visceralFatKg;

    /**
     * 心脏指数
     */
    private double hrIndex;
    private int hr;
    /**
     * smPercentKg and smPercent are likewise a pair that only the caller keeps consistent.
     */
    private double smPercentKg;
    private double smPercent;

    /**
     * Returns true only when subcutaneousFatPercent and boneMass are both strictly positive. A new
     * instance has both at 0.0 and yields false, and subcutaneous fat 18.5 with bone mass 0 still
     * yields false. Filling any other field therefore never makes the object count as having
     * values.
     */
    public boolean isHadValue() {
        return subcutaneousFatPercent > 0 && boneMass > 0;
    }




    public double getBfmControl() {
        return bfmControl;
    }

    public double getBfmMax() {
        return bfmMax;
    }

    public double getBfmMin() {
        return bfmMin;
    }

    public double getBfmStandard() {
        return bfmStandard;
    }

    public double getBfpMax() {
        return bfpMax;
    }

    public double getBfpMin() {
        return bfpMin;
    }

    public double getBfpStandard() {
        return bfpStandard;
    }

    public double getBfrKg() {
        return bfrKg;
    }

    public double getBmiMax() {
        return bmiMax;
    }

    public double getBmiMin() {
        return bmiMin;
    }

    public double getBmiStandard() {
        return bmiStandard;
    }

    /**
     * Returns the measured value as a double, whereas getBmrMin, getBmrMax and getBmrStandard
     * return int.
     */
    public double getBmr() {
        return bmr;
    }

    public int getBmrMax() {
        return bmrMax;
    }

    public int getBmrMin() {
        return bmrMin;
    }

    public int getBmrStandard() {
        return bmrStandard;
    }

    public double getBodyScore() {
        return bodyScore;
    }

    public int getBodyType() {
        return bodyType;
    }

    /**
     * One of the two values tested by isHadValue. getBoneMin and getBoneMax return the band, not
     * this measurement.
     */
    public double getBoneMass() {
        return boneMass;
    }

    public double getBoneMax() {
        return boneMax;
    }

    public double getBoneMin() {
        return boneMin;
    }

    public double getFfmControl() {
        return ffmControl;
    }

    public double getFfmStandard() {
        return ffmStandard;
    }

    public double getHealthWeight() {
        return healthWeight;
    }

    public int getHr() {
        return hr;
    }

    public double getHrIndex() {
        return hrIndex;
    }

    public double getMoisturePercent() {
        return moisturePercent;
    }

    public double getMoisturePercentKg() {
        return moisturePercentKg;
    }

    public double getMuscleMassMax() {
        return muscleMassMax;
    }

    public double getMuscleMassMin() {
        return muscleMassMin;
    }

    public double getMusclePercent() {
        return musclePercent;
    }

    public double getMusclePercentKg() {
        return musclePercentKg;
    }

    public double getNoBfrKg() {
        return noBfrKg;
    }

    public int getObesityDegree() {
        return obesityDegree;
    }

    public double getPhysicalAge() {
        return physicalAge;
    }

    public double getProteinMassMax() {
        return proteinMassMax;
    }

    public double getProteinMassMin() {
        return proteinMassMin;
    }

    public double getProteinPercent() {
        return proteinPercent;
    }

    public double getProteinPercentKg() {
        return proteinPercentKg;
    }

    public double getSmPercent() {
        return smPercent;
    }

    public double getSmPercentKg() {
        return smPercentKg;
    }

    public double getSmi() {
        return smi;
    }

    public double getSmmMax() {
        return smmMax;
    }

    public double getSmmMin() {
        return smmMin;
    }

    public double getSmmStandard() {
        return smmStandard;
    }

    /**
     * The second value tested by isHadValue.
     */
    public double getSubcutaneousFatPercent() {
        return subcutaneousFatPercent;
    }

    /**
     * targetWeight and healthWeight are separate fields, and neither is computed from the weight
     * band here.
     */
    public double getTargetWeight() {
        return targetWeight;
    }

    public double getVisceralFat() {
        return visceralFat;
    }

    public double getVisceralFatKg() {
        return visceralFatKg;
    }

    public double getWaterMassMax() {
        return waterMassMax;
    }

    public double getWaterMassMin() {
        return waterMassMin;
    }

    public double getWeightControl() {
        return weightControl;
    }

    public double getWeightMax() {
        return weightMax;
    }

    public double getWeightMin() {
        return weightMin;
    }

    public double getWeightStandard() {
        return weightStandard;
    }

    public void setBfmControl(double bfmControl) {
        this.bfmControl = bfmControl;
    }

    public void setBfmMax(double bfmMax) {
        this.bfmMax = bfmMax;
    }

    public void setBfmMin(double bfmMin) {
        this.bfmMin = bfmMin;
    }

    public void setBfmStandard(double bfmStandard) {
        this.bfmStandard = bfmStandard;
    }

    public void setBfpMax(double bfpMax) {
        this.bfpMax = bfpMax;
    }

    public void setBfpMin(double bfpMin) {
        this.bfpMin = bfpMin;
    }

    public void setBfpStandard(double bfpStandard) {
        this.bfpStandard = bfpStandard;
    }

    public void setBfrKg(double bfrKg) {
        this.bfrKg = bfrKg;
    }

    public void setBmiMax(double bmiMax) {
        this.bmiMax = bmiMax;
    }

    public void setBmiMin(double bmiMin) {
        this.bmiMin = bmiMin;
    }

    public void setBmiStandard(double bmiStandard) {
        this.bmiStandard = bmiStandard;
    }

    public void setBmr(double bmr) {
        this.bmr = bmr;
    }

    public void setBmrMax(int bmrMax) {
        this.bmrMax = bmrMax;
    }

    public void setBmrMin(int bmrMin) {
        this.bmrMin = bmrMin;
    }

    public void setBmrStandard(int bmrStandard) {
        this.bmrStandard = bmrStandard;
    }

    public void setBodyScore(double bodyScore) {
        this.bodyScore = bodyScore;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    /**
     * Setting zero or a negative value makes isHadValue return false whatever the other fields
     * hold. That leads ICAFWeight.setExtByWeightExt to write the composition as null in ext.
     */
    public void setBoneMass(double boneMass) {
        this.boneMass = boneMass;
    }

    public void setBoneMax(double boneMax) {
        this.boneMax = boneMax;
    }

    public void setBoneMin(double boneMin) {
        this.boneMin = boneMin;
    }

    public void setFfmControl(double ffmControl) {
        this.ffmControl = ffmControl;
    }

    public void setFfmStandard(double ffmStandard) {
        this.ffmStandard = ffmStandard;
    }

    public void setHealthWeight(double healthWeight) {
        this.healthWeight = healthWeight;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setHrIndex(double hrIndex) {
        this.hrIndex = hrIndex;
    }

    public void setMoisturePercent(double moisturePercent) {
        this.moisturePercent = moisturePercent;
    }

    public void setMoisturePercentKg(double moisturePercentKg) {
        this.moisturePercentKg = moisturePercentKg;
    }

    public void setMuscleMassMax(double muscleMassMax) {
        this.muscleMassMax = muscleMassMax;
    }

    public void setMuscleMassMin(double muscleMassMin) {
        this.muscleMassMin = muscleMassMin;
    }

    public void setMusclePercent(double musclePercent) {
        this.musclePercent = musclePercent;
    }

    public void setMusclePercentKg(double musclePercentKg) {
        this.musclePercentKg = musclePercentKg;
    }

    public void setNoBfrKg(double noBfrKg) {
        this.noBfrKg = noBfrKg;
    }

    public void setObesityDegree(int obesityDegree) {
        this.obesityDegree = obesityDegree;
    }

    public void setPhysicalAge(double physicalAge) {
        this.physicalAge = physicalAge;
    }

    public void setProteinMassMax(double proteinMassMax) {
        this.proteinMassMax = proteinMassMax;
    }

    public void setProteinMassMin(double proteinMassMin) {
        this.proteinMassMin = proteinMassMin;
    }

    public void setProteinPercent(double proteinPercent) {
        this.proteinPercent = proteinPercent;
    }

    public void setProteinPercentKg(double proteinPercentKg) {
        this.proteinPercentKg = proteinPercentKg;
    }

    public void setSmPercent(double smPercent) {
        this.smPercent = smPercent;
    }

    public void setSmPercentKg(double smPercentKg) {
        this.smPercentKg = smPercentKg;
    }

    public void setSmi(double smi) {
        this.smi = smi;
    }

    public void setSmmMax(double smmMax) {
        this.smmMax = smmMax;
    }

    public void setSmmMin(double smmMin) {
        this.smmMin = smmMin;
    }

    public void setSmmStandard(double smmStandard) {
        this.smmStandard = smmStandard;
    }

    /**
     * As with setBoneMass, a value of zero or below makes isHadValue false.
     */
    public void setSubcutaneousFatPercent(double subcutaneousFatPercent) {
        this.subcutaneousFatPercent = subcutaneousFatPercent;
    }

    public void setTargetWeight(double targetWeight) {
        this.targetWeight = targetWeight;
    }

    public void setVisceralFat(double visceralFat) {
        this.visceralFat = visceralFat;
    }

    public void setVisceralFatKg(double visceralFatKg) {
        this.visceralFatKg = visceralFatKg;
    }

    public void setWaterMassMax(double waterMassMax) {
        this.waterMassMax = waterMassMax;
    }

    public void setWaterMassMin(double waterMassMin) {
        this.waterMassMin = waterMassMin;
    }

    public void setWeightControl(double weightControl) {
        this.weightControl = weightControl;
    }

    public void setWeightMax(double weightMax) {
        this.weightMax = weightMax;
    }

    public void setWeightMin(double weightMin) {
        this.weightMin = weightMin;
    }

    public void setWeightStandard(double weightStandard) {
        this.weightStandard = weightStandard;
    }
}
