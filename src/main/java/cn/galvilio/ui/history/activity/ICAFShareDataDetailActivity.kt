/*
 * Builds a one-off shareable snapshot of a weight record and passes it to the system share sheet.
 * initView inflates the layout itself and caches every view, and onAttachedToWindow does all the
 * binding. That binding reads the record from the "weight" extra, fills the user header, and runs
 * the same WeightState setup through BodyIndexCalculator. It then shows or hides the balance and
 * 8-electrode sections and sets the translated texts. 500 ms later the scroll view is captured as
 * an image and sent through a chooser. Whatever result comes back from the chooser closes the
 * page, so the page lives only for one share.
 */
package cn.galvilio.ui.history.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.bodyindex.BodyIndexConfig
import app.body.BodyIndexCalculator
import image.ImageLoader
import app.util.AppUtils
import app.util.WeightUtils
import app.util2.AppUtil
import app.weight2.WeightState
import cn.galvilio.base.ICAFBodyIndexInfo
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.weight.entity.ICAFWeight
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.history.adapter.ICAFShareElectrode4DataAdapter
import cn.galvilio.ui.utils.image.imageloader.ImageShapes
import cn.galvilio.uikit.ICMCommonTextView
import cn.galvilio.uikit.ICMTitleBar
import cn.galvilio.uikit.scale_item.ICMScaleItemBalanceHeaderLayout
import cn.galvilio.uikit.scale_item.ICMScaleItemDetailEleLayout
import com.alibaba.android.arouter.facade.annotation.Route
import imagesharing.ShareImageUtil
import app.internal.SharedHelpers

@Route(path = "/ic_common/page/device_scale_weight_share_detail")
class ICAFShareDataDetailActivity : ICActivity(){

    lateinit var nicknameText: TextView
    lateinit var timeText: TextView
    lateinit var avatarView: ImageView
    lateinit var compareLayout: LinearLayout
    lateinit var scrollView: NestedScrollView
    lateinit var electrode8Layout: LinearLayout
    lateinit var fatLayout: ICMScaleItemDetailEleLayout
    lateinit var muscleLayout: ICMScaleItemDetailEleLayout
    lateinit var recyclerView: RecyclerView
    lateinit var items : ArrayList<ICAFBodyIndexInfo>
    lateinit var balanceHeader: ICMScaleItemBalanceHeaderLayout
    lateinit var balanceLine: View
    lateinit var measuredDataText: ICMCommonTextView
    lateinit var appNameText: ICMCommonTextView
    lateinit var sloganText: ICMCommonTextView
    lateinit var limbDataText: ICMCommonTextView
    lateinit var limbDataDescText: ICMCommonTextView
    lateinit var fatTitleText: ICMCommonTextView
    lateinit var fatDescText: ICMCommonTextView
    lateinit var muscleTitleText: ICMCommonTextView
    lateinit var muscleDescText: ICMCommonTextView

    override fun initView() {
        setContentView(R.layout.icm_activity_share_data_detail)
        nicknameText = findViewById(R.id.tv_username)
        timeText = findViewById(R.id.tv_time)
        avatarView = findViewById(R.id.iv_user)
        compareLayout = findViewById(R.id.ll_share_data_compare)
        scrollView = findViewById(R.id.nsv_share_data_compare)

        val titleBar = findViewById<ICMTitleBar>(R.id.title_bar)
        electrode8Layout = findViewById(R.id.ll_electrode_8_segment)
        fatLayout = findViewById(R.id.v_segmental_fat)
        muscleLayout = findViewById(R.id.v_segmental_muscle)

        recyclerView = findViewById(R.id.rv_data)
        balanceHeader = findViewById(R.id.balance_header)
        balanceLine = findViewById(R.id.v_balance_line)

        measuredDataText = findViewById(R.id.tv_measured_data)
        appNameText = findViewById(R.id.tv_app_name)
        sloganText = findViewById(R.id.tv_share_slogan)
        limbDataText = findViewById(R.id.tv_segmental_limb_data)
        limbDataDescText = findViewById(R.id.tv_segmental_limb_data_description)
        fatTitleText = findViewById(R.id.tv_segmental_fat_title)
        fatDescText = findViewById(R.id.tv_segmental_fat_description)
        muscleTitleText = findViewById(R.id.tv_segmental_muscle_title)
        muscleDescText = findViewById(R.id.tv_segmental_muscle_description)

        // 顶部留出状态栏高度
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the system dimension cannot be found, so in that case the
        // top padding falls back to 0.
        val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        compareLayout.setPadding(0, statusBarHeight, 0, 0)
    }


