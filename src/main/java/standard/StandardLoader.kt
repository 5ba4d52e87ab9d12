package standard

import cn.galvilio.ICAFApplication
import cn.galvilio.center.height_standard.entity.ICAFHeightStandard
import com.alibaba.fastjson.JSON
import java.io.File

/**
 * Reads the height standards that HeightStandardCenter unzips into [dir]: male.json and
 * female.json, one ICAFHeightStandard a month of age from 0 to 228 (WHO growth standards to 5
 * years, WHO 2007 reference from 5 to 19 years).
 */
object StandardLoader {

    /** files/height_standard */
    @JvmStatic
    fun dir(): File = File(ICAFApplication.instance.filesDir, "height_standard")

    @JvmStatic
    fun loadMaleStandard(): List<ICAFHeightStandard> = load(File(dir(), "male.json"))

    @JvmStatic
    fun loadFemaleStandard(): List<ICAFHeightStandard> = load(File(dir(), "female.json"))

    /** An empty list when the file is missing. */
    @JvmStatic
    fun load(file: File): List<ICAFHeightStandard> =
        if (file.exists()) JSON.parseArray(file.readText(), ICAFHeightStandard::class.java) else emptyList()

    /** Keyed by age in months; a month with no standard has no key. */
    @JvmStatic
    fun toHashMap(list: List<ICAFHeightStandard>): HashMap<Int, ICAFHeightStandard> =
        list.associateByTo(HashMap()) { it.age_month }
}
