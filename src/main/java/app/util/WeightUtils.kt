// SetBuilder and Segment are internal to their libraries
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.util

import algorithm.BodyFatAlgorithm
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import cn.galvilio.base.DeviceHolder
import cn.galvilio.base.ICAFBodyIndexInfo
import cn.galvilio.base.ICAFRvCommonInfo
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.device.entity.ICAFDevice
import cn.galvilio.center.height.entity.ICAFHeight
import cn.galvilio.center.scale_kitchen.entity.ICAFFood
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo
import cn.galvilio.center.scale_kitchen.entity.ICAFMeal
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord
import cn.galvilio.center.user.entity.ICAFAccount
import cn.galvilio.center.user.entity.ICAFUser
import cn.galvilio.center.weight.entity.ICAFBalance
import cn.galvilio.center.weight.entity.ICAFComposition
import cn.galvilio.center.weight.entity.ICAFElectrode
import cn.galvilio.center.weight.entity.ICAFWeight
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.icdevicemanager.model.other.ICConstant
import cn.galvilio.ui.utils.DateUtils
import cn.galvilio.ui.utils.LocaleUtils
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip
import app.util2.AppUtil
import app.callback.DeviceManager
import app.food.FoodWeighing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.internal.Segment
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.launch
import app.log.XLogger
import scale.model.UserInfo
import app.data.KitchenScaleData
import app.data.WeightCenterData
import app.data.WeightData
import app.data.WeightExtData
import segment.SegmentSymbols
import kotlinx.coroutines.internal.Symbol as NamedSymbol
import app.cache.store.ScaleUnits
import java.io.BufferedReader
import java.io.IOException
import java.io.StringWriter
import java.security.MessageDigest
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import kotlin.collections.builders.SetBuilder
import kotlin.collections.mapCapacity
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import app.internal.SharedHelpers
import kotlin.math.abs
import kotlin.reflect.KClass