    /**
     * The request code and result code are both ignored. Returning from the chooser, whether the
     * user shared or cancelled, always finishes the page.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        finish()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The extra must be present and be an ICAFWeight. Otherwise this cast throws, because
        // there is no null or type check here, unlike the detail page.
        val weight = intent.getSerializableExtra("weight") as ICAFWeight
        nicknameText.text = ICAFCommonlyCenter.getInstance().userActive.nickname
        timeText.text = WeightUtils.formatDateTime(weight.measure_time)
        ImageLoader.load(this, ICAFCommonlyCenter.getInstance().userActive.avatar, avatarView, ImageShapes.CIRCLE)

        // A new list is created each time the page binds, so items from an earlier binding never
        // carry over.
        items = ArrayList<ICAFBodyIndexInfo>()
        val weightInfo = WeightState()
        weightInfo.context = context
        weightInfo.ready = "zh_hans" == ICAFCommonlyCenter.getInstance().language
        ICAFCommonlyCenter.getInstance().userActive
        // lastIndex is set to 2 only on this page. The remaining fields are filled the same way as
        // on the detail page, with the precision computed last from the weight and maxValue.
        weightInfo.lastIndex = 2
        weightInfo.valueMap = HashMap()
        weightInfo.history = BodyIndexConfig.extendedBodyIndexIds()
        weightInfo.scrollCount = 1
        weightInfo.pointCount = 7
        weightInfo.weight = weight
        weightInfo.composition = weight.icafComposition
        weightInfo.maxValue = ICAFCommonlyCenter.getInstance().unitWeight
        weightInfo.minValue = SharedHelpers.weightSource(weight)
        weightInfo.state = WeightUtils.getWeightUnitPrecision(weightInfo.weight, weightInfo.maxValue)

        BodyIndexCalculator.getInstance().prepare(weightInfo);

        // 创建测量项列表
        val report = BodyIndexCalculator.getInstance().buildReport(weightInfo)
        for (item in report.items) {
            // Every report item must be an ICAFBodyIndexInfo, or this cast throws a
            // ClassCastException.
            items.add(item as ICAFBodyIndexInfo)
        }

        // 平衡器item处理
        if (weight.icafBalance.isHadValues) {
            // 显示
            balanceHeader.visibility = View.VISIBLE
            balanceLine.visibility = View.VISIBLE
            balanceHeader.setData(weight.icafBalance)

            // 左右两侧背景设为白色
            val leftLine = balanceHeader.leftPadding
            val rightLine = balanceHeader.rightPadding
            // The side padding views can be null. The white backgrounds and the middle line are
            // applied only when both of them exist.
            if (leftLine != null && rightLine != null) {
                leftLine.setBackgroundColor(Color.WHITE)
                rightLine.setBackgroundColor(Color.WHITE)
                balanceHeader.middleLine.visibility = View.VISIBLE
            }
        } else {
            // 不显示
            balanceHeader.visibility = View.GONE
            balanceLine.visibility = View.GONE
        }

        // This uses the same condition as the detail page's 107 row: the section appears only for
        // 8-electrode records that also have segment values.
        if (weight.electrode == 8 && weight.icafElectrode.isHadValues) {
            // 显示
            electrode8Layout.visibility = View.VISIBLE

            // Both layouts receive the same sex and electrode data and differ only in the final
            // flag: false for fat, true for muscle.
            fatLayout.bindElectrode(weight.sex, weight.icafElectrode, false)
            muscleLayout.bindElectrode(weight.sex, weight.icafElectrode, true)
        } else {
            // 不显示
            electrode8Layout.visibility = View.GONE
        }

        // 设置分界线
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The divider drawable replaces the default list divider for every row of the index list.
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.div_weight_history_record_line))
        recyclerView.addItemDecoration(dividerItemDecoration)

        val adapter = ICAFShareElectrode4DataAdapter().also {
            it.items = items
            recyclerView.adapter = it
        }

        // The fat description uses the default weight range. The muscle description uses a range
        // chosen by the record's sex together with the default ratio range.
        fatDescText.text = AppUtils.getSegmentalFatDescription(AppUtils.getDefaultWeightRange())
        muscleDescText.text = AppUtils.getMuscleBalanceDescription(AppUtils.getRangeBySex(weight.sex), AppUtils.getDefaultRatioRange())

        measuredDataText.text = AppUtil.getTranslatedString(R.string.scale_history_share_measured_data)
        // The app name is set from its resource ID directly, unlike the texts around it, which go
        // through AppUtil.getTranslatedString.
        appNameText.setText(cn.galvilio.fitdayspro.silvergear.R.string.app_name)
        sloganText.text = AppUtil.getTranslatedString(R.string.scale_history_share_slogan)
        limbDataText.text = AppUtil.getTranslatedString(R.string.scale_weight_ele_limit_data)
        limbDataDescText.text = AppUtil.getTranslatedString(R.string.scale_weight_ele_limit_data_description)
        fatTitleText.text = AppUtil.getTranslatedString(R.string.scale_weight_ele_segmental_fat)
        muscleTitleText.text = AppUtil.getTranslatedString(R.string.scale_weight_ele_segmental_muscle)

        // The capture is posted to the main looper 500 ms later, so it runs after this method has
        // returned and the views bound above have been updated.
        Handler(Looper.getMainLooper()).postDelayed({
            // The bound page is captured and handed to the share chooser; its result closes this page.
            val image = ShareImageUtil.captureScrollView(scrollView)
            // If no image can be produced, the page closes without opening the chooser.
            if (image == null) {
                finish()
            } else {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/jpeg"
                // The bitmap is saved and its URI is attached as the stream, labelled image/jpeg.
                intent.putExtra(Intent.EXTRA_STREAM, ShareImageUtil.saveBitmapToUri(this, image))
                // Request code 1 is passed, but onActivityResult does not check it.
                startActivityForResult(Intent.createChooser(intent, "Share"), 1)
            }
        }, 500L)
    }

}
