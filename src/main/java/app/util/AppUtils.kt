/*
 * Gathers static helpers that Java can call through @JvmStatic: body-composition reference ranges,
 * where a reading falls against them, localized list rows and dialogs, input checks, gated
 * logging, and small array and collection utilities. findBucketIndex is the shared core:
 * getBodyIndexColor and getBodyIndexStatus both map one value through it, so a reading's color and
 * label always come from the same bucket. All user-facing text comes from
 * AppUtil.getTranslatedString. The description builders swap placeholder tokens in those strings
 * for ranges built from arrays. No method reads the public tag fields, and each call builds fresh
 * lists or arrays.
 */
package app.util

import android.net.Uri
import android.util.Log
import cn.galvilio.base.ICAFRvCommonInfo
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.skip.entity.ICAFSkip
import cn.galvilio.center.weight.entity.ICAFWeight
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem
import color.ColorUtils
import format.DurationFormatter
import app.util2.AppUtil
import app.memberinfo.dialog.LogoDialog
import java.util.regex.Matcher
import java.util.regex.Pattern

object AppUtils {
    @JvmField
    var tagOne: String? = null
    @JvmField
    var tagTwo: String? = null
    @JvmField
    var tagThree: String? = null
    @JvmField
    var tagFour: String? = null
    @JvmField
    var tagFive: String? = null
    @JvmField
    var tagSix: String? = null
    @JvmField
    var tagSeven: String? = null

    /**
     * Builds a frame with class "_COROUTINE." plus source and method "_", taking file and line
     * from the first frame of callerFrame. For example, source "foo" gives class "_COROUTINE.foo".
     * If callerFrame has an empty stack trace, get(0) throws ArrayIndexOutOfBoundsException.
     */
    @JvmStatic
    fun createCoroutineStackTraceElement(source: String, callerFrame: Exception): StackTraceElement =
        StackTraceElement(
            "_COROUTINE.".plus(source), "_",
            callerFrame.stackTrace.get(0).getFileName(),
            callerFrame.stackTrace.get(0).getLineNumber()
        )

    @JvmStatic
    fun addSuppressedException(cause: Throwable, thrownException: Throwable) {
        // The identity check matters because Throwable.addSuppressed throws
        // IllegalArgumentException when a throwable is asked to suppress itself. Two distinct but
        // equal exceptions are still linked.
        if (cause !== thrownException) {
            cause.addSuppressed(thrownException)
        }
    }

