/*
 * Holds the weight-chart state that ChartCalcTask fills: the chart rows, trendMap, the day, month
 * and year grouped maps, and the trends built from them, all keyed by body-index id. groupByDate
 * collapses each id's list to one entry per date key and sorts it. fillTrend then passes each
 * group through SharedHelpers.fillTrendGaps, trimming day trends to 30 entries when limitRecent is
 * set. isTooLarge is a separate size check on a raw list of weight records.
 */
package app.chart2

import android.content.Context
import android.text.TextUtils

import app.bodyindex.BodyIndexConfig
import app.height.claim.ClaimSortComparator
import app.util.WeightUtils

import cn.galvilio.base.ICAFBodyIndexInfo
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.weight.entity.ICAFWeight
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartWeight

import app.internal.SharedHelpers
import kotlin.math.abs

import java.util.Collections

class ChartDataManager {
    interface OnFinishListener {
        fun onFinish()
    }

    val chartWeights: ArrayList<ICAFChartWeight> = ArrayList()
    val trendMap = HashMap<Int, List<ICAFBodyIndexInfo>>()
    @JvmField
    val dayMap = HashMap<Int, List<ICAFBodyIndexInfo>>()
    @JvmField
    val monthMap = HashMap<Int, List<ICAFBodyIndexInfo>>()
    @JvmField
    val yearMap = HashMap<Int, List<ICAFBodyIndexInfo>>()
    @JvmField
    val dayTrend = HashMap<Int, List<ICAFBodyIndexInfo>>()
    @JvmField
    val monthTrend = HashMap<Int, List<ICAFBodyIndexInfo>>()
    @JvmField
    val yearTrend = HashMap<Int, List<ICAFBodyIndexInfo>>()
    @JvmField
    val indexConfig: BodyIndexConfig
    /**
     * Only the two-argument constructor sets this. It makes ChartCalcTask skip month and year
     * work, and makes fillTrend keep at most 30 day entries per id.
     */
    var limitRecent = false

    constructor(context: Context) {
        indexConfig = BodyIndexConfig(context)
        // Both constructors load the configuration and then apply the weight unit currently set in
        // ICAFCommonlyCenter.
        indexConfig.setWeightUnit(ICAFCommonlyCenter.getInstance().unitWeight)
    }

    /**
     * 只计算日数据，日趋势只保留最近30条。
     */
    constructor(context: Context, @Suppress("UNUSED_PARAMETER") mode: Int) {
        limitRecent = true
        indexConfig = BodyIndexConfig(context)
        indexConfig.setWeightUnit(ICAFCommonlyCenter.getInstance().unitWeight)
    }

    fun fillTrend(groupType: Int, result: HashMap<Int, List<ICAFBodyIndexInfo>>, source: HashMap<Int, List<ICAFBodyIndexInfo>>) {
        for ((id, list) in source) {
            result[id] = SharedHelpers.fillTrendGaps(groupType, list)
            if (limitRecent && groupType == 1011) {
                val daily = result[id]
                if (daily != null && daily.size > 30) {
                    val limited = ArrayList<ICAFBodyIndexInfo>()
                    // The loop walks back 30 places from the end; with 45 entries it takes indices
                    // 44 down to 15. Because that reverses their order, they are sorted again with
                    // ClaimSortComparator(2).
                    for (i in daily.size - 1 downTo daily.size - 30) {
                        limited.add(daily[i])
                    }
                    Collections.sort(limited, ClaimSortComparator(2))
                    result[id] = limited
                }
            }
        }
    }

    companion object {
        fun groupByDate(groupType: Int, result: HashMap<Int, List<ICAFBodyIndexInfo>>, source: HashMap<Int, List<ICAFBodyIndexInfo>>) {
            for ((id, list) in source) {
                // One entry per date key: the latest weighing of that day, month or year (the
                // weight query hands the list newest first).
                val dedup = HashMap<String, ICAFBodyIndexInfo>()
                if (list != null) {
                    for (info in list) {
                        WeightUtils.fillBodyIndexDateFields(info)
                        val key: String = when (groupType) {
                            1011 -> info.strKeyDay
                            1012 -> info.strKeyMonth
                            1013 -> info.strKeyYear
                            else -> ""
                        }
                        // Entries with no key for the requested group type are skipped, so an
                        // unknown groupType stores an empty list for each id.
                        if (TextUtils.isEmpty(key)) continue
                        val kept = dedup[key]
                        // Only a strictly later measured_time replaces the kept entry, so on a tie
                        // the one seen first stays.
                        if (kept == null || kept.measured_time < info.measured_time) dedup[key] = info
                    }
                    val sorted = ArrayList<ICAFBodyIndexInfo>()
                    for (entry in dedup.entries) {
                        sorted.add(entry.value)
                    }
                    // HashMap iteration order is unspecified, so this sort is what gives each
                    // stored list a fixed order.
                    Collections.sort(sorted, ClaimSortComparator(2))
                    result[id] = sorted
                }
            }
        }

        @JvmStatic
        fun isTooLarge(list: ArrayList<*>?): Boolean {
            // A null list or one with fewer than two entries is never too large. Only the first
            // and last elements are cast to ICAFWeight, and measure_time is taken as seconds. Over
            // 500 entries, or more than 500 whole days between the two, counts as too large; for
            // example, 200 entries spanning 501 × 86400 seconds returns true.
            if (list != null && list.size > 1) {
                if (list.size > 500) return true
                val last = (list[list.size - 1] as ICAFWeight).measure_time
                val first = (list[0] as ICAFWeight).measure_time
                return (abs(last - first) / 86400L) > 500L
            }
            return false
        }
    }
}
