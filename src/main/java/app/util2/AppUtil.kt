/*
 * Static helpers for the app: string lookup that prefers a downloaded translation map over bundled
 * resources, MAC address and byte formatting, JSON conversion and bracketed text rendering,
 * rounding and unit conversion, file deletion, device icon selection, and body-composition range
 * classification. Every function is marked @JvmStatic, so Java callers reach it as a static method
 * on AppUtil. The object keeps no state of its own. The translation and icon maps come from
 * ICAFCommonlyCenter and the application from ICAFApplication.instance. Some helpers build on each
 * other: kgToPounds delegates to roundValue, and toMap and toList recurse into one another.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import app.db.BracketedValue
import image.ImageLoader
import app.options.Key
import color.ColorUtils
import app.util.AppUtils
import app.util.WeightUtils
import cn.galvilio.ICAFApplication
import cn.galvilio.base.ICAFRvCommonInfo
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.device.entity.ICAFDevice
import cn.galvilio.center.weight.entity.ICAFElectrode
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType
import java.io.Closeable
import java.io.File
import java.util.Collections
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AppUtil {

    /**
     * Looks up a translation keyed by the resource's entry name (the name after R.string., not the
     * numeric id), so the translation map must use resource names as keys. A literal backslash-n
     * pair in the translation becomes a real newline. An absent or empty translation falls back to
     * the bundled string.
     */
    @JvmStatic
    fun getTranslatedString(resId: Int): String {
        val application = ICAFApplication.instance
        // Returns an empty string instead of throwing when no application instance exists.
        if (application == null) {
            return ""
        }
        val languageKey = application.resources.getResourceEntryName(resId)
        val translation: String? =
            ICAFCommonlyCenter.getInstance().getHashMapTranslation().get(languageKey) as String?
        if (!translation.isNullOrEmpty()) {
            // Handle newline characters (\\n to \n) if present
            return if (translation.contains("\\n")) {
                translation.replace("\\n", "\n")
            } else {
                translation
            }
        } else {
            return application.getString(resId)
        }
    }

    /**
     * Same lookup as getTranslatedString, but the caller supplies the map key instead of it being
     * derived from resId, so one key can stand in for a resource with a different name.
     */
    @JvmStatic
    fun getStringOrDefault(resId: Int, key: String): String {
        val application = ICAFApplication.instance
        val translation: String? =
            ICAFCommonlyCenter.getInstance().getHashMapTranslation().get(key) as String?
        if (!translation.isNullOrEmpty()) {
            return if (translation.contains("\\n")) {
                translation.replace("\\n", "\n")
            } else {
                translation
            }
        } else {
            return application.getString(resId)
        }
    }

    /**
     * Resolves a string by name in two stages: first the translation map, then the bundled string
     * resource whose name equals key. Unlike getTranslatedString, it does not convert escaped
     * newlines.
     */
    @JvmStatic
    fun getLocalizedString(key: String?): String {
        if (key.isNullOrEmpty()) return ""
        val translation: String? = ICAFCommonlyCenter.getInstance().getHashMapTranslation().get(key) as String?
        if (!translation.isNullOrEmpty()) return translation
        val resId: Int =
            ColorUtils.getResources().getIdentifier(key, "string", ICAFApplication.instance.packageName)
        // getIdentifier yields 0 when no string resource has this name, so an unknown key produces
        // an empty string.
        if (resId == 0) return ""
        return ColorUtils.getString(resId)
    }

    /**
     * Colons are stripped and letters upper-cased before comparing, so "aa:bb:cc:dd:ee:ff" and
     * "AABBCCDDEEFF" match. Anything that is not exactly 12 characters after stripping is
     * rejected.
     */
    @JvmStatic
    fun isSameMacAddress(macAddress1: String, macAddress2: String): Boolean {
        val normalizedMac1 = macAddress1.replace(":", "").uppercase()
        val normalizedMac2 = macAddress2.replace(":", "").uppercase()

        if (normalizedMac1.length != 12 || normalizedMac2.length != 12) {
            return false
        }

        if (normalizedMac1.equals(normalizedMac2, ignoreCase = true)) {
            return true
        }
        // Also matches when one address is the other in reversed byte order
        for (i in 0 until 6) {
            val part1 = normalizedMac1.substring(i * 2, i * 2 + 2)
            val part2 = normalizedMac2.substring((5 - i) * 2, (5 - i) * 2 + 2)
            if (!part1.equals(part2, ignoreCase = true)) {
                return false
            }
        }
        return true
    }

    /**
     * isSpaceChar adds Unicode space separators such as the no-break space, which isWhitespace
     * excludes, so the two checks together cover both sets.
     */
    @JvmStatic
    fun isWhitespaceChar(c: Char): Boolean {
        return Character.isWhitespace(c) || Character.isSpaceChar(c)
    }

    /**
     * Converts a JSONArray into plain collections, recursing through toMap and toList so nested
     * objects become HashMaps and nested arrays become lists. Elements whose read throws
     * JSONException are dropped, so later elements shift down and the result can be shorter than
     * the array. JSONObject.NULL is a non-null object and is kept as it is.
     */
    @JvmStatic
    fun toList(array: JSONArray): ArrayList<Any> {
        val list = ArrayList<Any>()
        for (i in 0 until array.length()) {
            var value: Any? = null
            try {
                value = array.get(i)
                if (value is JSONObject) {
                    value = toMap(value)
                } else if (value is JSONArray) {
                    value = toList(value)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                value = null
            }
            if (value != null) {
                list.add(value)
            }
        }
        return list
    }

    /**
     * Works like toList but for objects. A null object gives an empty map, and keys whose value
     * cannot be read are left out, because the map holds only non-null values.
     */
    @JvmStatic
    fun toMap(obj: JSONObject?): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        if (obj != null) {
            val keys = obj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                var value: Any? = null
                try {
                    value = obj.get(key)
                    if (value is JSONObject) {
                        value = toMap(value)
                    } else if (value is JSONArray) {
                        value = toList(value)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    value = null
                }
                if (value != null) {
                    map[key] = value
                }
            }
        }
        return map
    }

    /**
     * Multiplies by the kilogram-to-pound factor and rounds through roundValue. For example,
     * kgToPounds(70.0, 1) computes 154.32… and returns 154.3.
     */
    @JvmStatic
    fun kgToPounds(kg: Double, decimalPlaces: Int): Double {
        val pound = kg * 2.204622507095337
        return roundValue(pound, decimalPlaces)
    }

    /**
     * Grows a capacity in the style of hash-map sizing. Below 3 it adds one. Below 2^30 it returns
     * oldCapacity / 0.75 + 1, so the old count fits under a 0.75 load factor; for example, 12
     * becomes 17. From 2^30 upward it jumps to Int.MAX_VALUE. Negative inputs are returned
     * unchanged.
     */
    @JvmStatic
    fun growCapacity(oldCapacity: Int): Int {
        var newCapacity = oldCapacity
        if (oldCapacity >= 0) {
            // 当容量小于3时，每次增加1
            if (oldCapacity < 3) {
                newCapacity = oldCapacity + 1
            } else if (oldCapacity < 1073741824) {
                // 按 0.75 的负载因子扩容后再加 1
                newCapacity = (1.0f + (oldCapacity / 0.75f)).toInt()
            } else {
                // 扩容到最大值
                newCapacity = Int.MAX_VALUE
            }
        }
        return newCapacity
    }


    /**
     * Wraps the pair in an immutable single-entry map, with first as the key and second as the
     * value, nulls included.
     */
    @JvmStatic
    fun pairToMap(pair: Pair<*, *>): Map<Any?, Any?> = Collections.singletonMap(pair.first, pair.second)


    /**
     * mkdirs also creates missing parent directories. An existing path, whether a file or a
     * directory, is left untouched.
     */
    @JvmStatic
    fun ensureDirectory(path: String) {
        val f: File = File(path)
        if (!f.exists()) {
            f.mkdirs()
        }
    }

    /**
     * Rounds to decimalPlaces by scaling with 10^decimalPlaces, truncating to an Int, and rounding
     * up when the cut-off fraction is at least 0.49. For example, roundValue(72.567, 1) scales to
     * 725.67, keeps 725 with fraction 0.67, and returns 72.6. The scaled value must fit in an Int.
     */
    @JvmStatic
    fun roundValue(
        value: Double, decimalPlaces: Int
    ): Double {
        // Number of multiplier, used to keep the number of decimal places
        val multiplier = Math.pow(10.0, decimalPlaces.toDouble()).toInt()
        // Scale the original value, convert to Int type, then type is converted to Double for subsequent rounding
        val temp = (value * multiplier).toInt().toDouble()
        // Operations that calculate the decimal digits
        val decimalPart = (value * multiplier - temp).toDouble()
        // Determine whether the decimal part of the rounding is realized based on the range of decimal part
        val roundedTemp =
            if (decimalPart >= 0.49f) (temp + 1).toInt() else temp.toInt() // Rounding, convert to Int type for return
        // The type is converted to Double for subsequent operation
        return roundedTemp / (multiplier * 1.0)
    }

    /**
     * Removes colons, upper-cases the text, and puts a colon after every two characters, so
     * "aabbccddeeff" becomes "AA:BB:CC:DD:EE:FF". With an odd number of characters, the last one
     * is not copied.
     */
    @JvmStatic
    fun formatMacAddress(str: String): String {
        var mac = str
        // 将所有的小写字母改成大写，并且删除mac里面的所有的冒号
        val replace = mac.replace(":", "")
        mac = replace.uppercase()

        val res = StringBuffer(16)
        var i = 0
        while (i < mac!!.length / 2) {
            // 每遍历两个字符，就再新的字符串加上一个冒号
            res.append(mac!!.substring(2 * i, 2 * (i + 1))).append(":")
            i++
        }
        // Drops the colon appended after the final pair.
        res.deleteCharAt(res.length - 1)
        return res.toString()
    }


    // Loads the configured remote icon of the device, falling back to a bundled drawable
    @JvmStatic
    fun loadDeviceIcon(ivLogo: AppCompatImageView?, item: ICAFDevice?) {
        // A null view leaves nothing to draw into, so the method returns. A null device clears the
        // image the view is showing.
        if (ivLogo == null) return
        if (item == null) {
            ivLogo.setImageBitmap(null)
        } else {
            val map: Map<String, String> = ICAFCommonlyCenter.getInstance().getHashMapAllDeviceIcon()
            var iconUrl: String? = null
            // Only device_type 3 has remote icon keys, and device_tag is checked before
            // device_sub_type. For every other type iconUrl stays null, so a bundled drawable is
            // used.
            if (item.device_type == 3) {
                if (item.device_tag == 1) iconUrl =
                    map["rs2151b"]
                else if (item.device_tag == 2) iconUrl =
                    map["rs2152b"]
                else if (item.device_tag == 3) iconUrl =
                    map["rs2150b"]
                else if (item.device_sub_type == 2)
                    iconUrl = map["light_effect"]
            }
            // For type 3, the bundled fallback follows the same tag-then-sub-type order as the
            // remote lookup. Type 2 picks by sub-type and, for sub-type 2, by the exact device
            // name. Type 1 picks by sub-type 3. Anything else gets the default scale logo.
            if (iconUrl.isNullOrEmpty()) {
                ivLogo.setImageResource(
                    when (item.device_type) {
                        3 -> {
                            if (item.device_tag == 1) R.drawable.ic_icm_svg_skip_device_rs2151b
                            else if (item.device_tag == 2) R.drawable.ic_icm_svg_skip_device_rs2152b
                            else if (item.device_tag == 3) R.drawable.ic_icm_svg_skip_device_rs2150b_d
                            else if (item.device_sub_type == 2) R.drawable.ic_icm_svg_skip_device_light_effect
                            else R.drawable.ic_icm_svg_skip_device_normal

                        }
                        2 -> {
                            when (item.device_sub_type) {
                                2 -> {
                                    if ("Kyranno" == item.name) {
                                        R.drawable.ic_icm_svg_group_device_height_dinosaur
                                    } else {
                                        R.drawable.ic_icm_svg_group_device_height_astronaut
                                    }
                                }

                                1 -> {
                                    R.drawable.ic_icm_svg_group_device_ruler
                                }

                                else -> {
                                    R.drawable.ic_icm_device_group_scale_logon_normal
                                }
                            }

                        }
                        1 -> {
                            if (item.device_sub_type == 3) {
                                R.drawable.ic_icm_device_group_scale_kitchen_logo_normal
                            } else R.drawable.ic_icm_device_group_scale_logon_normal


                        }

                        else ->
                            R.drawable.ic_icm_device_group_scale_logon_normal
                    }
                )
            } else {
                // A non-empty URL from the icon map is handed to ImageLoader instead of using a
                // bundled drawable.
                ImageLoader.load(ICAFApplication.instance, iconUrl, ivLogo)
            }
        }
    }


    /**
     * Rethrows the stored exception of a failed Result unchanged and does nothing on success, like
     * Result.getOrThrow without returning the value.
     */
    @JvmStatic
    fun throwIfFailure(result: Result<*>) {
        val error = result.exceptionOrNull()
        if (error != null) throw error
    }

    /**
     * Only the low 16 bits are used, so swapBytes16(0x1234) returns 0x3412 and any higher bits of
     * i are discarded.
     */
    @JvmStatic
    fun swapBytes16(i: Int): Int {
        // Mask to 16-bit, then swap the two bytes
        val v = i and 0xFFFF
        return ((v and 0xFF) shl 8) or ((v and 0xFF00) shr 8)
    }

    /**
     * Returns bit number bit of value as 0 or 1. For bit 31, the arithmetic right shift yields -1
     * when the sign bit is set, and the negation turns it back into 1.
     */
    @JvmStatic
    fun bitAt(value: Int, bit: Int): Int {
        val result: Int = (value and (1 shl bit)) shr bit
        return if (result < 0) -result else result
    }

    /**
     * Each byte becomes two upper-case hex digits. The mask with 255 makes negative bytes print as
     * 80 to FF instead of a sign-extended value. A space follows every fourth byte, so five bytes
     * give "01020304 05" and four give "01020304 " with a trailing space. Null gives an empty
     * string.
     */
    @JvmStatic
    fun bytesToHex(bArr: ByteArray?): String {
        if (bArr == null) {
            return ""
        }
        val res = StringBuffer(bArr.size * 2)
        for (i in bArr.indices) {
            res.append(String.format("%02X", bArr[i].toInt() and 255))
            val i2 = i + 1
            if (i2 % 4 == 0) {
                res.append(" ")
            }
        }
        return res.toString()
    }


    /**
     * Decodes a zero-terminated UTF-8 string: bytes from the first 0 onward are ignored, and with
     * no zero byte the whole array is decoded. A null array throws inside the try, so the result
     * is an empty string.
     */
    @JvmStatic
    fun bytesToString(bs: ByteArray?): String {
        return try {
            // 查找空终止符（0）的位置
            val length = bs!!.indexOfFirst { it == 0.toByte() }.takeIf { it != -1 } ?: bs.size
            // 转换为UTF-8字符串
            String(bs, 0, length, charset("UTF-8"))
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Truncates toward zero at one decimal place: 2.79 gives 2.7 and -2.79 gives -2.7. The value
     * times ten must fit in an Int.
     */
    @JvmStatic
    fun truncateOneDecimal(value: Double): Double =
        (value * 10).toInt() / 10.0

    /**
     * Closes a resource at the end of a block that may have failed. With no pending cause, a
     * failure from close propagates. With a cause, the close failure is passed with it to
     * AppUtils.addSuppressedException and is not thrown, so cause stays the error the caller deals
     * with. A null closeable is ignored.
     */
    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        when {
            closeable == null -> {}
            cause == null -> closeable.close()
            else -> try {
                closeable.close()
            } catch (closeException: Throwable) {
                AppUtils.addSuppressedException(cause, closeException)
            }
        }
    }



    /**
     * Renders a list as bracketed, comma-separated text, recursing into nested maps and lists.
     * Other elements are appended through their string form without quoting, so listOf(1,
     * mapOf("a" to 2)) yields [1,{a:2}]. A null list gives "[]".
     */
    @JvmStatic
    fun listToJson(list: List<*>?): String {
        if (list == null) return "[]"
        val builder = StringBuffer(32)
        builder.append("[")
        var i = 0
        val end = list.size
        for (value in list) {
            val fixedValue = when (value) {
                is Map<*, *> -> mapToJson(value)
                is List<*> -> listToJson(value)
                else -> value
            }
            builder.append(fixedValue)
            // The counter i tracks the position so the comma is left out after the last element.
            if (i != end - 1) {
                builder.append(",")
            }
            i++
        }
        builder.append("]")
        return builder.toString()

    }
    /**
     * Renders a map the same way: each entry is written as key, colon and value, so mapOf("a" to
     * listOf(1, 2)) yields {a:[1,2]}. Entries follow the map's own iteration order, and a null map
     * gives "{}".
     */
    @JvmStatic
    fun mapToJson(row: Map<*, *>?): String {
        if (row == null) return "{}"
        val builder = StringBuffer(32)
        builder.append("{")
        var i = 0
        val end = row.size
        for ((key, value) in row) {
            val fixedValue = when (value) {
                is Map<*, *> -> mapToJson(value)
                is List<*> -> listToJson(value)
                else -> value
            }
            builder.append(key.toString() + ":" + fixedValue)
            if (i != end - 1) {
                builder.append(",")
            }
            i++
        }
        builder.append("}")
        return builder.toString()
    }
    /**
     * Wraps the exception in a failed Result, the kind of value that throwIfFailure rethrows.
     */
    @JvmStatic
    fun createFailure(exception: Throwable): Result<Nothing> = Result.failure(exception)
    /**
     * Deletes a single file directly, or a directory and all its contents through deleteDirectory.
     * A path that does not exist is ignored.
     */
    @JvmStatic
    fun deletePath(path: String) {
        val file = File(path)
        if (!file.exists()) {
            return
        }
        if (file.isFile) {
            val file2 = File(path)
            if (file2.exists() && file2.isFile) {
                file2.delete()
            }
            return
        }
        deleteDirectory(path)
    }

    /**
     * Recursively deletes a directory tree, first adding a trailing separator to the path if it
     * lacks one. Files are deleted and subdirectories are recursed into. The first failure stops
     * the walk and returns false, and entries deleted before it stay deleted. The directory itself
     * is removed only after its contents, because File.delete fails on a non-empty directory.
     */
    @JvmStatic
    fun deleteDirectory(str: String): Boolean {
        var dirPath = str
        val separator = File.separator
        if (!str!!.endsWith(separator)) {
            val separator2 = File.separator
            dirPath = "$str$separator2"
        }
        val dirFile = File(dirPath)
        // A missing path or a plain file returns false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return false
        }
        var isFileDeleted = true
        val files = dirFile.listFiles()
        if (files != null) {
            for (entry in files) {
                if (entry.isFile()) {
                    val filePath = entry.absolutePath

                    val file = File(filePath)
                    if (file.exists() && file.isFile()) {
                        isFileDeleted = file.delete()
                    } else {
                        isFileDeleted = false
                    }

                    if (!isFileDeleted) {
                        break
                    }
                } else if (entry.isDirectory()) {
                    isFileDeleted = deleteDirectory(entry.absolutePath)
                    if (!isFileDeleted) {
                        break
                    }
                }
            }
        }
        if (!isFileDeleted) {
            return false
        }
        return dirFile.delete()
    }
    /**
     * Compares two characters, with optional case folding. After upper-casing, it also compares
     * the lower-case forms of the upper-cased characters, which catches characters whose upper-
     * and lower-case mappings do not round-trip.
     */
    @JvmStatic
    fun charEquals(c1: Char, c2: Char, ignoreCase: Boolean): Boolean {
        if (c1 == c2) return true
        if (!ignoreCase) return false
        // using Character.toUpperCase() to realize ignoreCase
        val uc1: Char = Character.toUpperCase(c1)
        val uc2: Char = Character.toUpperCase(c2)
        if (uc1 != uc2) {
            /* If characters don't match but case may be ignored,
               try converting both characters to lower case.
               If the results match, then the comparison scan should
               continue.
             */
            val lc1: Char = Character.toLowerCase(uc1)
            val lc2: Char = Character.toLowerCase(uc2)
            return (lc1 == lc2)
        }
        return true
    }

    /**
     * Whole seconds since the Unix epoch; the millisecond remainder is cut off.
     */
    @JvmStatic
    fun currentTimeSeconds(): Long {
        return System.currentTimeMillis() / 1000
    }
    /**
     * Returns the index of the first element whose viewType equals viewType, or -1 for a null or
     * empty list or no match. Every element is cast to ICAFRvCommonInfo and must be non-null.
     */
    @JvmStatic
    fun indexOfViewType(viewType: Int, list: List<*>?): Int {
        var index = -1
        if (list != null && list.size > 0) {
            val size = list.size
            for (i in 0 until size) {
                val info = list[i] as ICAFRvCommonInfo?
                if (info!!.viewType == viewType) {
                    index = i
                    break
                }
            }
        }
        return index
    }
    /**
     * Maps 1 to 36 to the WLA type with the same number. 21 has no branch, so 21 and any value
     * outside 1 to 36 fall back to WLA01, the same value getDefaultBfaType returns.
     */
    @JvmStatic
    fun getBfaTypeByIndex(index: Int): ICBFAType {
        return when (index) {
            1 -> ICBFAType.ICBFATypeWLA01
            2 -> ICBFAType.ICBFATypeWLA02
            3 -> ICBFAType.ICBFATypeWLA03
            4 -> ICBFAType.ICBFATypeWLA04
            5 -> ICBFAType.ICBFATypeWLA05
            6 -> ICBFAType.ICBFATypeWLA06
            7 -> ICBFAType.ICBFATypeWLA07
            8 -> ICBFAType.ICBFATypeWLA08
            9 -> ICBFAType.ICBFATypeWLA09
            10 -> ICBFAType.ICBFATypeWLA10
            11 -> ICBFAType.ICBFATypeWLA11
            12 -> ICBFAType.ICBFATypeWLA12
            13 -> ICBFAType.ICBFATypeWLA13
            14 -> ICBFAType.ICBFATypeWLA14
            15 -> ICBFAType.ICBFATypeWLA15
            16 -> ICBFAType.ICBFATypeWLA16
            17 -> ICBFAType.ICBFATypeWLA17
            18 -> ICBFAType.ICBFATypeWLA18
            19 -> ICBFAType.ICBFATypeWLA19
            20 -> ICBFAType.ICBFATypeWLA20
            22 -> ICBFAType.ICBFATypeWLA22
            23 -> ICBFAType.ICBFATypeWLA23
            24 -> ICBFAType.ICBFATypeWLA24
            25 -> ICBFAType.ICBFATypeWLA25
            26 -> ICBFAType.ICBFATypeWLA26
            27 -> ICBFAType.ICBFATypeWLA27
            28 -> ICBFAType.ICBFATypeWLA28
            29 -> ICBFAType.ICBFATypeWLA29
            30 -> ICBFAType.ICBFATypeWLA30
            31 -> ICBFAType.ICBFATypeWLA31
            32 -> ICBFAType.ICBFATypeWLA32
            33 -> ICBFAType.ICBFATypeWLA33
            34 -> ICBFAType.ICBFATypeWLA34
            35 -> ICBFAType.ICBFATypeWLA35
            36 -> ICBFAType.ICBFATypeWLA36
            else -> ICBFAType.ICBFATypeWLA01
        }
    }
    @JvmStatic
    fun getDefaultBfaType(): ICBFAType {
        return ICBFAType.ICBFATypeWLA01
    }
    /**
     * Builds a new mutable list [1, 2, 3, 4, 5] on each call, so callers may change it freely.
     */
    @JvmStatic
    fun createNumberList(): ArrayList<Int> {

        val numbers: ArrayList<Int> = ArrayList()
        numbers.add(1)
        numbers.add(2)
        numbers.add(3)
        numbers.add(4)
        numbers.add(5)
        return numbers
    }
    /**
     * Returns a four-element array for one body segment: the display value, its unit symbol, a
     * status and a color. Positions 0 to 4 choose left arm, right arm, all body, left leg and
     * right leg, and any other position uses 0.0. isFat switches to the *_muscle getters.
     */
    @JvmStatic
    fun getElectrodeValues(
        position: Int,
        electrode: ICAFElectrode,
        isFat: Boolean,
        showRatio: Boolean,
        sex: Int,
        weightUnit: Int
    ): Array<Any?> {
        // value feeds the percentage display and every status and color lookup, while valuekg is
        // used only for the weight display.
        val value = when (position) {
            0 -> if (isFat) electrode.getLeft_arm_muscle() else electrode.getLeft_arm()
            1 -> if (isFat) electrode.getRight_arm_muscle() else electrode.getRight_arm()
            2 -> if (isFat) electrode.getAll_body_muscle() else electrode.getAll_body()
            3 -> if (isFat) electrode.getLeft_leg_muscle() else electrode.getLeft_leg()
            4 -> if (isFat) electrode.getRight_leg_muscle() else electrode.getRight_leg()
            else -> 0.0
        }

        val valuekg = when (position) {
            0 -> if (isFat) electrode.getLeft_arm_muscle_kg() else electrode.getLeft_arm_kg()
            1 -> if (isFat) electrode.getRight_arm_muscle_kg() else electrode.getRight_arm_kg()
            2 -> if (isFat) electrode.getAll_body_muscle_kg() else electrode.getAll_body_kg()
            3 -> if (isFat) electrode.getLeft_leg_muscle_kg() else electrode.getLeft_leg_kg()
            4 -> if (isFat) electrode.getRight_leg_muscle_kg() else electrode.getRight_leg_kg()
            else -> 0.0
        }

        // Both strings are formatted up front, and showRatio only chooses which one goes into the
        // result. The percentage is formatted with unit code 4.
        var displayValue = WeightUtils.formatWeightWithUnit(valuekg, weightUnit, "")

        val percentageValue = WeightUtils.formatWeightWithUnit(value, 4, "")
        return arrayOf<Any?>(
            if (showRatio) percentageValue else displayValue,
            if (showRatio) "%" else WeightUtils.getWeightUnitSymbol(weightUnit),
            if (isFat) {
                // With isFat, the arm positions 0 and 1 are judged against a range chosen by sex,
                // and the other positions against the default ratio range. Otherwise the default
                // weight range applies. Status and color use the same range.
                when (position) {
                    0, 1 -> AppUtils.getBodyIndexStatus(value, AppUtils.getRangeBySex(sex))
                    else -> AppUtils.getBodyIndexStatus(value, AppUtils.getDefaultRatioRange())
                }
            } else {
                AppUtils.getBodyIndexStatus(value, AppUtils.getDefaultWeightRange())
            },
            if (isFat) {
                when (position) {
                    0, 1 -> AppUtils.getBodyIndexColor(value, AppUtils.getRangeBySex(sex))
                    else -> AppUtils.getBodyIndexColor(value, AppUtils.getDefaultRatioRange())
                }
            } else {
                AppUtils.getBodyIndexColor(value, AppUtils.getDefaultWeightRange())
            }
        )
    }

    /**
     * Collects getId() of every item in order; a null id throws NullPointerException.
     */
    @JvmStatic
    fun extractIds(list: ArrayList<ICAFRvCommonInfo>): ArrayList<Int> {
        val resultList: ArrayList<Int> = ArrayList()
        for (info in list) {
            resultList.add(info!!.getId()!!)
        }
        return resultList
    }
    /**
     * Returns which bucket of the ascending boundary array the value falls in: 0 below range[0],
     * i+1 when range[i] <= value < range[i+1], and range.size at or above the last boundary. With
     * range [18.5, 24.0, 28.0], 22.0 gives 1, 10.0 gives 0 and 30.0 gives 3. A null or empty range
     * gives 0.
     */
    @JvmStatic
    fun getPositionInRange2(range: DoubleArray?, value: Double, unit: Int): Int {
        if (range != null) {
            val lenght = range.size
            if (lenght > 0) {
                var valuefixed = value
                // Before comparing, the value is rounded by a WeightUtils helper chosen by unit
                // (1, 0 or any other unit). If that formatting throws, the raw value is compared
                // instead.
                try {
                    if (unit == 1) {
                        valuefixed = WeightUtils.formatAbsOneDecimal(value).toDouble()

                    } else if (unit == 0) {
                        valuefixed = (WeightUtils.roundToTenthsAlt(value.toFloat()) / 10).toDouble()
                    } else {
                        valuefixed = WeightUtils.formatDecimalPlaces(value, 2).toDouble()
                    }

                } catch (e: Exception) {
                    valuefixed = value

                }

                Log.v("CalculateUtil", "getPositionInRange() value:" + value  + "  valueFormat:" + valuefixed)

                return if (valuefixed < range.get(0)) {
                    0
                } else if (valuefixed >= range.get(lenght - 1)) {
                    lenght
                } else {
                    var i = 0
                    while (i < lenght) {
                        // Reaching the last index means no pair of neighbouring boundaries held
                        // the value, for example when range is not sorted ascending or the value
                        // is NaN, and 0 is returned.
                        if (i + 1 >= lenght) {
                            return 0
                        } else if (range.get(i) <= valuefixed && valuefixed < range.get(i + 1)) {
                            return i + 1
                        }
                        i++
                    }
                    0
                }
            }
        }
        return 0
    }



    /**
     * Finds a whole-number ruler value aligned to limitStep. Returns 0.0 when limitStep is not
     * positive or no candidate matches. Both branches compare the Double remainder with exactly
     * 0.0.
     */
    @JvmStatic
    fun getRulerLimitScale2(isUserLocal: Boolean, limitStep: Double, scale: Double, maxDecimalRange: Double): Double {
        var validScale: Int = 0
        if (limitStep > 0) {
            val maxInt = maxDecimalRange.toInt()
            if (isUserLocal) {
                for (i in 0 until 10000 + maxInt) {
                    // With isUserLocal, candidates count up from maxInt, and the first whose
                    // distance from scale is a multiple of limitStep wins. For maxDecimalRange
                    // 10.7, scale 0.5 and limitStep 0.5, centimeter 10 gives 9.5 % 0.5 == 0.0, so
                    // the result is 10.0.
                    val centimeter = i + maxInt // Starting from maxDecimalRange

                    val decimalPart = centimeter - scale

                    if (decimalPart % limitStep == 0.0) {
                        validScale = centimeter
                        break
                    }
                }

            } else {
                // Otherwise candidates count down from maxInt to 1, and the first multiple of
                // limitStep wins; maxInt 10 with limitStep 3 returns 9.0.
                for (i in 0 until maxInt) {
                    val decimalPart = maxInt - i
                    if (decimalPart % limitStep == 0.0) {
                        validScale = decimalPart
                        break
                    }
                }
            }
        }
        Log.v("CalculateUtil", "getRulerLimitScale() scale:$validScale")
      return  validScale.toDouble()
    }

}
