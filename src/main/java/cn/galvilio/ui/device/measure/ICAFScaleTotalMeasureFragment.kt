/*
 * Shows the scale home screen as one RecyclerView list and keeps it in step with the latest
 * weigh-in, the user's card order and incoming events. refreshAdapter rebuilds rvItems from
 * ICAFCommonlyCenter data, then hands the list to a single ICAFScaleMeasureAdapter that it creates
 * once and reuses. After each rebuild it refreshes the toolbar and the body-index card, starts the
 * chart calculation on a worker thread and reloads the messages. onEvent receives the bus messages
 * subscribed in registerEvents and picks either a full rebuild or a refresh of one card, found by
 * its view type.
 */
package cn.galvilio.ui.device.measure

import android.text.TextUtils
import android.view.Menu
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.body.BodyIndexCalculator
import app.weight2.WeightState
import app.cache.store.ThreadHelper
import app.chart2.ChartCalcTask
import app.chart2.ChartDataManager
import color.ColorUtils
import app.dialog.MessageDialog
import app.event.EventBus
import app.event.EventListener
import app.event.EventMessage
import app.log.XLogger
import app.request.MessageKeyHelper
import app.request.NameKeyHelper
import app.scale.ui.TotalMeasureDialogListener
import app.sheet.ActionSheetDialog
import app.util.WeightUtils
import app.util2.AppUtil
import cn.galvilio.base.BaseListItem
import cn.galvilio.base.ICAFBodyIndexInfo
import cn.galvilio.base.ICAFRvCommonInfo
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.page.ICAFBaseFragment
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest
import cn.galvilio.center.page.response.ICAFPageActionResponse
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse
import cn.galvilio.center.page.response.ICAFPageScaleHomeBodyIndexSetResponse
import cn.galvilio.center.page.response.ICAFPageScaleHomeCardSetResponse
import cn.galvilio.center.page.response.ICAFPageSetTargetResponse
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse
import cn.galvilio.center.weight.entity.ICAFWeight
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.uikit.scale_item.ICMScaleItemHeaderLayout
import app.internal.SharedHelpers

class ICAFScaleTotalMeasureFragment : ICAFBaseFragment(), EventListener {


    private var recyclerView: RecyclerView? = null
    /**
     * Created on the first refreshAdapter call that finds a RecyclerView; later calls reuse it
     * through setItems.
     */
    @JvmField
    var adapter: ICAFScaleMeasureAdapter? = null
    /**
     * Created on the first message-dialog action and reused after that; onEvent checks it for null
     * before touching it.
     */
    private var messageDialog: MessageDialog? = null
    /**
     * Cleared and rebuilt on every refreshAdapter, so positions found in it with indexOfViewType
     * only hold until the next rebuild.
     */
    val rvItems = ArrayList<ICAFRvCommonInfo>()


    /**
     * Read in onEvent and unregisterEvents; reading it before registerEvents has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var messageQueryKey: String
    lateinit var accountSettingUpdateKey: String


    override fun getLayoutId(): Int {
        return R.layout.icm_fragment_body_fat_scale_measure
    }

    /**
     * The cast throws if the host is some other activity type and gives null only when there is no
     * host; refreshAdapter reads connectStatus from it when it first creates the adapter.
     */
    private var activity: ICAFScaleHomeActivity? = null
    /**
     * refreshAdapter returns at once if initView has not yet found the RecyclerView.
     */
    override fun initData() {
        activity = getActivity() as ICAFScaleHomeActivity?
        refreshAdapter()
    }


    override fun initView(view: View?) {
        // If the view is null, recyclerView stays null and each later refreshAdapter call does
        // nothing.
        recyclerView = view?.findViewById(R.id.icm_rcy)
    }

