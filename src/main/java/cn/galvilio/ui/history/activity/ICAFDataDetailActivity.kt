/*
 * Shows the body-composition details of one weight record as a list. initData takes the record
 * from the launching intent and fills a WeightState with the record, its composition and the
 * current unit and language. It hands that state to BodyIndexCalculator, first to prepare and then
 * to buildReport, and copies the report items into detailList. It also builds commonInfoList, the
 * ordered row types the adapter shows. initView must have set recyclerView before initData creates
 * the adapter, or the lateinit access throws.
 */
package cn.galvilio.ui.history.activity

import app.listeners.SwitchListener

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.bodyindex.BodyIndexConfig
import app.body.BodyIndexCalculator
import color.ColorUtils
import app.history.DataDetailTitleListener
import app.util.WeightUtils
import app.util2.AppUtil
import app.weight2.WeightState
import cn.galvilio.base.BaseListItem
import cn.galvilio.base.ICAFRvCommonInfo
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.page.ICMInitBaseActivity
import cn.galvilio.center.weight.entity.ICAFWeight
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.history.adapter.ICAFDataDetailAdapter
import cn.galvilio.uikit.ICMTitleBar
import com.alibaba.android.arouter.facade.annotation.Route
import ui.recycler.listener.OnItemClickCallback
import app.internal.SharedHelpers

@Route(path = "/ic_common/page/device_scale_weight_data_detail")
class ICAFDataDetailActivity : ICMInitBaseActivity(){

    @JvmField
    var weight: ICAFWeight? = null
    lateinit var titleBar: ICMTitleBar
    lateinit var recyclerView: RecyclerView
    var adapter : ICAFDataDetailAdapter? = null
    val detailList = ArrayList<BaseListItem<*>>()
    val commonInfoList = ArrayList<ICAFRvCommonInfo>()

    override fun initData(bundle: Bundle?) {
        val weight = intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_WEIGHT")
        // A missing extra or an object of another type closes the page before any field is
        // touched, so weight stays null.
        if (weight == null || weight !is ICAFWeight){
            finish()
            return
        }

        this.weight = weight
        detailList.clear()
        val weightInfo = WeightState()
        weightInfo.apply {
            context = this@ICAFDataDetailActivity.context
            ready = "zh_hans" == ICAFCommonlyCenter.getInstance().language
            ICAFCommonlyCenter.getInstance().userActive
            valueMap = HashMap()
            history = BodyIndexConfig.extendedBodyIndexIds()
            scrollCount = 1
            pointCount = 7
            maxValue = ICAFCommonlyCenter.getInstance().unitWeight
            minValue = SharedHelpers.weightSource(weight)
            this.weight = weight
            composition = weight.icafComposition
            // This runs after weight and maxValue are assigned within the same apply block,
            // because the precision is read from both of them.
            state = WeightUtils.getWeightUnitPrecision(this.weight,this.maxValue)
        }
        BodyIndexCalculator.getInstance().prepare(weightInfo)
        BodyIndexCalculator.getInstance().buildReport(weightInfo).apply {
            // A null items list leaves detailList empty rather than failing.
            if (items != null) {
                detailList.addAll(items)
            }
        }

        commonInfoList.clear()
        // Row order is fixed: 106 first, then 107 and 108 when they apply, then 2 and 602. For
        // example, a 4-electrode record with balance values gives [106, 108, 2, 602].
        commonInfoList.add(ICAFRvCommonInfo(106))
        if (weight.electrode == 8 && weight.icafElectrode.isHadValues()) commonInfoList.add(ICAFRvCommonInfo(107))
        if (weight.icafBalance.isHadValues()) commonInfoList.add(ICAFRvCommonInfo(108))
        commonInfoList.add(ICAFRvCommonInfo(2))
        commonInfoList.add(ICAFRvCommonInfo(602))

        // The first call builds the adapter around commonInfoList and attaches it. A later call
        // reuses that adapter, replacing its weight and detail items and pushing the new rows
        // through setItems.
        if (adapter == null) {
            adapter = ICAFDataDetailAdapter(this, commonInfoList).also {
                it.weight = weight
                it.detailItems.clear()
                it.detailItems.addAll(detailList)
                // Only the footer row (view type 602) acts: it leaves the page.
                it.itemClickListener = OnItemClickCallback { _, position ->
                    if (it.getItemViewType(position) == 602) {
                        onBackPressed()
                    }
                }
                recyclerView.adapter = it
            }
        }else{
            adapter?.let {
                it.weight = weight
                it.detailItems.clear()
                it.detailItems.addAll(detailList)
                it.setItems(commonInfoList)
            }
        }
    }

    override fun initView() {
        titleBar = findViewById(R.id.title_bar)
        recyclerView = findViewById(R.id.rcy)

        titleBar.setLeftIconVisibility(true)
        val color = ColorUtils.getColor(R.color.icm_text_black_3a41)
        titleBar.leftTextView.setTextColor(color)

        titleBar.setRightIconResource(R.drawable.ic_share)

        // The listener receives this activity and handles the title bar's buttons, including the
        // share icon set just above.
        titleBar.setTitleBarListener(DataDetailTitleListener(this))
    }

    override fun getLogTag(): String {
        return "SCALE"
    }

    override fun getLayoutId(): Int {
        return R.layout.icm_activity_data_detail
    }

    /**
     * The title text is fetched through AppUtil's translation lookup each time texts are
     * refreshed, not fixed at layout time.
     */
    override fun refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_data_detail))
    }

}
