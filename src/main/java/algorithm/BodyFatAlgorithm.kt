package algorithm

import app.data.WeightData
import cn.galvilio.icdevicemanager.model.other.ICConstant
import scale.model.UserInfo
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Body composition from weight, foot-to-foot impedance and the user's height, age and sex.
 *
 * Fat-free mass comes from published bioimpedance regressions on height²/impedance: Sun et al.
 * (2003) for adults, Deurenberg et al. (1991) under 18. Water is 73% of fat-free mass, bone 5%,
 * protein the rest of the dry lean mass, skeletal muscle from Janssen et al. (2000), BMR from
 * Katch-McArdle. The standards are those of app/bodyindex: body fat 10-20% (men) and 18-28%
 * (women), standard weight (height - 80) x 0.7 (men) and (height - 70) x 0.6 (women), ±10% bands.
 */
class BodyFatAlgorithm {

    /**
     * Fills the composition of [data] from its impedance ([WeightData.imp], else the first of
     * [WeightData.impendences]) and then its standards and indices. Without an impedance only BMI
     * and the standards are filled and the composition is left at 0.
     */
    fun calculate(data: WeightData, user: UserInfo) {
        val male = user.sex == ICConstant.ICSexType.ICSexTypeMale
        val weight = data.weightKg
        val h = user.height / 100.0
        val imp = if (data.imp > 0) data.imp else data.impendences?.firstOrNull() ?: 0.0
        data.bmi = bmi(weight.toFloat(), user.height)
        if (imp <= 0 || weight <= 0 || user.height <= 0) {
            data.bodyFatPercent = 0.0
            data.subcutaneousFatPercent = 0.0
            data.visceralFat = 0.0
            data.musclePercent = 0.0
            data.bmr = 0
            data.boneMass = 0.0
            data.moisturePercent = 0.0
            data.physicalAge = 0.0
            data.proteinPercent = 0.0
            data.smPercent = 0.0
            fillIndices(data, user)
            return
        }
        val ht2r = user.height * user.height / imp
        var ffm = if (user.age < 18) {
            0.406 * ht2r + 0.360 * weight + 5.580 * h + (if (male) 0.56 else 0.0) - 6.48
        } else if (male) {
            -10.68 + 0.65 * ht2r + 0.26 * weight + 0.02 * imp
        } else {
            -9.53 + 0.69 * ht2r + 0.17 * weight + 0.02 * imp
        }
        // body fat kept within 3-60% of the weight
        ffm = ffm.coerceIn(weight * 0.40, weight * 0.97)
        val bfp = (weight - ffm) / weight * 100.0
        val bone = ffm * BONE_SHARE
        val smm = (0.401 * ht2r + (if (male) 3.825 else 0.0) - 0.071 * user.age + 5.102).coerceIn(ffm * 0.3, ffm * 0.6)
        data.bodyFatPercent = round1(bfp)
        data.subcutaneousFatPercent = round1(bfp * (if (male) 0.87 else 0.9))
        data.moisturePercent = round1(ffm * WATER_SHARE / weight * 100.0)
        data.boneMass = round1(bone)
        data.proteinPercent = round1((ffm * (1 - WATER_SHARE) - bone) / weight * 100.0)
        data.musclePercent = round1((ffm - bone) / weight * 100.0)
        data.smPercent = round1(smm / weight * 100.0)
        data.bmr = (370 + 21.6 * ffm).roundToInt()
        val vf = if (male) {
            0.1 * user.age + 0.5 * (data.bmi - 18) + 0.15 * (bfp - 15)
        } else {
            0.07 * user.age + 0.4 * (data.bmi - 18) + 0.1 * (bfp - 23)
        }
        data.visceralFat = vf.coerceIn(1.0, 30.0).roundToInt().toDouble()
        fillIndices(data, user)
        // body age follows the fat percent, half a year per point off the standard, within ten years
        val bodyAge = user.age + ((bfp - data.bfpStandard) / 2).coerceIn(-10.0, 10.0)
        data.physicalAge = (if (user.age < 18) user.age.toDouble() else bodyAge.coerceAtLeast(18.0)).roundToInt().toDouble()
    }