    override fun registerEvents() {
        // These keys are lateinit and are assigned only here. unregisterEvents unregisters with the
        // same strings, so it must not run before this method.
        accountSettingUpdateKey = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest::class.java.name)
        messageQueryKey = NameKeyHelper.buildResponseKey(ICAFDBMessageQueryRequest::class.java.name)
        EventBus.getInstance().register(accountSettingUpdateKey, this)
        EventBus.getInstance().register(ICAFPageActionResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFPageConnectStatueResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFPageSetTargetResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFPageScaleHomeCardSetResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFPageScaleHomeBodyIndexSetResponse::class.java.name, this)
        EventBus.getInstance().register(messageQueryKey, this)

    }

    /**
     * This mirrors every registration in registerEvents. A key added there has to be removed here
     * too.
     */
    override fun unregisterEvents() {
        EventBus.getInstance().unregister(accountSettingUpdateKey, this)
        EventBus.getInstance().unregister(ICAFPageActionResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFPageConnectStatueResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFPageSetTargetResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFPageScaleHomeCardSetResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFPageScaleHomeBodyIndexSetResponse::class.java.name, this)
        EventBus.getInstance().unregister(messageQueryKey, this)
    }


    /**
     * Builds the list in this order: type 7 first, then the measurement cards, then the
     * user-sorted cards, then type 6 last. Example: electrode 8 with segment values, balance
     * values and a sort of [2, 3, 9] gives [7, 107, 109, 108, 2, 3, 6], because 9 maps to no card.
     */
    fun refreshAdapter() {
        XLogger.logVerbose("SCALE", logTag, "refreshAdapter()")
        if (recyclerView == null) return

        // Items from the previous build are dropped before the new ones are added, so nothing is
        // duplicated.
        rvItems.clear()
        val weightLast = ICAFCommonlyCenter.getInstance().weightLast
        val scaleHomeSort = ICAFCommonlyCenter.getInstance().scaleHomeSort

        val localItem = ArrayList<ICAFRvCommonInfo>()



                // eight-electrode scales with segment values get two extra cards
                when (weightLast?.electrode) {
                    // A null weightLast also lands in the else branch, because the safe call
                    // yields null, so type 101 is added even with no weigh-in.
                    8 -> {
                        if (weightLast.icafElectrode.isHadValues) {
                            val innerOut = ICAFRvCommonInfo()
                            innerOut.viewType = 107
                            localItem.add(innerOut)
                            val other = ICAFRvCommonInfo()
                            other.viewType = 109
                            localItem.add(other)
                        } else {
                            val other = ICAFRvCommonInfo()
                            other.viewType = 101
                            localItem.add(other)
                        }
                    }
                    else -> {
                        val other = ICAFRvCommonInfo()
                        other.viewType = 101
                        localItem.add(other)
                    }
                }

                // Checked on its own, apart from the electrode branch, so a balance card can
                // follow either 101 or the 107/109 pair.
                if (weightLast != null && weightLast.icafBalance.isHadValues) {
                    val other = ICAFRvCommonInfo()
                    other.viewType = 108
                    localItem.add(other)
                }



        // Only sort codes 1 to 5 make a card, and the view type equals the code. Any other code is
        // skipped, and a repeated code adds a repeated card.
        scaleHomeSort?.forEachIndexed { index, it ->
            var item: ICAFRvCommonInfo? = when (it) {
                1 -> {
                    val info = ICAFRvCommonInfo();
                    info.viewType = 1; info
                }
                2 -> {
                    val info = ICAFRvCommonInfo();
                    info.viewType = 2; info
                }
                3 -> {
                    val info = ICAFRvCommonInfo();
                    info.viewType = 3; info
                }
                4 -> {
                    val info = ICAFRvCommonInfo();
                    info.viewType = 4; info
                }
                5 -> {
                    val info = ICAFRvCommonInfo();
                    info.viewType = 5; info
                }
                else -> null
            }
            item?.let { localItem.add(it) }
        }

        rvItems.addAll(localItem)
        // Inserting at index 0 after addAll shifts every earlier entry down by one.
        rvItems.add(0, ICAFRvCommonInfo(7))

        rvItems.add(ICAFRvCommonInfo(6))

        // Only the first build sets the connection status here; later status changes arrive
        // through onEvent.
        if (adapter == null) {
            adapter = ICAFScaleMeasureAdapter(context, rvItems)
            recyclerView?.adapter = adapter
            adapter?.setConnectStatus(activity!!.connectStatus,1)
        } else {
            adapter!!.setItems(rvItems)
        }

        // Runs after the adapter exists, because refreshToolbarAndIndex skips its card update
        // while adapter is null.
        refreshToolbarAndIndex()
        // The chart is computed only when the user's sort includes card type 3.
        if (adapter != null && AppUtil.indexOfViewType(3, rvItems) != -1) {

            val weights = ArrayList<ICAFWeight>()
            // Copies the center's list, so the worker thread works on a snapshot.
            weights.addAll(ICAFCommonlyCenter.getInstance().listAllWeightData)

            val dataManager = ChartDataManager(requireContext(), 0)
            // The loading view appears only for large data sets; onFinish dismisses it in every
            // case.
            if (ChartDataManager.isTooLarge(weights)) {
                showLoading()
            }

            val callback = object : ChartDataManager.OnFinishListener {
                // Replaces chartValues with the dayTrend entry for key 1, or with an empty list if
                // that entry is null. It then looks up the type 3 position in rvItems at finish
                // time, since the list may have been rebuilt meanwhile.
                override fun onFinish() {
                    dismissLoading()
                    adapter?.chartValues?.clear()
                    adapter?.chartValues?.addAll(dataManager.dayTrend[1] ?: emptyList<ICAFBodyIndexInfo>())
                    adapter?.refreshItem(AppUtil.indexOfViewType(3, rvItems))
                }
            }
            // Hands the calculation to ThreadHelper's worker, so refreshAdapter returns before the
            // chart data is ready.
            ThreadHelper.getInstance().postToWorker(
               ChartCalcTask(dataManager,weights, callback, 0)
            )
        }
        // Messages are reloaded on every rebuild, because the adapter may be new or holding a new
        // list.
        refreshMessages()
    }


    /**
     * Sets the title bar background from the selected bottom tab, then rebuilds the body-index
     * card (type 2) when that card is in the list.
     */
    private fun refreshToolbarAndIndex() {
        val weightLast = ICAFCommonlyCenter.getInstance().weightLast
        var activityHome = getActivity() as ICAFScaleHomeActivity?
        if (activityHome != null) {
            val isElectrode = weightLast.electrode == 8
            val selectedItemId = activityHome.bottomNav.selectedItemId
            val menu: Menu = activityHome.bottomNav.menu
            // Stays -1 when no menu item matches the selected id, which leads to the gray
            // background.
            var index = -1
            for (i in 0 until menu.size()) {
                if (menu.getItem(i).itemId == selectedItemId) {
                    index = i
                    break
                }
            }
            // Only the first tab gets a drawable background, and its variant depends on whether
            // the last weigh-in used 8 electrodes.
            if (index == 0) {
                activityHome.titleBar.setBackgroundResource(
                    if (isElectrode) R.drawable.icm_shape_toolbar_ele else R.drawable.icm_shape_toolbar
                )
            } else {
                activityHome.titleBar.setBackgroundColor(ColorUtils.getColor(R.color.icm_gray_f6f8))
            }
        }


        // Skipped before the adapter exists or when the user's sort leaves out card type 2.
        if (adapter != null && AppUtil.indexOfViewType(2, rvItems) != -1) {
            val measureAdapter = adapter!!
            val weightLast1 = ICAFCommonlyCenter.getInstance().weightLast
            val config = WeightState()
            config.context = context
            // ready is true only when the center's language is exactly "zh_hans".
            config.ready = "zh_hans" == ICAFCommonlyCenter.getInstance().language
            config.weight = weightLast1
            config.composition = weightLast1.icafComposition
            ICAFCommonlyCenter.getInstance().userActive
            config.scrollCount = 1
            config.pointCount = 7
            config.valueMap = HashMap()
            config.maxValue = ICAFCommonlyCenter.getInstance().unitWeight
            config.history = ArrayList(ICAFCommonlyCenter.getInstance().scaleBodyIndexSort)
            config.maxValue = ICAFCommonlyCenter.getInstance().unitWeight
            config.minValue = SharedHelpers.weightSource(weightLast1)
            // state is derived from config.weight and config.maxValue, so both must be set
            // before this line.
            config.state = WeightUtils.getWeightUnitPrecision(config.weight, config.maxValue)
            // The calculator is prepared with the config before buildReport uses it.
            BodyIndexCalculator.getInstance().prepare(config)
            // The report items replace dataList, then only the type 2 position is redrawn.
            measureAdapter.dataList = BodyIndexCalculator.getInstance().buildReport(config).items

            measureAdapter.refreshItem(AppUtil.indexOfViewType(2, measureAdapter.items))
        }
    }


    /**
     * Copies the center's scale messages into the adapter, redraws the type 7 item and sets the
     * header gap by whether any message exists.
     */
    private fun refreshMessages() {
        if (adapter == null) return
        val messages = ICAFCommonlyCenter.getInstance().listScaleMessage
        adapter?.messages?.clear()
        // A null list leaves the adapter's messages empty after the clear above.
        if (messages != null) {
            adapter?.messages?.addAll(messages)
        }

        adapter?.refreshItem(AppUtil.indexOfViewType(7, adapter!!.items))
        val headerLayout: ICMScaleItemHeaderLayout? = adapter!!.headerLayout
        // The header layout is null until the adapter has supplied one; in that case the type 101
        // item is redrawn instead of setting the gap directly.
        if (headerLayout != null) {
            headerLayout.setWeightViewsGapTop(adapter!!.messages.size > 0)
        } else {
            adapter!!.refreshItem(AppUtil.indexOfViewType(101, adapter!!.items))
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Matches the event name against each registered key in turn; events with no matching branch
     * are ignored.
     */
    override fun onEvent(name: String, msg: EventMessage) {

        XLogger.logVerbose("SCALE", logTag, "onReceiveNotification name:$name")

            if (ICAFPageConnectStatueResponse::class.java.name == name) {
                // The status is passed to the adapter only when data is present, and the method
                // returns right after.
                if (msg.data != null) {
                    val response = msg.data as ICAFPageConnectStatueResponse
                    adapter?.setConnectStatus(response.nConnectStatus,1)

                    response.nConnectStatus
                    return
                }
            } else if (ICAFPageSetTargetResponse::class.java.name == name) {
                // A target change redraws only card type 5 and does not rebuild the list.
                adapter?.refreshItem(AppUtil.indexOfViewType(5, rvItems))
            } else if (ICAFPageScaleHomeCardSetResponse::class.java.name == name) {
                refreshAdapter()
            } else if (accountSettingUpdateKey == name) {
                var response = (msg.data as ICAFDBAccountSettingUpdateResponse)
                // A change of weight unit or card order needs a full rebuild. A change of
                // body-index order only needs the toolbar and index refresh. A compare-weight
                // change redraws only card type 1. Other setting names are ignored.
                if ("AccountWeightUnit" == response.settingName || "AccountScaleCardSort" == response.settingName) {
                    refreshAdapter()
                } else if ("AccountScaleBodyIndexSort" == response.settingName) {
                    refreshToolbarAndIndex()
                } else if ("UserSelectCompareWeight" == response.settingName) {
                    adapter?.refreshItem(AppUtil.indexOfViewType(1, adapter!!.items))
                }
            } else if (ICAFPageActionResponse::class.java.name == name) {

                var response = (msg.data as ICAFPageActionResponse)
                // Actions with a null or empty name are ignored before the when below.
                if (TextUtils.isEmpty(response.strAction)) {
                    return
                }
                when (response.strAction) {
                    "ACTION_SHOW_COMPARE_DIALOG" -> {
                        val actionSheetDialog = ActionSheetDialog(context)
                        var options = ArrayList<String>()
                        options.add(AppUtil.getTranslatedString(R.string.scale_home_compare_latest_data))
                        options.add(AppUtil.getTranslatedString(R.string.scale_home_compare_select_data))

                        actionSheetDialog.setOptions(options)
                        actionSheetDialog.setTitle(AppUtil.getTranslatedString(R.string.scale_home_compare_setting))
                        actionSheetDialog.setCancelText(AppUtil.getTranslatedString(R.string.common_cancel))

                        actionSheetDialog.itemClickListener = TotalMeasureDialogListener(this)

                        actionSheetDialog.show()
                    }
                    "ACTION_SHOW_MESSAGE_DIALOG" -> {
                        if (messageDialog == null) {
                            messageDialog = MessageDialog(context)
                        }
                        // An open dialog is closed first, so it is shown again with the current
                        // message list.
                        if (messageDialog!!.isShowing)
                            messageDialog!!.dismiss()

                        val messageList = ICAFCommonlyCenter.getInstance().listScaleMessage
                        messageDialog!!.setMessages(messageList)
                        messageDialog!!.show()
                    }
                }
            } else if (messageQueryKey == name) {

                // After a message query the list card is refreshed. An open dialog gets the new
                // messages, or is closed when none remain.
                refreshMessages()
                if (messageDialog != null && messageDialog!!.isShowing) {
                    val listScaleMessage = ICAFCommonlyCenter.getInstance().listScaleMessage
                    if (listScaleMessage.size > 0) {
                        messageDialog!!.setMessages(listScaleMessage)
                    } else {
                        messageDialog!!.dismiss()
                    }
                }
            }



    }
    companion object {
        const val DEFAULT_ZERO = 0
    }
}
