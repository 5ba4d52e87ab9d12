package girthchart

import android.text.TextUtils

import app.height.claim.ClaimSortComparator
import app.util.WeightUtils

import cn.galvilio.base.ICAFBodyIndexInfo
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartGirth

import app.internal.SharedHelpers

import java.util.Collections

/**
 * Girth chart data: one chart point per girth record, the values of every part keyed by part id,
 * and per part the values of each day, month and year. The girth twin of ChartDataManager, keyed
 * by string part ids.
 */
class GirthChartData {
    interface OnFinishListener {
        fun onFinish()
    }

    val chartGirths: ArrayList<ICAFChartGirth> = ArrayList()
    var unitType = 1
    val trendMap = HashMap<String, MutableList<ICAFBodyIndexInfo>>()
    val dayMap = HashMap<String, List<ICAFBodyIndexInfo>>()
    val monthMap = HashMap<String, List<ICAFBodyIndexInfo>>()
    val yearMap = HashMap<String, List<ICAFBodyIndexInfo>>()
    @JvmField
    val dayTrend = HashMap<String, List<ICAFBodyIndexInfo>>()
    @JvmField
    val monthTrend = HashMap<String, List<ICAFBodyIndexInfo>>()
    @JvmField
    val yearTrend = HashMap<String, List<ICAFBodyIndexInfo>>()

    companion object {
        /** Keeps the last value of each day (1011), month (1012) or year (1013), oldest first. */
        fun groupByDate(groupType: Int, result: HashMap<String, List<ICAFBodyIndexInfo>>, source: Map<String, List<ICAFBodyIndexInfo>>) {
            for ((id, list) in source) {
                val dedup = HashMap<String, ICAFBodyIndexInfo>()
                for (info in list) {
                    WeightUtils.fillBodyIndexDateFields(info)
                    val key: String = when (groupType) {
                        1011 -> info.strKeyDay
                        1012 -> info.strKeyMonth
                        1013 -> info.strKeyYear
                        else -> ""
                    }
                    if (TextUtils.isEmpty(key)) continue
                    dedup[key] = info
                }
                val sorted = ArrayList(dedup.values)
                Collections.sort(sorted, ClaimSortComparator(2))
                result[id] = sorted
            }
        }

        /** Builds each part's trend for the grouping from its grouped values. */
        fun fillTrend(groupType: Int, result: HashMap<String, List<ICAFBodyIndexInfo>>, source: HashMap<String, List<ICAFBodyIndexInfo>>) {
            for ((id, list) in source) {
                result[id] = SharedHelpers.fillTrendGaps(groupType, list)
            }
        }
    }
}