    /**
     * Standards, controls, score and body type from the weight and the composition already in
     * [data] (body fat, skeletal muscle and visceral fat percent).
     */
    fun fillIndices(data: WeightData, user: UserInfo) {
        val male = user.sex == ICConstant.ICSexType.ICSexTypeMale
        val weight = data.weightKg
        val h2 = user.height * user.height / 10000.0
        val standard = healthWeight(if (male) 1 else 2, user.height)
        data.bmi = bmi(weight.toFloat(), user.height)
        data.weightStandard = round1(standard)
        data.weightMin = round1(standard * 0.9)
        data.weightMax = round1(standard * 1.1)
        data.bmiStandard = round1(standard / h2)
        data.bmiMin = 18.5
        data.bmiMax = 25.0
        data.bfpStandard = if (male) 15.0 else 23.0
        data.bfpMin = if (male) 10.0 else 18.0
        data.bfpMax = if (male) 20.0 else 28.0
        data.bfmStandard = round1(standard * data.bfpStandard / 100)
        data.bfmMin = round1(standard * data.bfpMin / 100)
        data.bfmMax = round1(standard * data.bfpMax / 100)
        val ffmStandard = standard - data.bfmStandard
        data.ffmStandard = round1(ffmStandard)
        val boneStandard = ffmStandard * BONE_SHARE
        data.boneMin = round1(boneStandard * 0.9)
        data.boneMax = round1(boneStandard * 1.1)
        data.waterMassMin = round1(ffmStandard * WATER_SHARE * 0.9)
        data.waterMassMax = round1(ffmStandard * WATER_SHARE * 1.1)
        val proteinStandard = ffmStandard * (1 - WATER_SHARE) - boneStandard
        data.proteinMassMin = round1(proteinStandard * 0.9)
        data.proteinMassMax = round1(proteinStandard * 1.1)
        data.muscleMassMin = round1((ffmStandard - boneStandard) * 0.9)
        data.muscleMassMax = round1((ffmStandard - boneStandard) * 1.1)
        data.smmStandard = round1(ffmStandard * (if (male) 0.54 else 0.48))
        data.smmMin = round1(data.smmStandard * 0.9)
        data.smmMax = round1(data.smmStandard * 1.1)
        data.bmrStandard = (370 + 21.6 * ffmStandard).roundToInt()
        data.bmrMin = (data.bmrStandard * 0.9).roundToInt()
        data.bmrMax = (data.bmrStandard * 1.1).roundToInt()
        data.obesityDegree = ((weight - standard) / standard * 100).roundToInt()
        if (data.bodyFatPercent <= 0 || weight <= 0) return
        val bfm = weight * data.bodyFatPercent / 100
        val smm = weight * data.smPercent / 100
        data.bfmControl = round1(data.bfmStandard - bfm)
        data.ffmControl = round1((ffmStandard - (weight - bfm)).coerceAtLeast(0.0))
        data.weightControl = round1(data.bfmControl + data.ffmControl)
        data.targetWeight = round1(weight + data.weightControl)
        data.smi = round1(0.75 * smm / h2)
        val score = 100 - 1.5 * abs(data.bodyFatPercent - data.bfpStandard) - 2 * abs(data.bmi - data.bmiStandard) -
                2 * (data.visceralFat - 9).coerceAtLeast(0.0)
        data.bodyScore = round1(score.coerceIn(50.0, 100.0))
        data.bodyType = bodyType(data.bodyFatPercent, data, smm)
    }

    /**
     * Codes of report/BodyReportData.indexOfBodyType: fat below, within or above the band, read
     * against the BMI band and the skeletal muscle band.
     */
    private fun bodyType(bfp: Double, data: WeightData, smm: Double): Int = when {
        bfp > data.bfpMax -> when {
            data.bmi < data.bmiMin + 1 -> 10 // hidden obesity
            data.bmi < data.bmiMax -> 7      // slightly obese
            else -> 8                         // obese
        }
        bfp < data.bfpMin -> when {
            data.bmi < 16.0 -> 0             // wasting
            data.bmi < data.bmiMin -> 1      // thin
            data.bmi < data.bmiMax -> 2      // lean and muscular
            else -> 6                         // athlete
        }
        data.bmi < data.bmiMin -> 3          // slim
        data.bmi < data.bmiMax -> 5          // standard
        smm > data.smmMax -> 4               // muscular
        else -> 9                             // overweight
    }

    companion object {
        private const val WATER_SHARE = 0.73
        private const val BONE_SHARE = 0.05

        @JvmField
        val lock = Any()

        @JvmField
        var instance: BodyFatAlgorithm? = null

        /** The shared instance, made on first use. */
        @JvmStatic
        fun shared(): BodyFatAlgorithm = synchronized(lock) {
            instance ?: BodyFatAlgorithm().also { instance = it }
        }

        /** BMI to one decimal, 0 without a height. */
        @JvmStatic
        fun bmi(weightKg: Float, heightCm: Int): Double {
            if (heightCm <= 0) return 0.0
            val h = heightCm / 100.0
            return round1(weightKg / (h * h))
        }

        /** Standard (healthy) weight in kg; sex 1 is male, any other value female. */
        @JvmStatic
        fun healthWeight(sex: Int, heightCm: Int): Double =
            round1(if (sex == 1) (heightCm - 80) * 0.7 else (heightCm - 70) * 0.6)

        /** Cardiac index in L/min/m²: heart rate times a 70 ml stroke volume over the body surface (Mosteller). */
        @JvmStatic
        fun hrIndex(heightCm: Int, hr: Int, weightKg: Double): Double {
            val bsa = sqrt(heightCm * weightKg / 3600.0)
            if (bsa <= 0 || hr <= 0) return 0.0
            return round1(hr * 0.07 / bsa)
        }

        /**
         * Impedance from a raw reading with the scale's offset taken off: a linear correction in
         * weight and impedance, weightCoef x (weight - weightRef) + impCoef x imp + offset. The
         * callers pass (weight, 10, -0.4, adc - 1000, 0.6, 10): 72.4 kg and 750 give 435.0 ohm.
         */
        @JvmStatic
        fun correctImpedance(weightKg: Double, weightRef: Double, weightCoef: Double, imp: Double, impCoef: Double, offset: Double): Double =
            round1(weightCoef * (weightKg - weightRef) + impCoef * imp + offset)

        private fun round1(value: Double): Double = Math.round(value * 10) / 10.0
    }
}