    @JvmStatic
    fun arrayOfNulls(capacity: Int): Array<kotlin.Any?> {
        // A negative capacity fails here with IllegalArgumentException and this message. Zero
        // gives an empty array.
        require(capacity >= 0) { "capacity must be non-negative." }
        return kotlin.arrayOfNulls<kotlin.Any?>(capacity)
    }

    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
        // toIndex is treated as an exclusive end, so toIndex equal to size passes and only size +
        // 1 or more throws. A negative toIndex is not rejected here.
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").")
        }
    }

    @JvmStatic
    fun buildCommonActions(): ArrayList<ICAFRvCommonInfo> {
        // Rows come out in the order delete, compare, export, but their ids are 1, 3, 2. Callers
        // must tell rows apart by id, not by position.
        val commonInfoList = ArrayList<ICAFRvCommonInfo>()
        val delete =
            ICAFRvCommonInfo(1, R.drawable.ic_delete, AppUtil.getTranslatedString(R.string.common_delete))
        commonInfoList.add(delete)
        val comparison =
            ICAFRvCommonInfo(3, R.drawable.ic_compare, AppUtil.getTranslatedString(R.string.common_compare))
        commonInfoList.add(comparison)
        val share =
            ICAFRvCommonInfo(2, R.drawable.ic_export, AppUtil.getTranslatedString(R.string.common_export))
        commonInfoList.add(share)
        return commonInfoList
    }

    @JvmStatic
    fun findBucketIndex(value: Double, boundaries: DoubleArray): Int {
        // Returns a bucket number from 0 to boundaries.size. It is 0 below the first boundary, and
        // also for an empty array or NaN. It is size at or above the last boundary; otherwise it
        // is i + 1 where boundaries[i] <= value < boundaries[i+1]. Trace with [18.5, 24.0, 27.0]:
        // value 10 gives 0; 22 matches i = 0 and gives 1; 30 gives 3. With duplicates [10, 10,
        // 20], value 10 skips i = 0 (10 < 10 is false) and returns 2. If no adjacent pair brackets
        // the value, as with unsorted boundaries, the scan falls back to 0.
        return if (boundaries.isNotEmpty() && value >= boundaries[0]) {
            if (value >= boundaries[boundaries.size - 1]) {
                boundaries.size
            } else {
                // Scan for the correct bucket: boundaries[i] <= value < boundaries[i+1]
                (0..boundaries.size).firstOrNull { i ->
                    i + 1 < boundaries.size && value >= boundaries[i] && value < boundaries[i + 1]
                }?.let { it + 1 } ?: 0
            }
        } else {
            0
        }
    }

    @JvmStatic
    fun getBodyIndexColor(value: Double, boundaries: DoubleArray): Int {
        // The colors are indexed by bucket: 0 is below range, 1 in range, 2 above. A two-element
        // boundaries array therefore maps onto all three.
        val colors = arrayListOf(
            ColorUtils.getColor(R.color.wl_body_index_status_blue_light),
            ColorUtils.getColor(R.color.wl_body_index_status_green),
            ColorUtils.getColor(R.color.wl_body_index_status_red)
        )
        return colors[findBucketIndex(value, boundaries)]
    }

    @JvmStatic
    fun getBodyIndexStatus(value: Double, boundaries: DoubleArray): String {
        // The labels use the same bucket order as the colors in getBodyIndexColor, so a color and
        // a label for one value always agree.
        val statuses = arrayListOf(
            AppUtil.getTranslatedString(R.string.scale_body_index_status_low),
            AppUtil.getTranslatedString(R.string.scale_body_index_status_standard),
            AppUtil.getTranslatedString(R.string.scale_body_index_status_high)
        )
        return statuses[findBucketIndex(value, boundaries)]
    }

    @JvmStatic
    fun getSegmentalFatDescription(boundaries: DoubleArray): String {
        var description =
            AppUtil.getTranslatedString(R.string.scale_weight_ele_segmental_fat_analysis_description)
        // Only the first and last boundaries are used, and toInt truncates toward zero. For
        // example, [80.0, 160.0] turns "xxxx" into "80%-160%", and 79.9 would print as 79. With
        // fewer than two boundaries the translated text is returned with the placeholder still in
        // it.
        if (boundaries.size >= 2) {
            val minVal = boundaries[0].toInt()
            val maxVal = boundaries[boundaries.size - 1].toInt()
            val template = "" + minVal + "%-" + maxVal + "%"
            description = description.replace("xxxx", template)
        }
        return description
    }

    @JvmStatic
    fun getDefaultWeightRange(): DoubleArray {
        // Each call returns a new array, so a caller may change it without affecting later calls.
        return doubleArrayOf(80.0, 160.0)
    }
    @JvmStatic
    fun  getRangeBySex(sex:Int):DoubleArray{
        // Only sex == 1 gets the 115 upper bound. Any other value, including unexpected ones, gets
        // 120.
        return if (sex==1){
            doubleArrayOf(80.0, 115.0)
        }else{
            doubleArrayOf(80.0, 120.0)
        }
    }
    @JvmStatic
    fun getDefaultRatioRange(): DoubleArray {
        return doubleArrayOf(90.0, 110.0)
    }

    @JvmStatic
    fun getMuscleBalanceDescription(value: DoubleArray, muscleRange: DoubleArray): String {
        var description = AppUtil.getTranslatedString(R.string.scale_weight_ele_muscle_balance_description)
        // Both arrays need at least two elements, or neither placeholder is replaced. "xxxx" takes
        // value's first and last entries and "yyyy" takes muscleRange's, each truncated by toInt.
        // For example, value [90.0, 110.0] gives "90%-110%".
        if (value.size >= 2 && muscleRange.size >= 2) {
            val upperBound = value[value.size - 1].toInt()
            description = description.replace("xxxx", "" + value[0].toInt() + "%-" + upperBound + "%")
            val muscleUpperBound = muscleRange[muscleRange.size - 1].toInt()
            description = description.replace("yyyy", "" + muscleRange[0].toInt() + "%-" + muscleUpperBound + "%")
        }
        return description
    }

    @JvmStatic
    fun buildSkipDetailItems(skip: ICAFSkip): ArrayList<ICAFSkipDetailItem> {
        // Six rows are built. Each has its fields set below and is added to the list in this fixed
        // order: calories, duration, average frequency, fastest frequency, max jumps, trips.
        val detailItem1 = ICAFSkipDetailItem(
            R.drawable.ic_skip_detail_kcal,
            AppUtil.getTranslatedString(R.string.skip_activity_statistics_burned)
        )
        val detailItem2 = ICAFSkipDetailItem(
            R.drawable.ic_skip_detail_time,
            AppUtil.getTranslatedString(R.string.skip_activity_statistics_duration)
        )
        val detailItem3 = ICAFSkipDetailItem(
            R.drawable.ic_skip_detail_avg_freuency,
            AppUtil.getTranslatedString(R.string.skip_detail_avg_frequency)
        )
        val detailItem4 = ICAFSkipDetailItem(
            R.drawable.ic_skip_detail_fast_freuency,
            AppUtil.getTranslatedString(R.string.skip_detail_fastest_frequency)
        )
        val detailItem5 = ICAFSkipDetailItem(
            R.drawable.ic_skip_detail_max_jumps,
            AppUtil.getTranslatedString(R.string.skip_detail_max_jumps)
        )
        val detailItem6 = ICAFSkipDetailItem(
            R.drawable.ic_skip_detail_trips,
            AppUtil.getTranslatedString(R.string.skip_detail_trips)
        )

        //kcal
        detailItem1.viewType = 801
        // Numbers become text by string concatenation, so they keep Kotlin's default toString
        // form, for example "120" or "12.5", with no rounding or grouping.
        detailItem1.value = "" + skip.calories_burned
        detailItem1.unit = AppUtil.getTranslatedString(R.string.unit_kcal)
        var modeName = AppUtil.getTranslatedString(R.string.skip_jump_free_jump)
        // Mode 1 picks the timing label and mode 2 the counting label. Any other mode keeps the
        // free-jump label set just above.
        when (skip.mode) {
            1 -> {
                modeName = AppUtil.getTranslatedString(R.string.skip_jump_timing)
            }

            2 -> {
                modeName = AppUtil.getTranslatedString(R.string.skip_jump_counting)
            }
        }
        // Only this first row gets a title and isShowTitle. For mode 2 the title reads as the
        // jump-rope label, " - ", then the counting label.
        detailItem1.title = AppUtil.getTranslatedString(R.string.skip_jump_rope) + " - " + modeName
        detailItem1.isHasArrow = false
        detailItem1.isShowTitle = true
        detailItem1.isShowLine = true

        //time
        detailItem2.viewType = 802
        // The duration row has no unit assigned; its text comes entirely from
        // DurationFormatter.format with the flag true.
        detailItem2.value = DurationFormatter.format(skip.time, true)
        detailItem2.isHasArrow = false
        detailItem2.isShowLine = true

        //avg_freq
        detailItem3.viewType = 802
        detailItem3.value = "" + skip.avg_freq
        detailItem3.unit = AppUtil.getTranslatedString(R.string.unit_rpm)
        detailItem3.isHasArrow = false
        detailItem3.isShowLine = true

        //fastest_freq
        detailItem4.viewType = 802
        detailItem4.value = "" + skip.fastest_freq
        detailItem4.unit = AppUtil.getTranslatedString(R.string.unit_rpm)
        detailItem4.isHasArrow = false
        detailItem4.isShowLine = true

        //most_jump
        detailItem5.viewType = 802
        detailItem5.value = "" + skip.most_jump
        detailItem5.isHasArrow = false
        detailItem5.isShowLine = true

        //trips
        detailItem6.viewType = 803
        // The trips row is the only one with an arrow and the only one with its divider line
        // hidden, and it uses view type 803.
        detailItem6.value = "" + skip.tripCount
        detailItem6.isHasArrow = true
        detailItem6.isShowLine = false

        val skipDetailItemList = ArrayList<ICAFSkipDetailItem>()
        skipDetailItemList.add(detailItem1)
        skipDetailItemList.add(detailItem2)
        skipDetailItemList.add(detailItem3)
        skipDetailItemList.add(detailItem4)
        skipDetailItemList.add(detailItem5)
        skipDetailItemList.add(detailItem6)

        return skipDetailItemList
    }

    // Returns the reference range of the body composition item at the given position.
    @JvmStatic
    fun getCompositionRange(
        language: String?,
        position: Int,
        weightBean: ICAFWeight
    ): DoubleArray {
        // These fields are read up front for every position, even those that do not use them.
        val firstComposition = weightBean.icafComposition
        val height = weightBean.height
        val sex = weightBean.sex
        val age = weightBean.age
        val weightValue = weightBean.weight_kg
        // Positions with no branch below, such as 8 or 9, return this array unchanged as [0.0,
        // 0.0]. Branches that need a different length replace the array instead of writing into
        // it.
        var myCompositionArray = DoubleArray(2)

        when (position) {
            1 -> myCompositionArray =
                doubleArrayOf(firstComposition.weightMin, firstComposition.weightMax)

            // A null or empty language takes the else branch. Either way the result has three
            // thresholds, and only the middle one differs: 24.0 for any language containing "zh",
            // 25.0 otherwise.
            2 -> if (!language.isNullOrEmpty() && language.contains("zh")) {
                myCompositionArray = DoubleArray(3)
                myCompositionArray[0] = WeightUtils.roundOneDecimal(18.5)
                myCompositionArray[1] = WeightUtils.roundOneDecimal(24.0)
                myCompositionArray[2] = WeightUtils.roundOneDecimal(27.0)
            } else {
                myCompositionArray = DoubleArray(3)
                myCompositionArray[0] = WeightUtils.roundOneDecimal(18.5)
                myCompositionArray[1] = WeightUtils.roundOneDecimal(25.0)
                myCompositionArray[2] = WeightUtils.roundOneDecimal(27.0)
            }

            // The range is 0.8 to 1.6 times the standard; for example, bfmStandard 15.0 gives
            // [12.0, 24.0]. Unlike most branches, these values are not passed through
            // roundOneDecimal.
            3 -> myCompositionArray = doubleArrayOf(
                0.8 * firstComposition.bfmStandard, 1.6 * firstComposition.bfmStandard
            )

            4 -> {
                myCompositionArray = DoubleArray(3)
                // Only sex == 2 gets the higher three thresholds; every other value uses 10, 20
                // and 25.
                if (sex == 2) {
                    myCompositionArray[0] = 18.0
                    myCompositionArray[1] = 28.0
                    myCompositionArray[2] = 33.0
                } else {
                    myCompositionArray[0] = 10.0
                    myCompositionArray[1] = 20.0
                    myCompositionArray[2] = 25.0
                }
            }

            5 -> {
                myCompositionArray[0] = WeightUtils.roundOneDecimal(firstComposition.boneMin)
                myCompositionArray[1] = WeightUtils.roundOneDecimal(firstComposition.boneMax)
            }

            6 -> {
                // The formula depends on sex and age band, checked from oldest to youngest, so the
                // first matching band wins. For example, sex 1, age 25 and 70 kg take the age >=
                // 18 line: 70 * 15.3 + 679 = 1750.0.
                val firstBmrTwo: Double = if (sex != 2) {
                    when {
                        age >= 30 -> weightValue * 11.6 + 879
                        age >= 18 -> weightValue * 15.3 + 679
                        age >= 10 -> weightValue * 17.5 + 651
                        age >= 3 -> weightValue * 22.7 + 495
                        else -> weightValue * 60.9 - 54
                    }
                } else {
                    when {
                        age >= 30 -> weightValue * 8.7 + 820
                        age >= 18 -> weightValue * 14.7 + 496
                        age >= 10 -> weightValue * 12.2 + 746
                        age >= 3 -> weightValue * 22.5 + 499
                        else -> weightValue * 61.0 - 51
                    }
                }
                // toInt truncates the fraction, and the same value fills both slots, so the range
                // has zero width; 1750.9 becomes [1750.0, 1750.0].
                myCompositionArray[0] = firstBmrTwo.toInt().toDouble()
                myCompositionArray[1] = myCompositionArray[0]
            }

            7 -> {
                myCompositionArray[0] = age.toDouble()
                myCompositionArray[1] = age.toDouble()
            }

            10 -> {
                myCompositionArray[0] = WeightUtils.roundOneDecimal(firstComposition.waterMassMin)
                myCompositionArray[1] = WeightUtils.roundOneDecimal(firstComposition.waterMassMax)
            }

            11 -> {
                myCompositionArray[0] = WeightUtils.roundOneDecimal(firstComposition.waterMassMin)
                // The value is rounded first and then divided by weightStandard, so the percentage
                // itself is not rounded. For example, 30.0 / 60.0 * 100 = 50.0. A weightStandard
                // of 0 gives Infinity or NaN rather than an exception.
                myCompositionArray[0] = myCompositionArray[0] / firstComposition.weightStandard
                myCompositionArray[1] = WeightUtils.roundOneDecimal(firstComposition.waterMassMax)
                myCompositionArray[1] = myCompositionArray[1] / firstComposition.weightStandard

                myCompositionArray[0] = myCompositionArray[0] * 100.0
                myCompositionArray[1] = myCompositionArray[1] * 100.0
            }

            12 -> {
                val values: Double
                if (sex == 2) {
                    // Both bounds are linear in height. For a sex other than 2 at height 175: 175
                    // * 0.584 - 50.594 = 51.606 and 175 * 0.714 - 61.907 = 63.043, both before
                    // roundOneDecimal.
                    values = (height * 0.467 - 37.426)
                    myCompositionArray[0] = WeightUtils.roundOneDecimal(values)
                    myCompositionArray[1] =
                        WeightUtils.roundOneDecimal((height * 0.568 - 45.356))
                } else {
                    values = (height * 0.584 - 50.594)
                    myCompositionArray[0] = WeightUtils.roundOneDecimal(values)
                    myCompositionArray[1] =
                        WeightUtils.roundOneDecimal((height * 0.714 - 61.907))
                }
            }

            16 -> {
                myCompositionArray[0] = WeightUtils.roundOneDecimal(firstComposition.proteinMassMin)
                myCompositionArray[1] = WeightUtils.roundOneDecimal(firstComposition.proteinMassMax)
            }

            17 -> {
                myCompositionArray[0] = WeightUtils.roundOneDecimal(firstComposition.proteinMassMin)
                myCompositionArray[1] = WeightUtils.roundOneDecimal(firstComposition.proteinMassMax)
                // Unlike positions 11 and 19, this branch divides by the measured weight_kg, not
                // by weightStandard. The min and max are each rounded before division.
                val protein: Double = myCompositionArray[1]
                myCompositionArray[0] = myCompositionArray[0] / weightValue
                myCompositionArray[1] = protein / weightValue
                myCompositionArray[0] = myCompositionArray[0] * 100.0
                myCompositionArray[1] = myCompositionArray[1] * 100.0
            }

            18 -> {
                myCompositionArray[0] = WeightUtils.roundOneDecimal(firstComposition.muscleMassMin)
                myCompositionArray[1] = WeightUtils.roundOneDecimal(firstComposition.muscleMassMax)
            }

            19 -> {
                myCompositionArray[0] = WeightUtils.roundOneDecimal(firstComposition.muscleMassMin)
                myCompositionArray[0] = myCompositionArray[0] / firstComposition.weightStandard
                myCompositionArray[1] = WeightUtils.roundOneDecimal(firstComposition.muscleMassMax)
                myCompositionArray[1] = myCompositionArray[1] / firstComposition.weightStandard

                myCompositionArray[0] = myCompositionArray[0] * 100.0
                myCompositionArray[1] = myCompositionArray[1] * 100.0
            }

            20 -> {
                // The range is 90% to 110% of smmStandard, expressed as a share of body weight.
                // For example, smmStandard 30 and weight 60 give 45.0 and 55.0. Rounding here is
                // applied after the percentage is computed.
                myCompositionArray[0] = WeightUtils.roundOneDecimal(0.9 * firstComposition.smmStandard / weightValue * 100.0)
                myCompositionArray[1] = WeightUtils.roundOneDecimal(1.1 * firstComposition.smmStandard / weightValue * 100.0)
            }

            // This branch checks sex == 1, while most others check sex == 2. Any value other than
            // 1 gets 18.5 to 26.7.
            21 -> if (sex == 1) {
                myCompositionArray[0] = 8.6
                myCompositionArray[1] = 16.7
            } else {
                myCompositionArray[0] = 18.5
                myCompositionArray[1] = 26.7
            }

            22 -> {
                myCompositionArray[0] = 10.0
                // The result is a one-element array [10.0], not a pair; callers must not read
                // index 1.
                myCompositionArray = doubleArrayOf(myCompositionArray[0])
            }

            // Height brackets differ by sex: under 150, under 160 or above for sex 2, and under
            // 160, under 170 or above otherwise. In every bracket the upper bound is 1.5 times the
            // lower, for example 14.64 * 1.5 = 21.96.
            25 -> if (sex == 2) {
                if (height < 150) {
                    myCompositionArray[0] =
                        WeightUtils.roundOneDecimal(14.64)
                    myCompositionArray[1] =
                        WeightUtils.roundOneDecimal(21.96)
                } else if (height < 160) {
                    myCompositionArray[0] =
                        WeightUtils.roundOneDecimal(17.040000000000003)
                    myCompositionArray[1] =
                        WeightUtils.roundOneDecimal(25.56)
                } else {
                    myCompositionArray[0] =
                        WeightUtils.roundOneDecimal(20.96)
                    myCompositionArray[1] =
                        WeightUtils.roundOneDecimal(31.439999999999998)
                }
            } else if (height < 160) {
                myCompositionArray[0] =
                    WeightUtils.roundOneDecimal(19.12)
                myCompositionArray[1] =
                    WeightUtils.roundOneDecimal(28.679999999999996)
            } else if (height < 170) {
                myCompositionArray[0] =
                    WeightUtils.roundOneDecimal(23.76)
                myCompositionArray[1] =
                    WeightUtils.roundOneDecimal(35.64)
            } else {
                myCompositionArray[0] =
                    WeightUtils.roundOneDecimal(29.12)
                myCompositionArray[1] =
                    WeightUtils.roundOneDecimal(43.68)
            }
            else -> {}
        }
        return myCompositionArray
    }

    @JvmStatic
    fun isValidEmail(email_edt: String?): Boolean {
        val expression = "^\\w+([-+.\']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"
        val pattern: Pattern = Pattern.compile(expression)
        val matcher: Matcher = pattern.matcher(email_edt)
        return matcher.find()
    }

    @JvmStatic
    fun isMediaContentUri(uri: Uri?): Boolean {
        return uri != null && "content" == uri.getScheme() && "media" == uri.getAuthority()
    }

    @JvmStatic
    fun isValidPasswordLength(password: String?): Boolean {
        if (password == null) {
            return false
        }
        // The allowed length is 6 to 16 inclusive, counted in UTF-16 chars, so a character outside
        // the basic plane counts as two. Content is not checked.
        return password.length >= 6 && password.length <= 16
    }

    @JvmStatic
    fun logVerbose(message: String) {
        // Android logs at VERBOSE for a tag only when the tag's level is lowered, so by default
        // this message is dropped.
        if (Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
            Log.v("InstallReferrerClient", message)
        }
    }

    @JvmStatic
    fun logWarning(message: String) {
        // The default loggable level for a tag is INFO, so warnings pass this check unless the
        // tag's level was raised.
        if (Log.isLoggable("InstallReferrerClient", Log.WARN)) {
            Log.w("InstallReferrerClient", message)
        }
    }

    @JvmStatic
    fun permitsRequestBody(method: String): Boolean {
        // The comparison is case-sensitive, so "get" or "head" returns true. Every other method
        // string, including unknown ones, permits a body.
        return !(method == "GET" || method == "HEAD")
    }

    // Collects the values into a single element, an ArrayList once there is more than one.
    @JvmStatic
    fun appendElement(paths: Any?, segment: Any?): Any? {
        // With no current value, the segment itself is returned unwrapped, even when it is null.
        if (paths == null) {
            return segment
        }
        // An existing ArrayList is changed in place and returned. This also happens when a single
        // stored value is itself an ArrayList, so such a value is appended into rather than
        // wrapped.
        if (paths is ArrayList<*>) {
            @Suppress("UNCHECKED_CAST")
            (paths as ArrayList<Any?>).add(segment)
            return paths
        }
        // On the second value, a new list holds the old single value followed by the segment. The
        // caller must keep the returned object, because it replaces paths.
        return kotlin.collections.ArrayList<kotlin.Any?>(4).also { outHeader ->
            outHeader.add(paths)
            outHeader.add(segment)
        }
    }

    @JvmStatic
    fun fillWithNulls(
        paths: Array<Any?>,
        fromIndex: Int, toIndex: Int
    ) {
        // toIndex is exclusive, and fromIndex >= toIndex does nothing. Indices outside the array
        // throw ArrayIndexOutOfBoundsException after earlier slots have already been cleared.
        for (i in fromIndex until toIndex) {
            paths[i] = null
        }
    }

    @JvmStatic
    fun showWarningDialog(activity: ICAFMemberInfoActivity, num: Int, type: Int) {
        // Type 1 shows the height warning and ignores num. Type 2 picks the under-10 age text when
        // num < 10 and the under-18 text otherwise. Any other type shows nothing.
        when (type) {
            1 -> {
                val dialog = LogoDialog(activity, AppUtil.getTranslatedString(R.string.frame_user_height_low_warn))
                val title = AppUtil.getTranslatedString(R.string.common_ok)
                if (null != title) {
                    dialog.doneText.text = title
                }
                // The button text color follows the theme color from the shared ICAFCommonlyCenter
                // instance, read at the moment the dialog is built.
                val color = ICAFCommonlyCenter.getInstance().moduleThemeParams.themeColor
                dialog.doneText?.setTextColor(color)
                dialog.logoImage.setImageResource(R.drawable.ic_icon_dialog_warn)
                dialog.show()
            }

            2 -> {
                val message =AppUtil.getTranslatedString(if (num < 10) R.string.frame_user_age_low_10_warn else R.string.frame_user_age_low_18_warn)
                val dialog = LogoDialog(activity, message)
                val title = AppUtil.getTranslatedString(R.string.common_ok)
                if (null != title) {
                    dialog.doneText.text = title
                }
                val color = ICAFCommonlyCenter.getInstance().moduleThemeParams.themeColor
                dialog.doneText?.setTextColor(color)
                dialog.logoImage.setImageResource(R.drawable.ic_icon_dialog_warn)
                dialog.show()
            }
        }
    }

}