open class WeightUtils {
    companion object {
        /**
         * Symbol markers are matched by identity only, so only this exact instance matches.
         * Another Symbol built with the same name is a different object and will not compare
         * equal.
         */
        @JvmField
        val UNDEFINED = NamedSymbol("UNDEFINED")

        /**
         * Like UNDEFINED, a distinct marker object whose only meaningful property is its identity.
         */
        @JvmField
        val REUSABLE_CLAIMED = NamedSymbol("REUSABLE_CLAIMED")

        /**
         * A third identity marker. None of the three markers compares equal to the others.
         */
        @JvmField
        val UNINITIALIZED = NamedSymbol("UNINITIALIZED")

        /**
         * Builds a fresh array of 25 four-digit codes on each call. getFoodCategories uses each
         * code as a category id and as the key for its name and image. A code added here therefore
         * also needs entries in those two maps, or it gets an empty name and the fallback image.
         */
        @JvmStatic
        fun getHourSlotsLong(): Array<out String> = arrayOf(
            "0100",
            "0200",
            "0300",
            "0400",
            "0500",
            "0600",
            "0700",
            "0800",
            "0900",
            "1000",
            "1100",
            "1200",
            "1300",
            "1400",
            "1500",
            "1600",
            "1700",
            "1800",
            "1900",
            "2000",
            "2100",
            "2200",
            "2500",
            "3500",
            "3600"
        )

        /**
         * The subset used by CODE_CHINESE_SIMPLIFIED and CODE_CHINESE_TRADITIONAL; it leaves out 0600, 2000, 2200, 3500 and
         * 3600.
         */
        @JvmStatic
        fun getHourSlotsShort(): Array<out String> = arrayOf(
            "0100",
            "0200",
            "0300",
            "0400",
            "0500",
            "0700",
            "0800",
            "0900",
            "1000",
            "1100",
            "1200",
            "1300",
            "1400",
            "1500",
            "1600",
            "1700",
            "1800",
            "1900",
            "2100",
            "2500"
        )

        /**
         * Null input throws NullPointerException through !!. The value goes through formatNumber
         * with at most two and at least one fraction digit, and with no negation. So 3.14159 gives
         * "3.14", 2.5 gives "2.5", and 1234.0 gives "1234.0" because the grouping comma is
         * stripped.
         */
        @JvmStatic
        fun formatTwoDecimals(s: Double?): String {
            return formatNumber(s!!, 2, false)
        }

        /**
         * Returns the stored categories if any survive filtering. Otherwise it builds a default
         * list whose set of codes depends on the current language, with a translated name and an
         * image for each code.
         */
        @JvmStatic
        fun getFoodCategories(): ArrayList<ICAFFoodCategory> {
            val listFoodCategory = ICAFCommonlyCenter.getInstance().listFoodCategory
            val temp = ArrayList<ICAFFoodCategory>()
            for (i in listFoodCategory.indices) {
                // Any positive deletion flag hides the category; zero or a negative value keeps
                // it.
                if (listFoodCategory[i].getIs_deleted() > 0) {
                    continue
                }
                temp.add(listFoodCategory[i])
            }

            // A non-empty stored list is used as it is. The built-in defaults below are used only
            // when no stored category exists or every stored one is deleted.
            if (temp.size > 0) return temp

            val menuList = ArrayList<ICAFFoodCategory>()
            // Maps each category code to its name string resource, looked up per code in the loop
            // below.
            val strMap = HashMap<String?, Int?>()
            strMap["0100"] = R.string.kitchen_category_01
            strMap["0200"] = R.string.kitchen_category_02
            strMap["0300"] = R.string.kitchen_category_03
            strMap["0400"] = R.string.kitchen_category_04
            strMap["0500"] = R.string.kitchen_category_05
            strMap["0600"] = R.string.kitchen_category_06
            strMap["0700"] = R.string.kitchen_category_07
            strMap["0800"] = R.string.kitchen_category_08
            strMap["0900"] = R.string.kitchen_category_09
            strMap["1000"] = R.string.kitchen_category_10
            strMap["1100"] = R.string.kitchen_category_11
            strMap["1200"] = R.string.kitchen_category_12
            strMap["1300"] = R.string.kitchen_category_13
            strMap["1400"] = R.string.kitchen_category_14
            strMap["1500"] = R.string.kitchen_category_15
            strMap["1600"] = R.string.kitchen_category_16
            strMap["1700"] = R.string.kitchen_category_17
            strMap["1800"] = R.string.kitchen_category_18
            strMap["1900"] = R.string.kitchen_category_19
            strMap["2000"] = R.string.kitchen_category_20
            strMap["2100"] = R.string.kitchen_category_21
            strMap["2200"] = R.string.kitchen_category_22
            strMap["2500"] = R.string.kitchen_category_25
            strMap["3500"] = R.string.kitchen_category_35
            strMap["3600"] = R.string.kitchen_category_36

            // Maps each category code to its icon drawable. A code missing here falls back to
            // category 3's icon in the loop below.
            val imgMap = HashMap<String?, Int?>()
            imgMap["0100"] = R.drawable.icm_ic_food_category_1
            imgMap["0200"] = R.drawable.icm_ic_food_category_2
            imgMap["0300"] = R.drawable.icm_ic_food_category_3
            imgMap["0400"] = R.drawable.icm_ic_food_category_4
            imgMap["0500"] = R.drawable.icm_ic_food_category_5
            imgMap["0600"] = R.drawable.icm_ic_food_category_6
            imgMap["0700"] = R.drawable.icm_ic_food_category_7
            imgMap["0800"] = R.drawable.icm_ic_food_category_8
            imgMap["0900"] = R.drawable.icm_ic_food_category_9
            imgMap["1000"] = R.drawable.icm_ic_food_category_10
            imgMap["1100"] = R.drawable.icm_ic_food_category_11
            imgMap["1200"] = R.drawable.icm_ic_food_category_12
            imgMap["1300"] = R.drawable.icm_ic_food_category_13
            imgMap["1400"] = R.drawable.icm_ic_food_category_14
            imgMap["1500"] = R.drawable.icm_ic_food_category_15
            imgMap["1600"] = R.drawable.icm_ic_food_category_16
            imgMap["1700"] = R.drawable.icm_ic_food_category_17
            imgMap["1800"] = R.drawable.icm_ic_food_category_18
            imgMap["1900"] = R.drawable.icm_ic_food_category_19
            imgMap["2000"] = R.drawable.icm_ic_food_category_20
            imgMap["2100"] = R.drawable.icm_ic_food_category_21
            imgMap["2200"] = R.drawable.icm_ic_food_category_22
            imgMap["2500"] = R.drawable.icm_ic_food_category_25
            imgMap["3500"] = R.drawable.icm_ic_food_category_35
            imgMap["3600"] = R.drawable.icm_ic_food_category_36

            // The language code chooses which code set is shown. Simplified and traditional
            // Chinese get the shorter set, and every other listed language gets the long one.
            val language = ICAFCommonlyCenter.getInstance().language
            val timeMap = HashMap<String?, Array<out String>>()
            timeMap[LocaleUtils.CODE_ENGLISH] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_CHINESE_SIMPLIFIED] = getHourSlotsShort()
            timeMap[LocaleUtils.CODE_CHINESE_TRADITIONAL] = getHourSlotsShort()
            timeMap[LocaleUtils.CODE_JAPANESE] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_KOREAN] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_GERMAN] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_FRENCH] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_ITALIAN] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_SPANISH] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_RUSSIAN] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_ARABIC] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_UKRAINIAN] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_VIETNAMESE] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_POLISH] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_THAI] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_PORTUGUESE] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_MONGOLIAN] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_DUTCH] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_GREEK] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_BULGARIAN] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_ROMANIAN] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_CZECH] = getHourSlotsLong()
            timeMap[LocaleUtils.CODE_SLOVAK] = getHourSlotsLong()

            // A language missing from timeMap, including a null language, falls back to the long
            // set.
            val hourSlots = timeMap[language] ?: getHourSlotsLong()

            for (i in hourSlots.indices) {
                // A code with no name resource still produces a category, with an empty label,
                // rather than being skipped.
                val nameResId = strMap[hourSlots[i]]
                var strName = ""
                if (nameResId != null) {
                    strName = AppUtil.getTranslatedString(nameResId)
                }
                val imageResId = imgMap[hourSlots[i]] ?: R.drawable.icm_ic_food_category_3

                // The code itself becomes the category's cid, the value findFoodCategory compares
                // a food's cid against.
                menuList.add(ICAFFoodCategory(hourSlots[i], strName, imageResId))
            }
            return menuList
        }

        /**
         * Rebuilds the whole category list on every call through getFoodCategories, which may
         * translate strings each time. It returns the first entry whose cid equals the food's cid.
         * A null food, a null cid or no match gives null.
         */
        @JvmStatic
        fun findFoodCategory(food: ICAFFood?): ICAFFoodCategory? {
            var ret: ICAFFoodCategory? = null
            if (food == null || food.getCid() == null) return ret
            val foodCategory: ArrayList<ICAFFoodCategory> = getFoodCategories()
            for (i in foodCategory.indices) {
                if (food.getCid() == foodCategory[i].cid) {
                    ret = foodCategory[i]
                    break
                }
            }
            return ret
        }

        @JvmStatic
        fun formatAbsOneDecimal(inputValue: Double): String {
            val dTemp = roundToTenthsAlt(abs(inputValue.toFloat()))
            var strResult = dTemp.toString()
            if (strResult.length >= 2) {
                strResult = strResult.substring(
                    0,
                    strResult.length - 1
                ) + "." + strResult.substring(
                    strResult.length - 1, strResult.length
                )
            } else if (strResult.length == 1) {
                strResult = "0.$strResult"
            }
            return strResult
        }

        @JvmStatic
        fun formatOneDecimal(inputValue: Double): String {
            val dTemp = roundToTenths(inputValue.toFloat())
            var strResult = dTemp.toString()
            if (strResult.length >= 2) {
                strResult = strResult.substring(
                    0,
                    strResult.length - 1
                ) + "." + strResult.substring(
                    strResult.length - 1, strResult.length
                )
            } else if (strResult.length == 1) {
                strResult = "0.$strResult"
            }
            return strResult
        }

        /**
         * Converts a kilogram value into the display unit and appends unitName. Units 1 and 2
         * first round to whole tenths, so their factors are a tenth of the per-kilogram ones. For
         * 70 kg that is 700 tenths: 700×0.22046 = 154.322, shown as "154.3", and unit 1 gives
         * 700×0.2 = 140, shown as "140.0". Any other unit, including the -1 that callers pass for
         * BMI and body fat, just formats the value to one decimal.
         */
        @JvmStatic
        fun formatWeightWithUnit(weight: Double, unit: Int, unitName: String): String {
            var result = ""
            if (unit == 2) {
                val dLb = roundToTenths(weight.toFloat()) * 0.22046
                result = formatOneDecimal(dLb) + unitName
            } else if (unit == 1) {
                result = formatOneDecimal(roundToTenths(weight.toFloat()) * 0.2) + unitName
            } else if (unit == 3) {
                // Unit 3 splits pounds into whole stone and leftover pounds. 70 kg is 154.322 lb,
                // which is 11 stone with 0.322 lb left, shown as "11:0.3".
                var dLb = weight * 2.2046
                val stone = (dLb / 14.0f).toInt()
                dLb = dLb - stone * 14
                result = "${stone}:" + formatDecimalOrInt(dLb, 1) + unitName
            } else {
                result = formatOneDecimal(weight) + unitName
            }
            return result
        }

        @JvmStatic
        fun formatDecimalByUnit(value: Double, precision: Int): String {
            var result = ""
            if (precision == 1) {
                result = roundOneDecimal(value).toString()
            } else {
                result = (Math.round(value * 100.0) / 100.0).toString()
            }
            return result
        }

        @JvmStatic
        fun formatDecimalOrInt(value: Double, precision: Int): String {
            var result = ""
            if (precision == 1) {
                result = roundOneDecimal(value).toString()
            } else {
                result = roundTwoDecimalsAlt(value).toString()
            }
            return result
        }

        @JvmStatic
        fun getWeightUnitSymbol(unit: Int): String {
            return when (unit) {
                1 -> "\u65a4"
                2 -> "lb"
                3 -> "st:lb"
                4 -> "%"
                0 -> "kg"
                else -> ""
            }
        }

        @JvmStatic
        fun formatWeightForDisplay(item: ICAFWeight?, unit: Int): String? {
            if (item == null) return ""

            return formatWeightByUnit(
                item.getWeight_kg(),
                item.getWeight_lb(),
                unit,
                getWeightUnitPrecision(item, unit)
            )
        }

        @JvmStatic
        fun formatWeightByUnit(
            kg: Double,
            lb: Double,
            unit: Int,
            weightUnitPrecission: Int
        ): String? {
            var result = ""

            when (unit) {
                0 -> { // kg
                    if (kg > 0) {
                        result = formatFixedDecimals(kg, weightUnitPrecission) + ""
                    } else {
                        result = "0.0" + ""
                    }
                }

                1 -> { // Chinese Jin (1 kg = 2 jin)
                    if (kg > 0) {
                        val jin = kg * 2
                        result = formatFixedDecimals(jin, weightUnitPrecission) + ""
                    } else {
                        result = "0.0" + ""
                    }
                }

                2 -> { // LB
                    // A positive stored pound value is shown as it is. Pounds are derived from
                    // kilograms only when that value is missing or non-positive.
                    var dLb = lb
                    if (dLb <= 0) {
                        dLb = kg * 2.2046226
                    }
                    if (dLb > 0) {
                        result = formatFixedDecimals(dLb, weightUnitPrecission) + ""
                    } else {
                        result = "0.0"
                    }
                }

                3 -> { // ST:LB
                    var dLb = lb
                    if (dLb <= 0) {
                        // no lb value, calculate from kg
                        dLb = kg * 2.2046226
                    }
                    // Unit 3 has no zero guard, so 0 kg at precision 1 prints "0:0.0": zero stone
                    // and a pound remainder of 0.0.
                    result = formatStonePounds(
                        dLb,
                        weightUnitPrecission
                    ) + ""
                }
            }
            return result
        }

        @JvmStatic
        fun getWeightUnitPrecision(_icafWeight: ICAFWeight?, unit: Int): Int {
            var weightUnitPrecission = 2
            if (unit == 0 || unit == 1) {
                if (_icafWeight!!.getKg_div() >= 3) {
                    weightUnitPrecission = 1
                }
            } else {
                if (_icafWeight!!.getLb_div() >= 3) {
                    weightUnitPrecission = 1
                }
            }
            return weightUnitPrecission
        }

        @JvmStatic
        fun getHeightUnitName(heightUnit: Int): String {
            return AppUtil.getTranslatedString(
                if (heightUnit == 1) R.string.unit_height_cm else R.string.unit_height_inch
            )
        }

        @JvmStatic
        fun formatHeight(cmHeight: Int, heightUnit: Int): String? {
            var result = ""
            if (heightUnit == 1) {
                result = cmHeight.toString() + "cm"
            } else {
                val height = cmHeight.toDouble()
                var feet = (height / 30.48f).toInt()
                var inch = Math.round((height - feet * 30.48f) / 2.54f).toInt()
                // Rounding can reach 12 inches, which is carried into the feet. 182 cm leaves 29.6
                // cm, or 11.65 inches, which rounds to 12, so the result is 6'0" ft rather than
                // 5'12" ft.
                if (inch >= 12) {
                    feet++
                    inch = 0
                }
                result = "$feet'$inch\" ft"
            }
            return result
        }

        @JvmStatic
        fun formatStonePoundsFromKg(value: Double, weightUnitPrecission: Int): String {
            return formatStonePounds(value * 2.2046226, weightUnitPrecission)
        }

        @JvmStatic
        fun formatStonePounds(dLB: Double, weightUnitPrecission: Int): String {
            var dLb = dLB
            val stone = (dLb / 14.0f).toInt()
            dLb = dLb - stone * 14.0f
            return stone.toString() + ":" + formatDecimalByUnit(dLb, weightUnitPrecission)
        }

        @JvmStatic
        fun formatWeightInUnit(value: Double, unit: Int): String {
            val unitName = getWeightUnitSymbol(unit)
            var result = ""

            when (unit) {
                0 -> {
                    if (value > 0) {
                        result = formatFixedDecimals(value, 1) + unitName
                    } else {
                        result = "0.0" + unitName
                    }
                }

                1 -> {
                    if (value > 0) {
                        result = formatFixedDecimals((value * 2), 1) + unitName
                    } else {
                        result = "0.0" + unitName
                    }
                }

                2 -> {
                    // The input is treated as kilograms in the pound branches, so 70 becomes
                    // 154.32358 lb and prints "154.3" before the symbol.
                    val dLB = value * 2.2046226
                    if (dLB > 0) result =
                        formatFixedDecimals(dLB, 1) + unitName
                    else result = "0.0" + unitName
                }

                3 -> {
                    val dLB = value * 2.2046226
                    result = formatStonePounds(dLB, 1) + unitName
                }
            }
            return result
        }

        @JvmStatic
        fun formatFixedDecimals(value: Double, decimalDigits: Int): String {
            val dTemp = Math.pow(10.0, decimalDigits.toDouble()) * value
            val iTemp = dTemp.toInt()
            var displayValue = (if (dTemp - iTemp >= 0.9f) iTemp + 1 else iTemp).toString()

            val length = displayValue.length

            if (length < decimalDigits) {
                if (value < 1) {
                    if (decimalDigits == 1) {
                        displayValue = "0.$displayValue"
                    } else {
                        displayValue = "0.0$displayValue"
                    }
                }
            } else {
                val decimalPartAfter = displayValue.substring(length - decimalDigits, length)
                var integerPart = displayValue.substring(0, length - decimalDigits)
                // An empty integer part becomes "0". For 0.3 at one decimal the digits are "3", so
                // the result is "0.3".
                if (integerPart.length <= 0) {
                    integerPart = "0"
                }
                displayValue = "$integerPart.$decimalPartAfter"
            }
            return displayValue
        }

        @JvmStatic
        fun isNullOrEmpty(sequence: CharSequence?): Boolean {
            return sequence == null || sequence.isEmpty()
        }

        @JvmStatic
        fun formatDecimalPlaces(value: Double, precision: Int): String {
            val dTemp = Math.pow(10.0, precision.toDouble()) * value
            val iTemp = dTemp.toInt()
            var displayValue = (if (dTemp - iTemp >= 0.9f) iTemp + 1 else iTemp).toString()

            val length = displayValue.length

            if (length >= precision) {
                val decimalPartAfter = displayValue.substring(length - precision, length)
                var integerPart = displayValue.substring(0, length - precision)
                if (integerPart.length <= 0) {
                    integerPart = "0"
                }
                displayValue = "$integerPart.$decimalPartAfter"
            }
            return displayValue
        }

        @JvmStatic
        fun kgToLb(kg: Double): Double {
            return roundOneDecimal(kg * 2.2046226)
        }

        @JvmStatic
        fun isWeightNearUser(user: ICAFUser?, weight: Double): Boolean {
            val weightUser = getUserLatestWeight(user)
            return abs(weight - weightUser) <= 2
        }

        @JvmStatic
        fun parseDoubleSafe(value: String?): Double {
            var ret = 0.0
            if (TextUtils.isEmpty(value)) return ret

            try {
                ret = value!!.toDouble()
            } catch (_: NumberFormatException) {
            }
            return ret
        }

        @JvmStatic
        fun getUserLatestWeight(userItem: ICAFUser?): Double {
            var weight = 0.0
            if (userItem == null) return weight
            val icafWeight =
                ICAFCommonlyCenter.getInstance().findLatestWeightByUserId(userItem.getUid().toString())
            if (icafWeight == null) {
                Log.e("getUserWeight ", "icafWeight == null")
                val weightStr = userItem.getWeight()
                try {
                    weight = weightStr.toDouble()
                } catch (_: java.lang.Exception) {
                }
            } else {
                Log.e("getUserWeight ", "icafWeight: " + icafWeight.getWeight_kg())
                weight = icafWeight.getWeight_kg()
            }
            return weight
        }

        @JvmStatic
        fun parseIntSafe(value: String?): Int {
            var ret = 0
            if (TextUtils.isEmpty(value)) return ret

            try {
                ret = value!!.toInt()
            } catch (_: NumberFormatException) {
            }
            return ret
        }

        @JvmStatic
        fun formatWeightValueStr(weight: Double, unit: Int): String {
            var result = ""
            if (unit == 2) {
                val dLb = weight * 2.2046
                result = roundOneDecimal(dLb).toString() + ""
            } else if (unit == 1) {
                result = roundOneDecimal(weight * 2).toString() + ""
            } else if (unit == 3) {
                var dLb = weight * 2.2046
                val stone = (dLb / 14.0f).toInt()
                dLb = (dLb - stone * 14)
                result = "${stone}:" + formatDecimalOrInt(dLb, 1) + ""
            } else {
                result = formatOneDecimal(weight) + ""
            }
            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readAll(bufferedReader: BufferedReader): String {
            val writer: StringWriter = StringWriter()
            val buffer = CharArray(8192)
            var read: Int = bufferedReader.read(buffer)
            while ((read >= 0)) {
                writer.write(buffer, 0, read)
                read = bufferedReader.read(buffer)
            }
            return writer.toString()
        }

        @JvmStatic
        fun round(value: Double): Double {
            val scale = Math.pow(10.0, 2.0)
            return Math.round(value * scale) / scale
        }

        @JvmStatic
        fun roundThreeDecimals(value: Double): Double {
            val scale = Math.pow(10.0, 3.0)
            return Math.round(value * scale) / scale
        }

        @JvmStatic
        fun roundOneDecimal(value: Double): Double {
            val scale = Math.pow(10.0, 1.0)
            return Math.round(value * scale) / scale
        }

        @JvmStatic
        fun roundOneDecimalAlt(value: Double): Double {
            return Math.round(value * 10.0) / 10.0
        }

        @JvmStatic
        fun convertUnit(value: Double, weightUnit: Int): Double {
            var value = value
            if (weightUnit == 0) { // kg
            } else if (weightUnit == 1) { // jin
                value = value / 2
            } else if (weightUnit == 2) { // lb
                value = value / 2.2046
            } else if (weightUnit == 3) { // st:lb
                value = value / 2.2046
            }
            return value
        }

        @JvmStatic
        fun roundToTenthsAlt(value: Float): Int {
            val base10 = Math.pow(10.0, 1.0).toInt().toFloat()
            val fraction = value % 1.0f * base10
            val rounded: Double =
                (value.toInt() + (if (fraction % 1.0f > 0.5f) fraction + 1.0f else fraction).toInt() / base10).toDouble()
            val scaled = (Math.pow(10.0, 1.0) * rounded).toFloat()
            val iTemp = scaled.toInt()
            return if (scaled - iTemp >= 0.99f) iTemp + 1 else iTemp
        }

        /**
         * Returns the value as a count of whole tenths. The integer part is kept, and the first
         * decimal goes up only when the remainder past it is more than half a step. 72.46 gives a
         * fraction of 4.6, which rounds to 5, so the value becomes 72.5 and then 725; 72.44 gives
         * 724.
         */
        @JvmStatic
        fun roundToTenths(value: Float): Int {
            val base10 = Math.pow(10.0, 1.0).toInt().toFloat()
            val fraction = value % 1.0f * base10
            val rounded: Double =
                (value.toInt() + (if (fraction % 1.0f > 0.5f) fraction + 1.0f else fraction).toInt() / base10).toDouble()
            val scaled = (Math.pow(10.0, 1.0) * rounded).toFloat()
            val iTemp = scaled.toInt()
            // Float products such as 724.99994 fall just below the integer. The 0.99 check lifts
            // them to 725 instead of truncating to 724.
            return if (scaled - iTemp >= 0.99f) iTemp + 1 else iTemp
        }

        @JvmStatic
        fun roundDoubleValue(value: Double): Double {
            val format: String = formatNumber(value, 2, false)
            try {
                return format.toDouble()
            } catch (e: Exception) {
                return value
            }
        }

        @JvmStatic
        fun formatNumber(value: Double, precision: Int, isRound: Boolean?): String {
            var value = value
            if (isRound == true) {
                value = -value
            }
            val sFormat = NumberFormat.getNumberInstance(Locale.US)
            sFormat.maximumFractionDigits = precision
            sFormat.minimumFractionDigits = 1
            return sFormat.format(value).replace(",", "")
        }

        @JvmStatic
        fun formatDate(timeSpan: Long): String? {
            var strDate: String? = null
            val language = ICAFCommonlyCenter.getInstance().language
            if ("ko" == language || "zh_hans" == language || "ja" == language) {
                val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                strDate = simpleDateFormat.format(Date(timeSpan * 1000L))
            } else if (language.contains("en")) {
                val simpleDateFormat = SimpleDateFormat("MMM.d,yyyy", Locale.ENGLISH)
                strDate = simpleDateFormat.format(Date(timeSpan * 1000L))
            } else {
                val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                strDate = simpleDateFormat.format(Date(timeSpan * 1000L))
            }
            return strDate
        }

        @JvmStatic
        fun formatMonthYear(timeSpan: Long): String? {
            var strTime: String? = null
            val language = ICAFCommonlyCenter.getInstance().language
            if ("ko" == language || "zh_hans" == language || "ja" == language) {
                val simpleDateFormat = SimpleDateFormat("yyyy/MM", Locale.getDefault())
                strTime = simpleDateFormat.format(Date(timeSpan * 1000L))
            } else if (language.contains("en")) {
                val simpleDateFormat = SimpleDateFormat("MMM,yyyy", Locale.ENGLISH)
                strTime = simpleDateFormat.format(Date(timeSpan * 1000L))
            } else {
                val simpleDateFormat = SimpleDateFormat("MM/yyyy", Locale.getDefault())
                strTime = simpleDateFormat.format(Date(timeSpan * 1000L))
            }
            return strTime
        }

        @JvmStatic
        fun formatYear(timeSpan: Long): String? {
            val simpleDateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
            return simpleDateFormat.format(Date(timeSpan * 1000L))
        }

        @JvmStatic
        fun formatDateTime(timeSpan: Long): String? {
            var strDate: String? = null
            val language = ICAFCommonlyCenter.getInstance().language
            if ("ko" == language || "zh_hans" == language || "ja" == language) {
                val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                strDate = simpleDateFormat.format(Date(timeSpan * 1000L))
            } else if (language.contains("en")) {
                val simpleDateFormat = SimpleDateFormat("MMM d,yyyy HH:mm", Locale.ENGLISH)
                strDate = simpleDateFormat.format(Date(timeSpan * 1000L))
            } else {
                val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                strDate = simpleDateFormat.format(Date(timeSpan * 1000L))
            }
            return strDate
        }

        @JvmStatic
        fun formatDateTimeShort(timeSpan: Long): String? {
            var strDate: String? = null
            val language = ICAFCommonlyCenter.getInstance().language
            if ("ko" == language || "zh_hans" == language || "ja" == language) {
                val simpleDateFormat = SimpleDateFormat("HH:mm MM/dd", Locale.getDefault())
                strDate = simpleDateFormat.format(Date(timeSpan * 1000L))
            } else if (language.contains("en")) {
                val simpleDateFormat = SimpleDateFormat("MMM.d HH:mm ", Locale.ENGLISH)
                strDate = simpleDateFormat.format(Date(timeSpan * 1000L))
            } else {
                val simpleDateFormat = SimpleDateFormat("MMM.d HH:mm", Locale.getDefault())
                strDate = simpleDateFormat.format(Date(timeSpan * 1000L))
            }
            return strDate
        }

        @JvmStatic
        fun roundTwoDecimalsAlt(value: Double): Double {
            val scale = Math.pow(10.0, 2.0)
            return Math.round(value * scale) / scale
        }

        @JvmStatic
        fun formatTimeOfDay(timeSpan: Long): String? {
            val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            return simpleDateFormat.format(Date(timeSpan * 1000L))
        }

        @JvmStatic
        fun findClosestUser(weight: Double, users: MutableList<ICAFUser>): ICAFUser? {
            var result: ICAFUser? = null
            var min = Double.MAX_VALUE
            for (user in users) {
                val weight1Str = user.getWeight()
                var weight1 = 0.0
                try {
                    weight1 = weight1Str.toDouble()
                } catch (_: java.lang.Exception) {
                }
                val dTemp = weight1 - weight
                if (abs(dTemp) < min) {
                    min = abs(dTemp)
                    result = user
                }
            }

            return result
        }

        @JvmStatic
        fun getGirthPrecision(_icafGirth: ICAFHeight?): IntArray {
            val precision = intArrayOf(1, 2)
            if (_icafGirth == null) return precision

            val icafGirthExt = _icafGirth.getGirthExt() ?: return precision
            var cmPrecision = icafGirthExt.getPrecision_cm()
            val inchPrecision = icafGirthExt.getPrecision_in()
            if (cmPrecision > 0) {
                precision[0] = cmPrecision
            }

            cmPrecision = inchPrecision
            if (cmPrecision > 0) {
                precision[1] = cmPrecision
            }
            return precision
        }

        @JvmStatic
        fun buildRvInfos(listNutritionId: MutableList<Int>): ArrayList<ICAFRvCommonInfo?> {
            val listRvCommonInfo = ArrayList<ICAFRvCommonInfo?>()
            val map = nutrientNameMap()
            for (id in listNutritionId) {
                var strName: String? = ""
                val strNameId = map[id]
                if (strNameId != null) {
                    strName = AppUtil.getTranslatedString(strNameId)
                }
                listRvCommonInfo.add(ICAFRvCommonInfo(id, strName))
            }
            return listRvCommonInfo
        }

        @JvmStatic
        fun nutrientNameMap(): HashMap<Int, Int> {
            val hashMap = HashMap<Int, Int>()
            hashMap[1] = R.string.scale_kitchen_nutrient_calories
            hashMap[2] = R.string.scale_kitchen_nutrient_protein
            hashMap[3] = R.string.scale_kitchen_nutrient_fat
            hashMap[4] = R.string.scale_kitchen_nutrient_carbohydrate
            hashMap[5] = R.string.scale_kitchen_nutrient_dietary_fiber
            hashMap[6] = R.string.scale_kitchen_nutrient_ca
            hashMap[7] = R.string.scale_kitchen_nutrient_vitamin_a
            hashMap[8] = R.string.scale_kitchen_nutrient_carotene
            hashMap[9] = R.string.scale_kitchen_nutrient_retinol_equivalent
            hashMap[10] = R.string.scale_kitchen_nutrient_vitamin_b1
            hashMap[11] = R.string.scale_kitchen_nutrient_vitamin_b2
            hashMap[12] = R.string.scale_kitchen_nutrient_niacin
            hashMap[13] = R.string.scale_kitchen_nutrient_vitamin_c
            hashMap[14] = R.string.scale_kitchen_nutrient_vitamin_e
            hashMap[15] = R.string.scale_kitchen_nutrient_cholesterol
            hashMap[16] = R.string.scale_kitchen_nutrient_k
            hashMap[17] = R.string.scale_kitchen_nutrient_na
            hashMap[18] = R.string.scale_kitchen_nutrient_ca
            hashMap[19] = R.string.scale_kitchen_nutrient_mg
            hashMap[20] = R.string.scale_kitchen_nutrient_fe
            hashMap[21] = R.string.scale_kitchen_nutrient_mn
            hashMap[22] = R.string.scale_kitchen_nutrient_zn
            hashMap[23] = R.string.scale_kitchen_nutrient_cu
            hashMap[24] = R.string.scale_kitchen_nutrient_p
            hashMap[25] = R.string.scale_kitchen_nutrient_se
            return hashMap
        }

        @JvmStatic
        fun buildNutritionInfos(
            listNutritionId: MutableList<Int>,
            nutritionValues: HashMap<Int, Double>,
            obj: Any?
        ): ArrayList<ICAFRvCommonInfo?> {
            val listRvInfos = ArrayList<ICAFRvCommonInfo?>()
            val map = nutrientNameMap()
            val mapUnit = HashMap<Int?, Int?>()
            mapUnit[1] = R.string.unit_kitchen_kcal
            mapUnit[2] = R.string.unit_kitchen_g
            mapUnit[3] = R.string.unit_kitchen_g
            mapUnit[4] = R.string.unit_kitchen_g
            mapUnit[5] = R.string.unit_kitchen_g
            mapUnit[6] = R.string.unit_kitchen_g
            mapUnit[7] = R.string.unit_kitchen_ug
            mapUnit[8] = R.string.unit_kitchen_g
            mapUnit[9] = R.string.unit_kitchen_ug
            mapUnit[10] = R.string.unit_kitchen_ug
            mapUnit[11] = R.string.unit_kitchen_ug
            mapUnit[12] = R.string.unit_kitchen_mg
            mapUnit[13] = R.string.unit_kitchen_mg
            mapUnit[14] = R.string.unit_kitchen_mg
            mapUnit[15] = R.string.unit_kitchen_mg
            mapUnit[16] = R.string.unit_kitchen_mg
            mapUnit[17] = R.string.unit_kitchen_mg
            mapUnit[18] = R.string.unit_kitchen_mg
            mapUnit[19] = R.string.unit_kitchen_mg
            mapUnit[20] = R.string.unit_kitchen_mg
            mapUnit[21] = R.string.unit_kitchen_mg
            mapUnit[22] = R.string.unit_kitchen_mg
            mapUnit[23] = R.string.unit_kitchen_mg
            mapUnit[24] = R.string.unit_kitchen_mg
            mapUnit[25] = R.string.unit_kitchen_mg
            for (id in listNutritionId) {
                val fValue: Double? = nutritionValues[id]
                var strName: String? = ""
                var strValue: String? = ""
                var unitName: String? = ""
                val strNameId = map[id]
                val unitId = mapUnit[id]
                if (unitId != null) {
                    unitName = "(" + AppUtil.getTranslatedString(unitId) + ")"
                }
                if (strNameId != null) {
                    strName = AppUtil.getTranslatedString(strNameId)
                }
                // A missing value shows "0.0" instead of dropping the row; a present 2.0 also
                // prints "2.0".
                if (fValue != null) {
                    strValue = formatTwoDecimals(fValue)
                } else {
                    strValue = "0.0"
                }
                listRvInfos.add(
                    ICAFRvCommonInfo(
                        id,
                        String.format("%s%s", strName, unitName),
                        1003,
                        strValue,
                        obj
                    )
                )
            }
            return listRvInfos
        }

        @JvmStatic
        fun buildSampleMacroInfos(): MutableList<ICAFRvCommonInfo?> {
            val icafFat = ICAFRvCommonInfo()
            val icafEnergy = ICAFRvCommonInfo()
            val icafProtein = ICAFRvCommonInfo()
            val icafCarb = ICAFRvCommonInfo()
            icafFat.setName(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_fat))
            icafEnergy.setName(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_calories))
            icafProtein.setName(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_protein))
            icafCarb.setName(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_carbohydrate))
            icafFat.setUnit("g")
            icafEnergy.setUnit("kcal")
            icafProtein.setUnit("g")
            icafCarb.setUnit("g")
            return Arrays.asList<ICAFRvCommonInfo?>(icafFat, icafEnergy, icafProtein, icafCarb)
        }

        @JvmStatic
        fun getNutritionIds(): Array<Int> = arrayOf(
            1,
            2,
            3,
            4,
            5,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
            17,
            18,
            19,
            20,
            21,
            22,
            23,
            24,
            25
        )

        @JvmStatic
        fun getNutritionSettings(): MutableList<Int> {
            var listNutritionSetting: MutableList<Int>? = ICAFCommonlyCenter.getListNutritionSetting()
            var isNeedSave = false
            if (listNutritionSetting == null || listNutritionSetting.isEmpty()) {
                // The default array already contains 1, 2 and 3, so the inserts below never run on
                // this fixed-size list.
                listNutritionSetting = Arrays.asList(*getNutritionIds())
            }

            if (!listNutritionSetting.contains(1)) {
                isNeedSave = true
                listNutritionSetting.add(0, 1)
            }
            if (!listNutritionSetting.contains(2)) {
                isNeedSave = true
                listNutritionSetting.add(0, 2)
            }
            if (!listNutritionSetting.contains(3)) {
                isNeedSave = true
                listNutritionSetting.add(0, 3)
            }

            if (isNeedSave) ICAFCommonlyCenter.setListNutritionSetting(listNutritionSetting)

            return listNutritionSetting
        }

        @JvmStatic
        fun copyMeasurementFields(target: ICAFWeight?, source: WeightData?) {
            if (target == null || source == null) return

            target.setMeasure_time(source.time)
            target.setWeight_g(source.weightG)
            target.setWeight_kg(source.weightKg)
            target.setWeight_lb(source.weightLb)
            target.setWeight_st(source.weightSt)
            target.setWeight_st_lb(source.weightStLb)
            target.setKg_div(source.kgScaleDivision)
            target.setLb_div(source.lbScaleDivision)
            target.setElectrode(source.electrode)
            target.setImps(joinDoubles(source.impendences))
            // A null bfaType is replaced in the source object too. This keeps the !! below from
            // failing, but it also changes the caller's WeightData.
            if (source.bfaType == null) source.bfaType = ICConstant.ICBFAType.ICBFATypeUnknown
            target.setBfa_type((source.bfaType)!!.getValue())
        }

        @JvmStatic
        fun convertWeightValue(precision: IntArray, rawWeight: Long, unit: Int): Double {
            if (unit == 1) {
                val precisionG: Int = precision[0]
                val weightG = roundToDecimals(
                    (rawWeight / 100.0f).toDouble(),
                    if (precisionG > 0) precisionG else 1
                )
                return weightG
            } else {
                val precisionLb: Int = precision[1]
                val lbWeightGram = roundToDecimals(
                    (rawWeight * 3937L / 1000000.0f).toDouble(),
                    if (precisionLb > 0) precisionLb else 1
                )
                return lbWeightGram
            }
        }

        @JvmStatic
        fun formatWeightValue(
            weightSetting: Boolean,
            rawWeight: Long,
            unit: Int,
            precision: IntArray
        ): String? {
            if (rawWeight > 0 || weightSetting) {
                var weight = convertWeightValue(precision, rawWeight, unit)
                var currentPrecision = 1
                if (unit == 1) {
                    currentPrecision =
                        if (precision.size == 2) {
                            (if (precision[0] > 0) precision[0] else 1)
                        } else {
                            1
                        }
                } else if (unit == 2) {
                    currentPrecision =
                        if (precision.size == 2) {
                            (if (precision[1] > 0) precision[1] else 2)
                        } else {
                            2
                        }
                } else {
                    currentPrecision = 1
                }
                if (currentPrecision == 1) {
                    weight = roundOneDecimal(weight)
                } else if (currentPrecision == 2) {
                    weight = roundTwoDecimalsAlt(weight)
                } else if (currentPrecision == 3) {
                    weight = roundThreeDecimals(weight)
                }
                return java.lang.String.valueOf(weight)
            } else {
                return "--"
            }
        }

        @JvmStatic
        fun precisionArray(kgPrecision: Int, lbPrecision: Int): IntArray {
            val result = intArrayOf(1, 2)
            if (kgPrecision > 0) {
                result[0] = kgPrecision
            }
            if (lbPrecision > 0) {
                result[1] = lbPrecision
            }
            return result
        }

        @JvmStatic
        fun buildBodyMeasure(item: ICAFWeight, currentUser: ICAFUser): WeightData {
            val data = WeightData()
            data.weightKg = item.getWeight_kg()
            data.electrode = item.getElectrode()
            data.bfaType = ICConstant.ICBFAType.valueOf(item.getBfa_type())
            data.weightG = item.getWeight_g()
            data.weightLb = item.getWeight_lb()
            data.weightSt = item.getWeight_st()
            data.weightStLb = item.getWeight_st_lb()
            data.kgScaleDivision = item.getKg_div()
            data.lbScaleDivision = item.getLb_div()
            data.impendences = parseDoubleList(item.getImps())

            if (data.bfaType == ICConstant.ICBFAType.ICBFATypeRev) {
                data.bfaType = ICConstant.ICBFAType.ICBFATypeWLA02
            }

            val userInfo: UserInfo = UserInfo()
            userInfo.bfaType = ICConstant.ICBFAType.valueOf(item.getBfa_type())
            // A positive stored type is applied to both objects again, and any type above 101 maps
            // to WLA25 for both.
            if (item.getBfa_type() > 0) {
                data.bfaType = ICConstant.ICBFAType.valueOf(item.getBfa_type())
                userInfo.bfaType = ICConstant.ICBFAType.valueOf(item.getBfa_type())
                if (item.getBfa_type() > 101) {
                    data.bfaType = ICConstant.ICBFAType.ICBFATypeWLA25
                    userInfo.bfaType = data.bfaType
                }
            }
            userInfo.weight = getUserLatestWeight(currentUser)
            userInfo.height = currentUser.getHeight()
            userInfo.age = DateUtils.getAgeFromBirthday(currentUser.getBirthday())
            userInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal
            // Sex defaults to female and becomes male only for code 1. Any positive people type
            // selects the athlete model.
            userInfo.sex = ICConstant.ICSexType.ICSexTypeFemal
            if (currentUser.getPeople_type() > 0) {
                userInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman
            }
            if (currentUser.getSex() == 1) {
                userInfo.sex = ICConstant.ICSexType.ICSexTypeMale
            }

            DeviceManager.getInstance()
            // create the shared algorithm instance on first use
            synchronized(BodyFatAlgorithm.lock) {
                if (BodyFatAlgorithm.instance == null) {
                    BodyFatAlgorithm.instance = BodyFatAlgorithm()
                }
            }
            // Only the creation of the shared instance is guarded by the lock; the calculation
            // itself runs outside it. Measure time and heart rate are written afterwards, and
            // heart rate only when the record has a positive value.
            BodyFatAlgorithm.instance!!.calculate(data, userInfo)
            data.time = item.getMeasure_time()
            val composition: ICAFComposition? = item.getIcafComposition()
            if (composition != null && composition.getHr() > 0) {
                data.hr = composition.getHr()
            }
            return data
        }

        @JvmStatic
        fun parseWeightSafe(value: Double, unit: Int): Double {
            var weight = 0.0
            try {
                if (unit == 1) {
                    weight = formatWeightWithUnit(value, -1, "").toDouble()
                } else if (unit == 0) {
                    weight = (roundToTenths(value.toFloat()) / 10).toDouble()
                } else {
                    weight = formatFixedDecimals(value, 2).toDouble()
                }
            } catch (_: java.lang.Exception) {
            }
            return weight
        }

        @JvmStatic
        fun splitFeetInches(cmHeight: Double): Array<String?> {
            var feet = (cmHeight / 30.48f).toInt()
            var inch = Math.round((cmHeight - feet * 30.48f) / 2.54f).toInt()
            if (inch >= 12) {
                feet++
                inch = 0
            }
            return arrayOf<String?>("$feet'", "$inch\"")
        }

        @JvmStatic
        fun formatFeetInches(inches: Double): String {
            val feet = (inches / 12.0).toInt()
            val pre = (inches * 10.0).toInt() % 120 / 10.0
            return feet.toString() + "'" + pre.toString() + "\""
        }

        @JvmStatic
        fun roundToDecimals(value: Double, decimals: Int): Double {
            val fraction = value % 1
            if (decimals == 0) {
                if (fraction > 0.4999f) {
                    return value.toInt() + 1.toDouble()
                } else {
                    return value.toInt().toDouble()
                }
            }
            val base10 = Math.pow(10.0, decimals.toDouble())
            var dTemp = fraction * base10
            var iTemp = dTemp.toInt()
            dTemp -= iTemp.toDouble()
            if (dTemp % 1 > 0.4999f) iTemp += 1
            val iResult: Int = value.toInt()
            return iResult + iTemp / base10
        }

        @JvmStatic
        fun joinDoubles(values: List<Double>?): String {
            if (values != null && values.size > 0) {
                val sb = StringBuffer()
                for (v in values) {
                    sb.append(roundOneDecimal(v)).append(",")
                }
                val str = sb.toString()
                return str.substring(0, str.length - 1)
            } else {
                return ""
            }
        }

        @JvmStatic
        fun parseDoubleList(values: String?): ArrayList<Double> {
            val impedances = ArrayList<Double>()
            if (TextUtils.isEmpty(values)) return ArrayList<Double>()

            // trailing empty parts are dropped
            val parts = Pattern.compile(",").split(values!!.replace("[", "").replace("]", ""))
            for (v in parts) {
                impedances.add(parseDoubleSafe(v))
            }
            return impedances
        }

        @JvmStatic
        fun buildNutritionList(
            isToday: Boolean,
            icafNutrition: ICAFNutritionRecord?
        ): ArrayList<ICAFRvCommonInfo?> {
            val icafNutritionDateInfo = ICAFRvCommonInfo(1001, icafNutrition)
            val icafNutritionInfo = ICAFRvCommonInfo(1002, icafNutrition)

            val icafNutritionList = ArrayList<ICAFRvCommonInfo?>()
            val currentTimeSecond = System.currentTimeMillis() / 1000
            // When there is no record, or the record has no meals, the header and summary wrap a
            // placeholder record stamped with the current time in seconds instead of the given
            // record.
            if (icafNutrition == null) {
                val item: ICAFNutritionRecord = ICAFNutritionRecord()
                item.setMeasure_time(currentTimeSecond)
                icafNutritionDateInfo.setData(item)
                icafNutritionInfo.setData(item)

                if (isToday) {
                    icafNutritionList.add(icafNutritionDateInfo)
                }
                icafNutritionList.add(icafNutritionInfo)
                val emptyView = ICAFRvCommonInfo(1005)
                icafNutritionList.add(emptyView)
            } else {
                val listMeal: MutableList<ICAFMeal>? = icafNutrition.getMeals()
                if (listMeal == null || listMeal.isEmpty()) {
                    val item: ICAFNutritionRecord = ICAFNutritionRecord()
                    item.setMeasure_time(currentTimeSecond)
                    icafNutritionDateInfo.setData(item)
                    icafNutritionInfo.setData(item)
                    if (isToday) {
                        icafNutritionList.add(icafNutritionDateInfo)
                    }
                    icafNutritionList.add(icafNutritionInfo)
                    val emptyView = ICAFRvCommonInfo(1005)
                    icafNutritionList.add(emptyView)
                } else {
                    if (isToday) {
                        icafNutritionList.add(icafNutritionDateInfo)
                    }
                    icafNutritionList.add(icafNutritionInfo)

                    var breakfast: ICAFRvCommonInfo? = null
                    var lunch: ICAFRvCommonInfo? = null
                    var dinner: ICAFRvCommonInfo? = null
                    var snack: ICAFRvCommonInfo? = null

                    // Meal types 1, 2 and 3 each keep their own slot, and every other type falls
                    // into the last slot. A later meal in the same slot replaces the earlier one,
                    // so at most four meal rows are added.
                    for (icafMeal in listMeal) {
                        val item: ICAFFoodViewInfo =
                            ICAFFoodViewInfo(icafMeal.getType(), icafMeal, icafNutrition)
                        if (1 == icafMeal.getType()) {
                            breakfast = ICAFRvCommonInfo(icafMeal.getType(), 1003, item)
                        } else if (2 == icafMeal.getType()) {
                            lunch = ICAFRvCommonInfo(icafMeal.getType(), 1003, item)
                        } else if (3 == icafMeal.getType()) {
                            dinner = ICAFRvCommonInfo(icafMeal.getType(), 1003, item)
                        } else {
                            snack = ICAFRvCommonInfo(icafMeal.getType(), 1003, item)
                        }
                    }

                    // Slots are added in a fixed order no matter what order the meals arrive in.
                    if (breakfast != null) {
                        icafNutritionList.add(breakfast)
                    }
                    if (lunch != null) {
                        icafNutritionList.add(lunch)
                    }
                    if (dinner != null) {
                        icafNutritionList.add(dinner)
                    }
                    if (snack != null) {
                        icafNutritionList.add(snack)
                    }
                }
            }

            return icafNutritionList
        }

        @JvmStatic
        fun formatDuration(duration: Int): String? {
            val min = duration / 60
            val second = duration % 60

            val res: String? = String.format(
                "%s%s%s",
                (if (min < 10) "0$min" else "" + min),
                ":",
                (if (second < 10) "0$second" else "" + second)
            )
            return res
        }

        @JvmStatic
        fun formatWeightAsUnit(value: Double, unit: Int): String {
            val abs: Double = abs(value)
            var result = ""
            val unitName = ""

            when (unit) {
                1 -> {
                    val g: Double = roundToTenthsAlt(abs.toFloat()).toDouble()
                    result = formatAbsOneDecimal(g * 0.2) + unitName
                }

                2 -> {
                    val g: Double = roundToTenthsAlt(abs.toFloat()).toDouble()
                    val dLB: Double = g * 0.22046226
                    result = formatAbsOneDecimal(dLB) + unitName
                }

                3 -> {
                    val g: Double = roundToTenthsAlt(abs.toFloat()).toDouble()
                    val dLB: Double = g * 0.22046
                    val stone: Int = (dLB / 14.0).toInt()
                    val lb: Double = dLB - stone * 14
                    result = stone.toString() + ":" + formatAbsOneDecimal(lb) + unitName
                }

                else -> result = formatAbsOneDecimal(abs) + unitName
            }

            return result
        }

        @JvmStatic
        fun initWeightData(
            icafWeight: ICAFWeight?,
            icafWeightHome: ICAFWeight?
        ) {
            if (icafWeight == null) return

            icafWeight.setData_id(md5Hex(UUID.randomUUID().toString()))
            icafWeight.setApp_ver("1.0.8")
            icafWeight.setSyncState(1)
            if (icafWeightHome != null) {
                icafWeight.setWeight_g(icafWeightHome.getWeight_g())
                icafWeight.setWeight_kg(icafWeightHome.getWeight_kg())
                icafWeight.setWeight_lb(icafWeightHome.getWeight_lb())
                icafWeight.setWeight_st(icafWeightHome.getWeight_st())
                icafWeight.setWeight_st_lb(icafWeightHome.getWeight_st_lb())
                icafWeight.setKg_div(icafWeightHome.getKg_div())
                icafWeight.setLb_div(icafWeightHome.getLb_div())
            }
            XLogger.logVerbose(
                "SCALE",
                "ICAFWeightDataUnit",
                "createWeightData icafWeightHome is Null:" + (icafWeightHome == null)
            )
        }

        @JvmStatic
        fun copyMeasurementToWeight(
            target: ICAFWeight?,
            activeAccount: ICAFAccount?,
            activeUser: ICAFUser?,
            activeDevice: DeviceHolder?
        ) {
            if (target == null) return

            var device: ICAFDevice? = null
            var sessionInfo: WeightData? = null
            var connectionInfo: WeightCenterData? = null
            if (activeDevice != null) {
                device = activeDevice.device
                sessionInfo = activeDevice.sessionInfo
                connectionInfo = activeDevice.connectionInfo
            }

            if (activeAccount != null) {
                target.setAccount_id(activeAccount.getAccount_id())
            }
            if (activeUser != null) {
                target.setUid(activeUser.getUid())
                target.setSex(activeUser.getSex())
                target.setHeight(activeUser.getHeight())
                target.setPeople_type(activeUser.getPeople_type())
                // Age is recomputed from the user's birthday by ScaleUnits each time, not read
                // from a stored value.
                target.setAge(
                    ScaleUnits.calculateAge(
                        activeUser.getBirthday()
                    )
                )
            }
            if (device != null) {
                target.setDevice_id(device.getDevice_id())
                target.setDeviceSubType(device.getDevice_sub_type())
            }

            val icafBalance: ICAFBalance? = target.getIcafBalance()
            // Balance fields need both the target's balance object and the device's connection
            // info; if either is missing, the balance stays untouched.
            if (icafBalance != null && connectionInfo != null) {
                icafBalance.setLb_scale_division(connectionInfo.lbScaleDivision)
                icafBalance.setKg_scale_division(connectionInfo.kgScaleDivision)
                icafBalance.setLeftPercent(connectionInfo.leftPercent)
                icafBalance.setRightPercent(connectionInfo.rightPercent)
                icafBalance.setLeft_weight_g(connectionInfo.leftWeightG)
                icafBalance.setRight_weight_g(connectionInfo.rightWeightG)
                icafBalance.setLeft_weight_kg(connectionInfo.leftWeightKg)
                icafBalance.setRight_weight_kg(connectionInfo.rightWeightKg)
                icafBalance.setLeft_weight_lb(connectionInfo.leftWeightLb)
                icafBalance.setRight_weight_lb(connectionInfo.rightWeightLb)
                icafBalance.setLeft_weight_st(connectionInfo.leftWeightSt)
                icafBalance.setLeft_weight_st_lb(connectionInfo.leftWeightStLb)
                icafBalance.setRight_weight_st(connectionInfo.rightWeightSt)
                icafBalance.setRight_weight_st_lb(connectionInfo.rightWeightStLb)
            }

            // Session info supplies the measurement fields first. BMI and body fat are then stored
            // as one-decimal strings through formatWeightWithUnit with unit -1, so 22.46 becomes
            // "22.5".
            if (sessionInfo != null) {
                copyMeasurementFields(target, sessionInfo)
                target.setBmi(
                    formatWeightWithUnit(
                        sessionInfo.bmi,
                        -1,
                        ""
                    )
                )
                target.setPbf(
                    formatWeightWithUnit(
                        sessionInfo.bodyFatPercent,
                        -1,
                        ""
                    )
                )
                val icafComposition: ICAFComposition? = target.getIcafComposition()
                if (icafComposition != null) {
                    icafComposition.setSubcutaneousFatPercent(sessionInfo.subcutaneousFatPercent)
                    icafComposition.setVisceralFat(sessionInfo.visceralFat)
                    icafComposition.setMusclePercent(sessionInfo.musclePercent)
                    icafComposition.setBmr(sessionInfo.bmr.toDouble())
                    icafComposition.setBoneMass(sessionInfo.boneMass)
                    icafComposition.setMoisturePercent(sessionInfo.moisturePercent)
                    icafComposition.setProteinPercent(sessionInfo.proteinPercent)
                    icafComposition.setPhysicalAge(sessionInfo.physicalAge)
                    icafComposition.setHr(sessionInfo.hr)
                    icafComposition.setSmPercent(sessionInfo.smPercent)
                    icafComposition.setBodyType(sessionInfo.bodyType)

                    // Most standards and ranges are rounded to one decimal. The BMR fields,
                    // obesity degree and body type are copied as they come.
                    icafComposition.setBodyScore(roundOneDecimal(sessionInfo.bodyScore))
                    icafComposition.setTargetWeight(roundOneDecimal(sessionInfo.targetWeight))
                    icafComposition.setWeightStandard(roundOneDecimal(sessionInfo.weightStandard))
                    icafComposition.setWeightControl(roundOneDecimal(sessionInfo.weightControl))
                    icafComposition.setBfmControl(roundOneDecimal(sessionInfo.bfmControl))
                    icafComposition.setFfmControl(roundOneDecimal(sessionInfo.ffmControl))
                    icafComposition.setBfmStandard(roundOneDecimal(sessionInfo.bfmStandard))
                    icafComposition.setBmiStandard(roundOneDecimal(sessionInfo.bmiStandard))
                    icafComposition.setSmmStandard(roundOneDecimal(sessionInfo.smmStandard))
                    icafComposition.setFfmStandard(roundOneDecimal(sessionInfo.ffmStandard))
                    icafComposition.setSmi(roundOneDecimal(sessionInfo.smi))
                    icafComposition.setObesityDegree(sessionInfo.obesityDegree)
                    icafComposition.setBfpStandard(roundOneDecimal(sessionInfo.bfpStandard))
                    icafComposition.setBmrStandard(sessionInfo.bmrStandard)
                    icafComposition.setBmiMax(roundOneDecimal(sessionInfo.bmiMax))
                    icafComposition.setBmiMin(roundOneDecimal(sessionInfo.bmiMin))
                    icafComposition.setBfmMax(roundOneDecimal(sessionInfo.bfmMax))
                    icafComposition.setBfmMin(roundOneDecimal(sessionInfo.bfmMin))
                    icafComposition.setBfpMax(roundOneDecimal(sessionInfo.bfpMax))
                    icafComposition.setBfpMin(roundOneDecimal(sessionInfo.bfpMin))
                    icafComposition.setWeightMax(roundOneDecimal(sessionInfo.weightMax))
                    icafComposition.setWeightMin(roundOneDecimal(sessionInfo.weightMin))
                    icafComposition.setSmmMax(roundOneDecimal(sessionInfo.smmMax))
                    icafComposition.setSmmMin(roundOneDecimal(sessionInfo.smmMin))
                    icafComposition.setBoneMax(roundOneDecimal(sessionInfo.boneMax))
                    icafComposition.setBoneMin(roundOneDecimal(sessionInfo.boneMin))
                    icafComposition.setBmrMax(sessionInfo.bmrMax)
                    icafComposition.setBmrMin(sessionInfo.bmrMin)
                    icafComposition.setWaterMassMax(roundOneDecimal(sessionInfo.waterMassMax))
                    icafComposition.setWaterMassMin(roundOneDecimal(sessionInfo.waterMassMin))
                    icafComposition.setProteinMassMax(roundOneDecimal(sessionInfo.proteinMassMax))
                    icafComposition.setProteinMassMin(roundOneDecimal(sessionInfo.proteinMassMin))
                    icafComposition.setMuscleMassMax(roundOneDecimal(sessionInfo.muscleMassMax))
                    icafComposition.setMuscleMassMin(roundOneDecimal(sessionInfo.muscleMassMin))
                    icafComposition.setBodyType(sessionInfo.bodyType)
                }

                val icafElectrode: ICAFElectrode? = target.getIcafElectrode()
                val oidData: WeightExtData? = sessionInfo.extData
                // Segment readings need both an electrode object on the target and extension data
                // in the session; if either is missing, the segments stay as they were.
                if (icafElectrode != null && oidData != null) {
                    icafElectrode.setLeft_arm(
                        oidData.leftArm
                    )
                    icafElectrode.setLeft_leg(
                        oidData.leftLeg
                    )
                    icafElectrode.setRight_arm(
                        oidData.rightArm
                    )
                    icafElectrode.setRight_leg(
                        oidData.rightLeg
                    )
                    icafElectrode.setAll_body(
                        oidData.allBody
                    )
                    icafElectrode.setLeft_arm_kg(
                        oidData.leftArmKg
                    )
                    icafElectrode.setLeft_leg_kg(
                        oidData.leftLegKg
                    )
                    icafElectrode.setRight_arm_kg(
                        oidData.rightArmKg
                    )
                    icafElectrode.setRight_leg_kg(
                        oidData.rightLegKg
                    )
                    icafElectrode.setAll_body_kg(
                        oidData.allBodyKg
                    )
                    icafElectrode.setLeft_arm_muscle(
                        oidData.leftArmMuscle
                    )
                    icafElectrode.setLeft_leg_muscle(
                        oidData.leftLegMuscle
                    )
                    icafElectrode.setRight_arm_muscle(
                        oidData.rightArmMuscle
                    )
                    icafElectrode.setRight_leg_muscle(
                        oidData.rightLegMuscle
                    )
                    icafElectrode.setAll_body_muscle(
                        oidData.allBodyMuscle
                    )
                    icafElectrode.setAll_body_muscle_kg(
                        oidData.allBodyMuscleKg
                    )
                    icafElectrode.setLeft_arm_muscle_kg(
                        oidData.leftArmMuscleKg
                    )
                    icafElectrode.setLeft_leg_muscle_kg(
                        oidData.leftLegMuscleKg
                    )
                    icafElectrode.setRight_arm_muscle_kg(
                        oidData.rightArmMuscleKg
                    )
                    icafElectrode.setRight_leg_muscle_kg(
                        oidData.rightLegMuscleKg
                    )
                }
            }
        }

        @JvmStatic
        fun formatWeightDisplay(weighing: FoodWeighing): String {
            var item = weighing.detail
            if (item == null) {
                item = KitchenScaleData()
                item.precisionG = 1
                item.precisionOz = 1
                item.precisionMl = 1
                item.precisionLbOz = 1
                item.precisionFlOzUs = 1
                item.precisionFlOzUk = 1
                item.precisionFlOzMilkUs = 1
                item.precisionFlOzMilkUk = 1
            }
            val valueG = item.valueG
            // Zero or negative grams return early with a zero string shaped for the unit: "0:0.0"
            // for lb:oz and "0.0" otherwise. No defaults are written back in that case.
            if (valueG <= 0) {
                return if (weighing.state == 4) "0:0.0" else "0.0"
            }
            // Non-positive precisions are raised to 1 on the detail object itself, so the caller's
            // weighing detail is changed.
            if (item.precisionG <= 0) {
                item.precisionG = 1
            }
            if (item.precisionOz <= 0) {
                item.precisionOz = 1
            }
            if (item.precisionMl <= 0) {
                item.precisionMl = 1
            }
            if (item.precisionLbOz <= 0) {
                item.precisionLbOz = 1
            }
            if (item.precisionFlOzUs <= 0) {
                item.precisionFlOzUs = 1
            }
            if (item.precisionFlOzUk <= 0) {
                item.precisionFlOzUk = 1
            }
            if (item.precisionFlOzMilkUs <= 0) {
                item.precisionFlOzMilkUs = 1
            }
            if (item.precisionFlOzMilkUk <= 0) {
                item.precisionFlOzMilkUk = 1
            }
            // Missing derived values are filled from grams. Millilitres take the gram value 1:1,
            // milligrams take grams times 1000 truncated, and the other values come from
            // SharedHelpers.toKitchenUnit with the same unit code as the state.
            if (item.valueMl <= 0) {
                item.valueMl = valueG
            }
            // Pounds and ounces are recomputed only when both are non-positive, and valueLb keeps
            // only the whole pounds.
            if (item.valueLb <= 0 && item.valueLbOz <= 0) {
                val value1: DoubleArray = SharedHelpers.toKitchenUnit(valueG, 4)
                item.valueLb = value1[0].toInt()
                item.valueLbOz = value1[1]
            }
            if (item.valueMg <= 0) {
                item.valueMg = (item.valueG * 1000).toInt()
            }

            if (item.valueOz <= 0) {
                item.valueOz = SharedHelpers.toKitchenUnit(item.valueG, 3)[0]
            }
            if (item.valueMlMilk <= 0) {
                item.valueMlMilk = SharedHelpers.toKitchenUnit(item.valueG, 2)[0]
            }
            if (item.valueFlOz <= 0) {
                item.valueFlOz = SharedHelpers.toKitchenUnit(item.valueG, 5)[0]
            }
            if (item.valueFlOzMilk <= 0) {
                item.valueFlOzMilk = SharedHelpers.toKitchenUnit(item.valueG, 6)[0]
            }

            // A null sign flag counts as positive. formatNumber negates the value when the flag is
            // true, so a negative reading prints with a minus sign.
            if (item.negative == null) {
                item.negative = false
            }
            val str = StringBuffer()
            var l_string = ""
            when (weighing.state) {
                1 -> {
                    l_string = formatNumber(item.valueMl, item.precisionMl, item.negative)
                }

                2 -> {
                    l_string = formatNumber(item.valueMlMilk, item.precisionMl, item.negative)
                }

                3 -> {
                    l_string = formatNumber(item.valueOz, item.precisionOz, item.negative)
                }

                4 -> {
                    // For lb:oz the sign goes before the pounds and the ounces are formatted
                    // without negation, so a negative 1 lb 2.5 oz shows "-1:2.5".
                    l_string = if (item.negative == true) {
                        "-${item.valueLb}:"
                    } else {
                        "${item.valueLb}:"
                    }
                    l_string = l_string + formatNumber(
                        item.valueLbOz,
                        item.precisionLbOz,
                        false
                    )
                }

                5 -> {
                    // unitType 1 selects the US fluid-ounce fields; any other type selects the UK
                    // fields.
                    if (item.unitType == 1) {
                        l_string = formatNumber(item.valueFlOz, item.precisionFlOzUs, item.negative)
                    } else {
                        l_string = formatNumber(item.valueFlOzUk, item.precisionFlOzUk, item.negative)
                    }
                }

                6 -> {
                    if (item.unitType == 1) {
                        l_string =
                            formatNumber(item.valueFlOzMilk, item.precisionFlOzMilkUs, item.negative)
                    } else {
                        l_string =
                            formatNumber(item.valueFlOzMilkUk, item.precisionFlOzMilkUk, item.negative)
                    }
                }

                7 -> {
                    // Precision 0 still prints one decimal, because formatNumber always keeps at
                    // least one fraction digit: 1500 mg gives "1500.0".
                    l_string = formatNumber(item.valueMg * 1.0, 0, item.negative)
                }

                else -> {
                    l_string = formatNumber(item.valueG, item.precisionG, item.negative)
                }
            }
            return str.append(l_string).toString()
        }

        @JvmStatic
        fun formatStackTrace(elements: Array<StackTraceElement>): String {
            val builder = StringBuilder()
            for (element in elements) {
                builder.append("    at ")
                builder.append(element.toString())
                builder.append("\n")
            }
            return builder.toString()
        }

        @JvmStatic
        fun formatWeightUnitPair(kg: Double, lb: Double, precision: Int, unit: Int): String {
            var dLb = lb
            if (dLb <= 0.0) {
                dLb = 2.2046226 * kg
            }
            if (unit == 1) {
                return formatDecimalPlaces(kg * 2.0, precision)
            }
            if (unit == 2) {
                return formatDecimalPlaces(dLb, precision)
            }
            if (unit == 3) {
                val stone = (dLb / 14.0).toInt()
                return stone.toString() + ":" + formatDecimalPlaces(dLb - stone * 14, precision)
            }
            return formatDecimalPlaces(kg, precision)
        }

        @JvmStatic
        fun coroutineSuspended(): Any = COROUTINE_SUSPENDED

        @JvmStatic
        fun <T> interceptedContinuation(continuation: Continuation<T>): Continuation<T> =
            continuation.intercepted()

        @JvmStatic
        fun formatTime(hour: Int, minute: Int): String {
            return (if (hour < 10) "0$hour" else hour.toString()) + ":" +
                (if (minute < 10) "0$minute" else minute.toString())
        }

        @JvmStatic
        fun isClosedSegment(value: Any?): Boolean {
            return value === SegmentSymbols.CLOSED
        }

        @JvmStatic
        fun defaultPrecisions(): IntArray = intArrayOf(1, 2)

        @JvmStatic
        fun launchCoroutine(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job {
            return scope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT, block)
        }

        @JvmStatic
        fun <T> optimizeReadOnlySet(set: Set<T>): Set<T> {
            return when (set.size) {
                0 -> emptySet()
                1 -> singletonSet(set.iterator().next())
                else -> set
            }
        }

        @OptIn(InternalCoroutinesApi::class)
        @JvmStatic
        fun <T> resumeCancellable(
            continuation: Continuation<T>,
            result: Result<T>,
            onCancellation: ((Throwable) -> Unit)?
        ) {
            // Passes the result and the cancellation callback straight through to the coroutines
            // library's internal resumeCancellableWith.
            continuation.resumeCancellableWith(result, onCancellation)
        }

        @JvmStatic
        fun <T> singletonSet(element: T): Set<T> {
            return Collections.singleton(element)
        }

        @JvmStatic
        fun <T> setOfElements(vararg elements: T): Set<T> {
            if (elements.isEmpty()) {
                return emptySet()
            }
            return when (elements.size) {
                0 -> emptySet()
                1 -> singletonSet(elements[0])
                else -> elements.toCollection(LinkedHashSet<T>(mapCapacity(elements.size)))
            }
        }

        @JvmStatic
        fun parseQueryParameters(uri: Uri): Map<String, String> {
            val encodedQuery = uri.encodedQuery ?: return Collections.emptyMap()
            val map = LinkedHashMap<String, String>()
            var start = 0
            do {
                var end = encodedQuery.indexOf('&', start)
                if (end == -1) {
                    end = encodedQuery.length
                }
                var separator = encodedQuery.indexOf('=', start)
                // An '=' found past the current '&' belongs to a later pair, so the name runs to
                // the end of this pair.
                if (separator > end || separator == -1) {
                    separator = end
                }
                val name = encodedQuery.substring(start, separator)
                if (!TextUtils.isEmpty(name)) {
                    val value = if (separator == end) "" else encodedQuery.substring(separator + 1, end)
                    map[Uri.decode(name)] = Uri.decode(value)
                }
                start = end + 1
            } while (start < encodedQuery.length)
            return Collections.unmodifiableMap(map)
        }

        @JvmStatic
        fun javaObjectType(kClass: KClass<*>): Class<*> {
            // The cast relies on the KClass implementing ClassBasedDeclarationContainer; any other
            // implementation throws ClassCastException.
            val type = (kClass as ClassBasedDeclarationContainer).jClass
            if (!type.isPrimitive) {
                return type
            }
            return when (type.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "void" -> java.lang.Void::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> type
            }
        }

        @JvmStatic
        fun getKitchenUnitName(unit: Int): String {
            return when (unit) {
                1 -> AppUtil.getTranslatedString(R.string.unit_kitchen_ml)
                2 -> AppUtil.getTranslatedString(R.string.unit_kitchen_milk)
                3 -> AppUtil.getTranslatedString(R.string.unit_kitchen_oz)
                4 -> AppUtil.getTranslatedString(R.string.unit_kitchen_lb_oz)
                5 -> AppUtil.getTranslatedString(R.string.unit_kitchen_fl_oz)
                6 -> AppUtil.getTranslatedString(R.string.unit_kitchen_fl_oz_milk)
                7 -> AppUtil.getTranslatedString(R.string.unit_kitchen_mg)
                else -> AppUtil.getTranslatedString(R.string.unit_kitchen_g)
            }
        }

        @JvmStatic
        fun fillBodyIndexDateFields(info: ICAFBodyIndexInfo) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = info.getMeasured_time() * 1000L
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val month = calendar.get(Calendar.MONTH) + 1
            val year = calendar.get(Calendar.YEAR)
            val strDay = if (day < 10) "0$day" else day.toString()
            val strMonth = if (month < 10) "0$month" else month.toString()
            val strYear = year.toString()
            info.setDay(day)
            info.setMonth(month)
            info.setYear(year)
            info.setStrKeyDay("$strYear-$strMonth-$strDay")
            info.setStrKeyMonth("$strYear-$strMonth")
            info.setStrKeyYear(strYear)
        }

        @JvmStatic
        fun fillHeightDateFields(height: ICAFChartHeight) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = height.getMeasured_time() * 1000L
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val month = calendar.get(Calendar.MONTH) + 1
            val year = calendar.get(Calendar.YEAR)
            val strDay = if (day < 10) "0$day" else day.toString()
            val strMonth = if (month < 10) "0$month" else month.toString()
            val strYear = year.toString()
            height.setDay(day)
            height.setMonth(month)
            height.setYear(year)
            height.setStrKeyDay("$strYear-$strMonth-$strDay")
            height.setStrKeyMonth("$strYear-$strMonth")
            height.setStrKeyYear(strYear)
        }

        @JvmStatic
        fun fillSkipDateFields(skip: ICAFChartSkip) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = skip.getMeasured_time() * 1000L
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val month = calendar.get(Calendar.MONTH) + 1
            val year = calendar.get(Calendar.YEAR)
            val strDay = if (day < 10) "0$day" else day.toString()
            val strMonth = if (month < 10) "0$month" else month.toString()
            val strYear = year.toString()
            skip.setDay(day)
            skip.setMonth(month)
            skip.setYear(year)
            skip.setStrKeyDay("$strYear-$strMonth-$strDay")
            skip.setStrKeyMonth("$strYear-$strMonth")
            skip.setStrKeyYear(strYear)
        }

        @JvmStatic
        fun md5Hex(text: String): String {
            try {
                val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(charset("utf-8")))
                val hexChars = "0123456789ABCDEF".toCharArray()
                val builder = StringBuilder(digest.size * 2)
                for (b in digest) {
                    builder.append(hexChars[(b.toInt() shr 4) and 0xf])
                    builder.append(hexChars[b.toInt() and 0xf])
                }
                return builder.toString()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
            if (transform != null) {
                builder.append(transform(element))
            } else if (element == null || element is CharSequence) {
                builder.append(element as CharSequence?)
            } else if (element is Char) {
                builder.append(element)
            } else {
                builder.append(element.toString())
            }
        }

        @JvmStatic
        fun randomRangeEmptyMessage(from: Number, until: Number): String {
            return "Random range is empty: [$from, $until)."
        }

        @JvmStatic
        fun nutrientValues(food: ICAFFood): HashMap<Int, Double> {
            val map = HashMap<Int, Double>()
            map[1] = food.getKcal()
            map[2] = food.getProtein()
            map[3] = food.getFat()
            map[4] = food.getCarbohydrates()
            map[5] = food.getDietary_fiber()
            map[7] = food.getVA()
            map[8] = food.getCarotene()
            map[9] = food.getRetinol()
            map[10] = food.getVB1()
            map[11] = food.getVB2()
            map[12] = food.getNiacin()
            map[13] = food.getVC()
            map[14] = food.getVE()
            map[15] = food.getCholesterol()
            map[16] = food.getK()
            map[17] = food.getNa()
            map[18] = food.getCa()
            map[19] = food.getMg()
            map[20] = food.getFe()
            map[21] = food.getMn()
            map[22] = food.getZn()
            map[23] = food.getCu()
            map[24] = food.getP()
            map[25] = food.getSe()
            return map
        }

        @JvmStatic
        fun boxLong(value: Long): Long? = value

        @JvmStatic
        fun nutrientValuesScaled(food: ICAFFood, amount: Double): HashMap<Int, Double> {
            val map = HashMap<Int, Double>()
            var ratio = amount
            // values are per 100 units
            if (ratio > 0.0) {
                ratio /= 100.0
            }
            map[1] = food.getKcal() * ratio
            map[2] = food.getProtein() * ratio
            map[3] = food.getFat() * ratio
            map[4] = food.getCarbohydrates() * ratio
            map[5] = food.getDietary_fiber() * ratio
            map[6] = food.getCarbon_water() * ratio
            map[7] = food.getVA() * ratio
            map[8] = food.getCarotene() * ratio
            map[9] = food.getRetinol() * ratio
            map[10] = food.getVB1() * ratio
            map[11] = food.getVB2() * ratio
            map[12] = food.getNiacin() * ratio
            map[13] = food.getVC() * ratio
            map[14] = food.getVE() * ratio
            map[15] = food.getCholesterol() * ratio
            map[16] = food.getK() * ratio
            map[17] = food.getNa() * ratio
            map[18] = food.getCa() * ratio
            map[19] = food.getMg() * ratio
            map[20] = food.getFe() * ratio
            map[21] = food.getMn() * ratio
            map[22] = food.getZn() * ratio
            map[23] = food.getCu() * ratio
            map[24] = food.getP() * ratio
            map[25] = food.getSe() * ratio
            return map
        }

        @JvmStatic
        fun <E> buildFromSetBuilder(builder: SetBuilder<E>): Set<E> {
            return builder.build()
        }

        @JvmStatic
        fun monthsBetween(timeSeconds: Long, birthday: String?): Int {
            var time: Long
            try {
                time = SimpleDateFormat("yyyy-MM-dd").parse(birthday).time
            } catch (e: Exception) {
                e.printStackTrace()
                time = 0L
            }
            val birthSeconds = time / 1000L
            val timeMillis = timeSeconds * 1000L
            val birthMillis = birthSeconds * 1000L
            val months: Int
            if (birthMillis > 0L && timeMillis >= birthMillis) {
                val birthCalendar = Calendar.getInstance()
                birthCalendar.timeInMillis = birthMillis
                val nowCalendar = Calendar.getInstance()
                nowCalendar.timeInMillis = timeMillis
                val birthYear = birthCalendar.get(Calendar.YEAR)
                val birthMonth = birthCalendar.get(Calendar.MONTH)
                val birthDay = birthCalendar.get(Calendar.DAY_OF_MONTH)
                val nowYear = nowCalendar.get(Calendar.YEAR)
                val nowMonth = nowCalendar.get(Calendar.MONTH)
                val nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH)
                val nowMonths = nowYear * 12 + nowMonth
                // a month only counts once its day has been reached
                months = (if (birthDay > nowDay) nowMonths - 1 else nowMonths) - (birthYear * 12 + birthMonth)
            } else {
                months = -1
            }
            return months
        }

        @JvmStatic
        fun <T> createCoroutineFromBlock(
            block: suspend () -> T,
            completion: Continuation<T>
        ): Continuation<Unit> {
            return block.createCoroutineUnintercepted(completion)
        }

        @JvmStatic
        fun getHeightUnitLabel(unit: Int): String {
            if (1 == unit) {
                return AppUtil.getTranslatedString(R.string.unit_height_cm)
            }
            return ""
        }

        @JvmStatic
        fun <R, T> createCoroutineFromReceiverBlock(
            block: suspend R.() -> T,
            receiver: R,
            completion: Continuation<T>
        ): Continuation<Unit> {
            return block.createCoroutineUnintercepted(receiver, completion)
        }

        @JvmStatic
        fun formatHeightPrecision(unit: Int, distance: Long): String {
            val value = convertWeightValue(precisionArray(1, 2), distance, unit)
            if (1 == unit) {
                return value.toString()
            }
            return formatFeetInches(value)
        }

        @JvmStatic
        fun formatHeightDistance(height: ICAFHeight?, unit: Int): String {
            val distance: Long
            val precisionCm: Int
            val precisionIn: Int
            if (height != null) {
                distance = height.getDistance().toLong()
                precisionCm = height.getPrecision_cm()
                precisionIn = height.getPrecision_in()
            } else {
                distance = 0L
                precisionIn = 2
                precisionCm = 1
            }
            val value = convertWeightValue(precisionArray(precisionCm, precisionIn), distance, unit)
            if (1 == unit) {
                return value.toString()
            }
            return formatFeetInches(value)
        }

        @JvmStatic
        fun <E> newSetBuilder(): SetBuilder<E> {
            return SetBuilder()
        }

        @JvmStatic
        suspend fun <T> emitAllFrom(collector: FlowCollector<T>, flow: Flow<T>) {
            collector.emitAll(flow)
        }

        @JvmStatic
        fun <S : Segment<S>> getSegment(value: Any?): S {
            if (value === SegmentSymbols.CLOSED) {
                throw IllegalStateException("Does not contain segment")
            }
            @Suppress("UNCHECKED_CAST")
            return value as S
        }
    }
}
