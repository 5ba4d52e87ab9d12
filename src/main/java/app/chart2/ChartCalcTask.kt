/*
 * Builds chart data for one of two owners as a background ThreadHelper task. When taskType is 0,
 * it turns weight records into ICAFChartWeight rows that carry one ICAFBodyIndexInfo per index id.
 * For any other taskType, it turns ICAFHeight girth records into ICAFChartGirth rows. Both
 * branches then run the same pipeline on the owner's shared collections: refill the row list,
 * regroup values by id into trendMap, collapse them per day, month and year with groupByDate, and
 * pass the groups through fillTrend. Those collections are cleared and rewritten in place during
 * execute. The listener is told only after every step has run.
 */
package app.chart2

import android.os.Handler
import android.os.Looper

import algorithm.BodyFatAlgorithm
import app.bodyindex.BodyIndexConfig
import app.body.BodyIndexCalculator
import app.cache.store.ThreadHelper
import girthchart.GirthChartData
import app.log.XLogger
import app.util.WeightUtils
import app.util2.AppUtil

import cn.galvilio.base.ICAFBodyIndexInfo
import cn.galvilio.center.girth.entity.ICAFGirthType
import cn.galvilio.center.height.entity.ICAFHeight
import cn.galvilio.center.weight.entity.ICAFWeight
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartGirth
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartWeight


import java.util.Calendar

/**
 * owner and callback are untyped, and execute casts them by taskType. taskType 0 needs a
 * ChartDataManager and its OnFinishListener or null. Any other value needs a GirthChartData and
 * its listener. Otherwise the cast throws ClassCastException.
 */
