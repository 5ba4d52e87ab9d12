/*
 * Binds a list of ICAFRvCommonInfo items into four kinds of rows: goal progress, statistics,
 * earned badges and a chart. getItemViewType returns each item's own viewType, getLayoutId maps
 * that type to a layout, and bindItem finds the row's custom view and fills it. The data comes
 * from ICAFCommonlyCenter, from the earned badges in SharedHelpers or from the chartData field.
 * The layout fields keep the view of each kind that was bound most recently.
 */
package cn.galvilio.ui.skip.fragment.adapter

import android.content.Context
import android.view.View
import app.chart2.SkipChartData
import cn.galvilio.base.ICAFRvCommonInfo
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.common.entity.badge.ICAFBadge
import cn.galvilio.center.common.entity.badge.ICAFBadgeSettingResult
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper
import cn.galvilio.ui.adapter.recycler.RecyclerHolder
import cn.galvilio.uikit.skip.ICMSkipActivityBadgeLayout
import cn.galvilio.uikit.skip.ICMSkipActivityProgressLayout
import cn.galvilio.uikit.skip.ICMSkipActivityStatisticsLayout
import cn.galvilio.uikit.skip.ICMSkipChartDataLayout
import app.internal.SharedHelpers
import app.member.ActionClickListener
import app.util2.AppUtil

open class ICAFSkipActivityAdapter(
    context: Context?,
    dataList: java.util.ArrayList<ICAFRvCommonInfo>?,
    itemClickListener: ActionClickListener?
) : RecyclerAdatper<ICAFRvCommonInfo>(context, dataList) {

    /**
     * Stored as View.OnClickListener, which compiles only because ActionClickListener is a subtype
     * of it; only the progress and badge rows receive it.
     */
    val clickListener: View.OnClickListener? = itemClickListener

    /**
     * Reading any of these lateinit fields before a row of that kind has been bound throws;
     * badgeLayout is nullable instead.
     */
    lateinit var progressLayout: ICMSkipActivityProgressLayout
    lateinit var statisticsLayout: ICMSkipActivityStatisticsLayout
    var badgeLayout: ICMSkipActivityBadgeLayout? = null

    lateinit var chartDataLayout: ICMSkipChartDataLayout

    /**
     * Read when the chart row binds; assigning it does not redraw a row that is already bound.
     */
    var chartData: SkipChartData? = null

    // View types: 5001 progress, 5002 statistics, 5003 badges, 5004 chart data
    final override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 5001) {
            R.layout.icm_adapter_skip_activity_progress
        } else if (viewType == 5002) {
            R.layout.icm_adapter_skip_activity_statistics
        } else if (viewType == 5003) {
            R.layout.icm_adapter_skip_activity_badge
        } else if (viewType == 5004) {
            R.layout.icm_adapter_skip_acitvity_chart_data
        } else {
            // Any other view type yields 0 rather than a layout id.
            0
        }
    }

    final override fun bindItem(holder: RecyclerHolder, itemdata: ICAFRvCommonInfo, position: Int) {
        val info = itemdata
        // Each branch casts the view found by id to the class its layout is expected to hold; a
        // different class under that id throws ClassCastException.
        when (holder.getItemViewType()) {
            5001 -> {
                progressLayout =
                    holder.findView<View>(R.id.v_skip_activity_progress) as ICMSkipActivityProgressLayout

                progressLayout.setGoalData(ICAFCommonlyCenter.getInstance().skipActivityGoal)
                progressLayout.setContinuousDay(ICAFCommonlyCenter.getInstance().skipStatistics)
                progressLayout.setViewsOnClickListener(clickListener)

            }
            5002 -> {
                statisticsLayout =
                    holder.findView<View>(R.id.v_skip_activity_statistics) as ICMSkipActivityStatisticsLayout
                statisticsLayout.setData(ICAFCommonlyCenter.getInstance().skipStatistics)
            }
            5003 -> {
                badgeLayout =
                    holder.findView<View>(R.id.v_skip_activity_badge_layout) as ICMSkipActivityBadgeLayout
                // The badge list is rebuilt from SharedHelpers every time this row binds.
                badgeLayout?.setData(getBadgeList())
                badgeLayout?.setViewsOnClickListener(clickListener)

            }

            5004 -> {
                chartDataLayout =
                    holder.findView<View>(R.id.v_skip_chart_data_layout) as ICMSkipChartDataLayout
                chartDataLayout.setData(chartData)
            }

            else -> {}
        }
    }

    final override fun getItemViewType(position: Int): Int {
        // The position must be a valid index into items.
        return items[position].viewType
    }

    companion object {

        @JvmStatic
        fun getBadgeList(): ArrayList<ICAFRvCommonInfo> {
            val settingResult: ICAFBadgeSettingResult? = SharedHelpers.earnedBadges()
            val list = ArrayList<ICAFRvCommonInfo>()
            if ((settingResult != null) && ((settingResult.listBadgeGotShow != null))) {
                for (badge: ICAFBadge in settingResult.listBadgeGotShow) {
                    val floorInfo = ICAFRvCommonInfo(
                        AppUtil.getLocalizedString(badge.code_key),
                        badge.highlighturl
                    )
                    floorInfo.setStrID(badge.id)
                    floorInfo.setData(badge)
                    list.add(floorInfo)
                }
            }
            return list
        }
    }
}