class ChartCalcTask(
    val owner: Any,
    items: ArrayList<*>,
    callback: Any?,
    val taskType: Int,
) : ThreadHelper.Task {

    val items: List<*> = items
    val callback: Any? = callback

    override fun execute() {
        when (taskType) {
            0 -> {
                val mgr = owner as ChartDataManager
                val listener = callback as ChartDataManager.OnFinishListener?
                val t0 = System.currentTimeMillis()
                // Clearing first means the rows from an earlier run are replaced, not appended to,
                // when addAll runs below.
                mgr.chartWeights.clear()
                // Null elements are dropped by mapNotNull, and every other element must be an
                // ICAFWeight or the cast throws.
                val tmp = items.mapNotNull { weight ->
                    val w = weight as ICAFWeight? ?: return@mapNotNull null
                    val cw = ICAFChartWeight().apply {
                        measured_time = w.measure_time
                        val cal = Calendar.getInstance()
                        // measure_time is in seconds, and multiplying by 1000 gives the
                        // milliseconds Calendar expects; the fields are then read in the device's
                        // default time zone.
                        cal.timeInMillis = measured_time * 1000L
                        day = cal.get(Calendar.DAY_OF_MONTH)
                        // Calendar.MONTH is zero-based, so a value of 2 is stored as month 3.
                        month = cal.get(Calendar.MONTH) + 1
                        year = cal.get(Calendar.YEAR)
                        val ds = if (day < 10) "0$day" else "$day"
                        val ms = if (month < 10) "0$month" else "$month"
                        val ys = "$year"
                        // Day and month are zero-padded to two digits so keys of the same year
                        // compare as text. For example, day 5 and Calendar.MONTH 2 give a day key
                        // ending in "-03-05" and a month key ending in "-03".
                        strKeyDay = "$ys-$ms-$ds"
                        strKeyMonth = "$ys-$ms"
                        strKeyYear = ys
                        icafWeight = w
                    }
                    val icafWeight = cw.icafWeight
                    if (icafWeight != null) {
                        // derived composition values (kg amounts, lean mass, heart rate index)
                        val composition = icafWeight.icafComposition
                        composition.healthWeight = BodyFatAlgorithm.healthWeight(icafWeight.sex, icafWeight.height)
                        // Each Kg field is its percentage applied to body weight; for example, 80
                        // kg with proteinPercent 20.0 gives 16.0.
                        composition.proteinPercentKg = icafWeight.weight_kg * composition.proteinPercent / 100.0
                        composition.moisturePercentKg = icafWeight.weight_kg * composition.moisturePercent / 100.0
                        composition.musclePercentKg = icafWeight.weight_kg * composition.musclePercent / 100.0
                        composition.smPercentKg = icafWeight.weight_kg * composition.smPercent / 100.0
                        composition.bfrKg = icafWeight.weight_kg * icafWeight.doublePbf / 100.0
                        // noBfrKg is written only when a body-fat percentage is present; otherwise
                        // it keeps whatever the composition already held.
                        if (icafWeight.doublePbf > 0.0) {
                            composition.noBfrKg = icafWeight.weight_kg - icafWeight.weight_kg * icafWeight.doublePbf / 100.0
                        }
                        // hrIndex is computed only for a positive heart rate, so a zero reading
                        // leaves it untouched.
                        if (composition.hr > 0) {
                            composition.hrIndex = BodyFatAlgorithm.hrIndex(icafWeight.height, composition.hr, icafWeight.weight_kg)
                        }
                        // values maps each body-index id to its raw number. Ids 2 and 15 both come
                        // from the bmi string via parseDoubleSafe. The Kg, hrIndex and
                        // healthWeight entries read fields computed just above, so those
                        // assignments must stay before this block.
                        val indexIds = BodyIndexConfig.defaultBodyIndexIds()
                        val indexComposition = icafWeight.icafComposition
                        val values = HashMap<Int, Double>()
                        values[1] = icafWeight.weight_kg
                        values[2] = WeightUtils.parseDoubleSafe(icafWeight.bmi)
                        values[4] = WeightUtils.parseDoubleSafe(icafWeight.pbf)
                        values[19] = indexComposition.musclePercent
                        values[20] = indexComposition.smPercent
                        values[21] = indexComposition.subcutaneousFatPercent
                        values[22] = indexComposition.visceralFat
                        values[11] = indexComposition.moisturePercent
                        values[17] = indexComposition.proteinPercent
                        values[18] = indexComposition.musclePercentKg
                        values[25] = indexComposition.smPercentKg
                        values[10] = indexComposition.moisturePercentKg
                        values[16] = indexComposition.proteinPercentKg
                        values[7] = indexComposition.physicalAge
                        values[6] = indexComposition.bmr
                        values[13] = indexComposition.hr.toDouble()
                        values[14] = indexComposition.hrIndex
                        values[3] = indexComposition.bfrKg
                        values[5] = indexComposition.boneMass
                        values[12] = indexComposition.noBfrKg
                        values[26] = indexComposition.healthWeight
                        values[15] = WeightUtils.parseDoubleSafe(icafWeight.bmi)
                        values[9] = indexComposition.bodyType.toDouble()
                        values[8] = indexComposition.bodyScore
                        values[23] = indexComposition.weightControl
                        val map = HashMap<Int, ICAFBodyIndexInfo>()
                        for (id in indexIds) {
                            val info = ICAFBodyIndexInfo()
                            info.setnIndexType(id)
                            // Every id returned by defaultBodyIndexIds needs a key in values, or
                            // the !! throws and the whole task stops before the listener is
                            // called.
                            info.valueOrigin = values[id]!!
                            val indexConfig = mgr.indexConfig
                            // An id with no configured unit gets -1, and one with no configured
                            // precision gets 1 decimal.
                            val unitCode = indexConfig.unitCodesByType[id] as Int? ?: -1
                            val indexDecimal = indexConfig.flagsByType[id] as Int? ?: 1
                            // Id 1 takes its precision from the weight record and unit, not from
                            // flagsByType (the decimal counts).
                            info.decimal = if (id == 1) WeightUtils.getWeightUnitPrecision(icafWeight, unitCode) else indexDecimal
                            info.setnUnit(unitCode)
                            info.unit = indexConfig.unitsByType[id] as String?
                            info.strIndexName = AppUtil.getTranslatedString(indexConfig.titlesByType[id] as Int)
                            // The text is formatted from the raw value using the unit and decimal
                            // set just above, so those setters must run first.
                            val v = BodyIndexCalculator.formatValue(id, info.getnUnit(), info.decimal, info.valueOrigin, 0.0)
                            info.value = v
                            // Each info keeps its source record and the row's measured_time, which
                            // groupByDate compares when keeping one entry per date key.
                            info.icafWeightLast = icafWeight
                            info.measured_time = cw.measured_time
                            map[id] = info
                        }
                        cw.hashMapLastBodyIndex = map
                    }
                    cw
                }
                mgr.chartWeights.addAll(tmp)
                XLogger.logVerbose("CHART", "ChartDataManager", "calculateAllChartData() getListChartWeight TIME:" + (System.currentTimeMillis() - t0) + "list size:" + items.size)
                val t1 = System.currentTimeMillis()
                // trendMap is rebuilt from scratch. For each id it collects that id's infos across
                // all rows in the order of items, skipping any whose raw value is zero or
                // negative. An id with no positive reading therefore gets no key at all.
                mgr.trendMap.clear()

                val allIds = BodyIndexConfig.defaultBodyIndexIds()
                for (id in allIds) {
                    for (cw in mgr.chartWeights) {
                        val info = cw.hashMapLastBodyIndex[id]
                        if (info != null && info.valueOrigin > 0) {
                            // trendMap is declared with read-only List values; the cast to
                            // MutableList works because every list stored here is an ArrayList
                            // created just below.
                            var ll = mgr.trendMap[id] as MutableList<ICAFBodyIndexInfo>?
                            if (ll == null) {
                                ll = ArrayList()
                                mgr.trendMap[id] = ll
                            }
                            ll.add(info)
                        }
                    }
                }
                XLogger.logVerbose("CHART", "ChartDataManager", "calculateAllChartData() setTrendBodyIndexMap TIME:" + (System.currentTimeMillis() - t1))
                val t2 = System.currentTimeMillis()
                // Day grouping always runs. When the manager has limitRecent set, month and year
                // grouping and their trends are skipped, leaving monthMap, yearMap, monthTrend and
                // yearTrend as they were.
                ChartDataManager.groupByDate(1011, mgr.dayMap, mgr.trendMap)
                val limitRecent = mgr.limitRecent
                if (!limitRecent) {
                    ChartDataManager.groupByDate(1012, mgr.monthMap, mgr.trendMap)
                    ChartDataManager.groupByDate(1013, mgr.yearMap, mgr.trendMap)
                }
                XLogger.logVerbose("CHART", "ChartDataManager", "calculateAllChartData() setListDayOrMonthOrYear TIME:" + (System.currentTimeMillis() - t2))
                val t3 = System.currentTimeMillis()
                // fillTrend reads the grouped maps, so it must come after groupByDate; with
                // limitRecent set it also cuts each day trend to 30 entries.
                mgr.fillTrend(1011, mgr.dayTrend, mgr.dayMap)
                if (!limitRecent) {
                    mgr.fillTrend(1012, mgr.monthTrend, mgr.monthMap)
                    mgr.fillTrend(1013, mgr.yearTrend, mgr.yearMap)
                }
                XLogger.logVerbose("CHART", "ChartDataManager", "calculateAllChartData() setTrendBodyIndexMapEmpty TIME:" + (System.currentTimeMillis() - t3))

                // onFinish is posted to the main looper so the listener runs on the main thread
                // after every map is filled; a null listener means nothing is posted.
                listener?.let {
                    Handler(Looper.getMainLooper()).post { it.onFinish() }
                }
            }
            else -> {
                val mgr = owner as GirthChartData
                val listener = callback as GirthChartData.OnFinishListener?
                val t0 = System.currentTimeMillis()
                mgr.chartGirths.clear()

                val tmp = ArrayList<ICAFChartGirth>()
                // Names use the same string ids as the measurement map built below. Fixed parts
                // use their number as text and custom parts use their combineId. Id 200 gets a
                // name but no value from the fixed girth fields.
                val allIds = ICAFGirthType.getChartStrAllIds()
                val allNames = HashMap<String, String>().apply {
                    put(1.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_part_head))
                    put(2.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_part_neck))
                    put(3.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_part_shoulder))
                    put(4.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_part_chest))
                    put(7.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_part_Waist))
                    put(8.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_part_hip))
                    put(5.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_part_arm_left))
                    put(6.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_part_arm_right))
                    put(9.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_part_thigh_left))
                    put(10.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_part_thigh_right))
                    put(11.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_part_calf_left))
                    put(12.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_part_calf_right))
                    put(200.toString(), AppUtil.getTranslatedString(R.string.ruler_girth_waist_to_hip))
                    ICAFGirthType.getCustomShowPart().forEach { part -> put(part.combineId, part.getType_name()) }
                }

                for (item in items) {
                    // Null elements are skipped; every other element must be an ICAFHeight or the
                    // cast throws.
                    val h = item as ICAFHeight? ?: continue
                    val cg = ICAFChartGirth().apply {
                        measured_time = h.measure_time
                        val cal = Calendar.getInstance()
                        // This uses the same seconds-to-milliseconds conversion and key format as
                        // the weight branch.
                        cal.timeInMillis = measured_time * 1000L
                        day = cal.get(Calendar.DAY_OF_MONTH)
                        month = cal.get(Calendar.MONTH) + 1
                        year = cal.get(Calendar.YEAR)
                        val ds = if (day < 10) "0$day" else "$day"
                        val ms = if (month < 10) "0$month" else "$month"
                        val ys = "$year"
                        strKeyDay = "$ys-$ms-$ds"
                        strKeyMonth = "$ys-$ms"
                        strKeyYear = ys
                        icafHeight = h
                    }
                    val girth = cg.icafHeight
                    if (girth != null) {
                        val precisions = WeightUtils.getGirthPrecision(girth)
                        val unitType = mgr.unitType
                        // getGirthPrecision yields two precisions. unitType 1 takes the first and
                        // every other unit type the second, while both are still handed to
                        // formatWeightValue below.
                        val precision = if (unitType == 1) precisions[0] else precisions[1]

                        val map = HashMap<String, Int>()
                        val ext = girth.girthExt
                        map[1.toString()] = ext.head
                        map[2.toString()] = ext.neck
                        map[3.toString()] = ext.shoulder
                        map[4.toString()] = ext.chest
                        map[5.toString()] = ext.arm_l
                        map[6.toString()] = ext.arm_r
                        map[7.toString()] = ext.waist
                        map[8.toString()] = ext.hip
                        map[9.toString()] = ext.thigh_l
                        map[10.toString()] = ext.thigh_r
                        map[11.toString()] = ext.calf_l
                        map[12.toString()] = ext.calf_r
                        // Custom parts go in under their combineId, so a combineId equal to a
                        // fixed id's text would replace that fixed value.
                        ext.list_custom?.forEach { part -> map[part.combineId] = part.value }

                        val hMap = HashMap<String, ICAFBodyIndexInfo>()
                        // An info is made for every chart id, even when the record has no value
                        // for it. In that case valueOrigin and value keep their defaults, and
                        // trendMap only picks the info up if valueOrigin is above zero.
                        for (id in allIds) {
                            val info = ICAFBodyIndexInfo()
                            info.setnUnit(unitType)
                            info.icafHeightLast = girth
                            info.decimal = precision
                            info.unit = WeightUtils.getHeightUnitName(unitType)
                            info.measured_time = cg.measured_time
                            info.strIndexType = id
                            map[id]?.let { v ->
                                info.valueOrigin = v.toDouble()
                                info.value = WeightUtils.formatWeightValue(
                                    false, v.toLong(), unitType, precisions
                                )
                            }
                            // Ids with no entry in allNames get a null name.
                            info.strIndexName = allNames[id]
                            hMap[id] = info
                        }
                        cg.hashMapLastBodyIndex = hMap
                    }
                    tmp.add(cg)
                }
                mgr.chartGirths.addAll(tmp)
                XLogger.logVerbose("CHART", "ICMGirthChartDataManager", "calculateAllChartData() getListChartWeight TIME:" + (System.currentTimeMillis() - t0) + "list size:" + items.size)

                val t1 = System.currentTimeMillis()
                mgr.trendMap.clear()
                for (id in ICAFGirthType.getChartStrAllIds()) {
                    for (cg in mgr.chartGirths) {
                        val info = cg.hashMapLastBodyIndex[id]
                        if (info != null && (info.valueOrigin > 0)) {
                            // getOrPut creates an id's list on its first positive reading, so, as
                            // in the weight branch, ids with no positive value get no key.
                            mgr.trendMap.getOrPut(id) { ArrayList() }.add(info)
                        }
                    }
                }
                XLogger.logVerbose("CHART", "ICMGirthChartDataManager", "calculateAllChartData() setTrendBodyIndexMap TIME:" + (System.currentTimeMillis() - t1))

                val t2 = System.currentTimeMillis()
                // Unlike the weight branch, all three groupings and trends always run here,
                // through the static GirthChartData helpers.
                GirthChartData.groupByDate(1011, mgr.dayMap, mgr.trendMap)
                GirthChartData.groupByDate(1012, mgr.monthMap, mgr.trendMap)
                GirthChartData.groupByDate(1013, mgr.yearMap, mgr.trendMap)
                XLogger.logVerbose("CHART", "ICMGirthChartDataManager", "calculateAllChartData() setListDayOrMonthOrYear TIME:" + (System.currentTimeMillis() - t2))

                val t3 = System.currentTimeMillis()
                GirthChartData.fillTrend(1011, mgr.dayTrend, mgr.dayMap)
                GirthChartData.fillTrend(1012, mgr.monthTrend, mgr.monthMap)
                GirthChartData.fillTrend(1013, mgr.yearTrend, mgr.yearMap)
                XLogger.logVerbose("CHART", "ICMGirthChartDataManager", "calculateAllChartData() setTrendBodyIndexMapEmpty TIME:" + (System.currentTimeMillis() - t3))

                listener?.let {
                    Handler(Looper.getMainLooper()).post { it.onFinish() }
                }
            }
        }
    }
}
