/*
 * Lists the devices bound to the current account that match a device type and sub-type passed in
 * the intent, and opens detail or add pages from that list. initData resolves the filter and posts
 * a bind query on the EventBus. onEvent receives the query, bind, unbind and account-setting
 * responses under keys built in registerEvents, and for each relevant one runs reloadDeviceList
 * followed by refreshAdapter. reloadDeviceList rebuilds deviceDataList from the shared
 * ICAFCommonlyCenter bind list and device map, and refreshAdapter either creates the adapter over
 * that list or pushes the list to it again. navigateToAddDetail picks the category data for the
 * add page from the same type and sub-type.
 */
package cn.galvilio.ui.device.measure

import app.route.PageRouter
import callback.ClickCallback
import ui.recycler.listener.OnItemClickCallback
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.page.ICMInitBaseActivity
import cn.galvilio.center.device.db.request.ICAFDeviceBindBothQueryRequest
import cn.galvilio.center.device.entity.ICAFDevice
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.device.ICAFDeviceAdapter
import cn.galvilio.ui.device.model.ICAFDeviceData
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData
import cn.galvilio.uikit.ICMTitleBar
import com.alibaba.android.arouter.facade.annotation.Route
import drawable.DrawableUtils
import app.event.EventBus
import app.event.EventMessage
import app.request.DeviceResponseParser
import app.request.MessageKeyHelper
import app.internal.SharedHelpers
import app.log.XLogger
import app.parse.CssUnits
import color.ColorUtils
import app.util2.AppUtil
import app.scale.ui.DeviceManagerTitleBarListener

@Route(path = "/ic_common/page/device_home_device_manager")
class ICAFDeviceManagerActivity : ICMInitBaseActivity() {
    lateinit var titleBar: ICMTitleBar
    lateinit var recyclerView: RecyclerView
    /**
     * Stays null until the first response reaches refreshAdapter, so refreshTexts and
     * refreshAdapter test it before use.
     */
    var deviceAdapter: ICAFDeviceAdapter? = null

    lateinit var bindQueryNotifyName: String
    lateinit var unbindNotifyName: String
    lateinit var bindNotifyName: String
    lateinit var accountSettingNotifyName: String

    /**
     * Rebuilt in place by reloadDeviceList. The same list object is handed to the adapter on
     * creation and again through setItems, and the click listener indexes into it by position.
     */
    val deviceDataList = ArrayList<ICAFDeviceData>()
    var deviceType = 1
    /**
     * Zero means no sub-type filter, because reloadDeviceList compares sub-types only when this
     * value is above zero.
     */
    var deviceSubType = 0

    /**
     * Replaced in initData by the value DrawableUtils.getResId returns for the type pair, and
     * passed to the adapter as its themeColor.
     */
    var adapterMode = DrawableUtils.getDefaultResId()

    override fun getLogTag(): String { return "DEVICE" }

    /**
     * The list is built only when a notification reaches onEvent. This method only
     * reads the extras and posts the bind query.
     */
    override fun initData(bundle: Bundle?) {
        this.deviceType = intent.getIntExtra(
            "PAGE_TRANSPORT_DEVICE_TYPE",
            1
        );
        this.deviceSubType = intent.getIntExtra(
            "PAGE_TRANSPORT_DEVICE_TYPE_SUB",
            0
        );

        adapterMode = DrawableUtils.getResId(this.deviceType, this.deviceSubType)
        // The query is keyed by the active account id. Its answer arrives in onEvent under
        // bindQueryNotifyName, and that is when the list is first filled.
        val request = ICAFDeviceBindBothQueryRequest(ICAFCommonlyCenter.getInstance().accountID)
        EventBus.getInstance().post(request, request.pageNotificationName)
    }

    override fun initView() {
        recyclerView = findViewById(R.id.icm_device_rv)
        titleBar = findViewById(R.id.tool_bar)

        titleBar.rightIcon
        val leftTextView = titleBar.leftTextView
        leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41))
        titleBar.setTitleBarListener(
            DeviceManagerTitleBarListener(
                this
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.icm_activity_device_home_device_manager
    }

    override fun refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_device))
        // Null-safe because texts can be refreshed before any response has created the adapter.
        deviceAdapter?.notifyDataSetChanged()
    }

    /**
     * The four keys are stored in lateinit fields. unregisterEvents reads the same fields,
     * so it throws if this method has not run first.
     */
    override fun registerEvents() {
        super.registerEvents()
        // 注册通知
        bindQueryNotifyName =
            DeviceResponseParser.buildResponseKey(ICAFDeviceBindBothQueryRequest::class.java.name)
        unbindNotifyName = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceUnBindRequest::class.java.name)
        bindNotifyName =
            DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceBindRequest::class.java.name)
        // Built with MessageKeyHelper rather than DeviceResponseParser; onEvent compares incoming
        // names against whichever key each helper returns.
        accountSettingNotifyName =
            MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest::class.java.name)
        EventBus.getInstance().register(bindQueryNotifyName, this)
        EventBus.getInstance().register(unbindNotifyName, this)
        EventBus.getInstance().register(bindNotifyName, this)
        EventBus.getInstance().register(accountSettingNotifyName, this)
    }

    override fun unregisterEvents() {
        super.unregisterEvents()
        EventBus.getInstance().unregister(bindQueryNotifyName, this)
        EventBus.getInstance().unregister(unbindNotifyName, this)
        EventBus.getInstance().unregister(bindNotifyName, this)
        EventBus.getInstance().unregister(accountSettingNotifyName, this)
    }

    /**
     * Skips bind entries whose device_id has no entry in hashMapDeviceKeyID, entries of another
     * device_type, and, when a sub-type is set, entries of another sub-type. For example, with
     * deviceType 2 and deviceSubType 0, a bound device of type 2 and sub-type 1 is kept and one of
     * type 1 is dropped. With deviceType 1 and deviceSubType 3, only sub-type 3 devices pass. A
     * null listBind leaves only the trailing row.
     */
    fun reloadDeviceList() {
        deviceDataList.clear()
        val listBind = ICAFCommonlyCenter.getInstance().listBind
        if (listBind != null) {
            for (bindInfo in listBind) {
                val icafDevice =
                    ICAFCommonlyCenter.getInstance().hashMapDeviceKeyID[bindInfo.device_id] as ICAFDevice?
                if (icafDevice == null) {
                    XLogger.logVerbose("DEVICE", TAG, "NO DEVICE device_id:" + bindInfo.device_id)
                    continue
                }
                if (icafDevice.device_type != deviceType) {
                    continue
                }
                if (deviceSubType > 0 && icafDevice.device_sub_type != deviceSubType) {
                    continue
                }
                // 体重秤列表不显示厨房秤
                if (deviceType == 1
                    && deviceSubType != 3
                    && icafDevice.device_sub_type == 3
                ) {
                    continue
                }

                val deviceData = ICAFDeviceData()
                deviceData.setBindInfo(bindInfo)
                deviceData.setDevice(icafDevice)
                deviceDataList.add(deviceData)
            }
        }

        // Exactly one extra row is appended: noResult when nothing passed the filters, otherwise
        // addDevice after the last device. The list is therefore never empty when it reaches the
        // adapter.
        if (deviceDataList.isEmpty()) {
            val noResult = ICAFDeviceData(3)
            deviceDataList.add(noResult)
        } else {
            val addDevice = ICAFDeviceData(602)
            deviceDataList.add(addDevice)
        }
    }

    /**
     * The first call creates and attaches the adapter. Later calls only push the rebuilt list. For
     * type 3 the selected id is refreshed in both branches, and is "" when SharedHelpers.activeRopeBinding() returns null.
     */
    fun refreshAdapter() {
        if (deviceAdapter == null) {
            deviceAdapter = ICAFDeviceAdapter(this, deviceDataList)
            // Theme and mode are set only here, on creation; later refreshes keep them.
            deviceAdapter!!.themeColor = adapterMode
            deviceAdapter!!.mode = deviceType

            if (deviceType == 3) {
                val subIcDeviceManager = SharedHelpers.activeRopeBinding()
                deviceAdapter!!.selectedDeviceId = if (subIcDeviceManager != null) subIcDeviceManager.getDevice_id() else ""
            }

            // A device row opens its detail page; the add button below the list opens the add guide.
            deviceAdapter!!.itemClickListener = OnItemClickCallback { _, position ->
                val data = deviceDataList[position]
                // Reads the row from deviceDataList at click time, so it always sees the latest
                // rebuild; rows with a null device do nothing.
                if (data.device != null) {
                    PageRouter.createPostcard("/ic_common/page/device_detail")
                        .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", data.device)
                        .withSerializable("PAGE_TRANSPORT_ICAF_BIND", data.bindInfo)
                        .navigation(this)
                }
            }
            deviceAdapter!!.loadMoreCallback = ClickCallback { _, _ -> navigateToAddDetail() }
            // The adapter is attached only once; later updates go through setItems in the else
            // branch.
            recyclerView.setAdapter(deviceAdapter!!)
        } else {
            if (deviceType == 3) {
                val subIcDeviceManager = SharedHelpers.activeRopeBinding()
                deviceAdapter!!.selectedDeviceId = if (subIcDeviceManager != null) subIcDeviceManager.getDevice_id() else ""
            }
            deviceAdapter!!.setItems(deviceDataList)
        }
    }

    override fun setThemeParams() {
        super.setThemeParams()
        // The module theme params are stored before setTheme reads their themeResID, so these two
        // steps must stay in this order.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().moduleThemeParams)
        setTheme(moduleThemeParams.themeResID)
    }

    /**
     * The three device keys all trigger the same rebuild and refresh. An account-setting response
     * is cast to ICAFDBAccountSettingUpdateResponse and causes a refresh only when its setting
     * name is SkipActiveDevice; other settings are ignored. Names handled by the base class fall
     * through every branch after super.onEvent.
     */
    override fun onEvent(name: String, message: EventMessage) {
        super.onEvent(name, message)
        XLogger.logVerbose("DEVICE", TAG, CssUnits.concat("onReceiveNotification() name:", name))
        if (bindQueryNotifyName == name) {
            reloadDeviceList()
            refreshAdapter()
        } else if (unbindNotifyName == name) {
            reloadDeviceList()
            refreshAdapter()
        } else if (bindNotifyName == name) {
            reloadDeviceList()
            refreshAdapter()
        } else if (accountSettingNotifyName == name) {
            val updateResponse = message.data as ICAFDBAccountSettingUpdateResponse
            if ("SkipActiveDevice" == updateResponse.getSettingName()) {
                reloadDeviceList()
                refreshAdapter()
            }
        }
    }

    /**
     * Each branch builds a category object, adds it and a fixed source marker to the postcard,
     * navigates and returns. Type 1 with sub-type 3 sends type 1 with sub 3, and any other type 1
     * sends type 1 without a sub-type. Type 2 with sub-type 2 sends 2 with sub 2, any other type 2
     * sends 2 with sub 1, type 3 sends 3, and anything else falls back to type 1. For example,
     * deviceType 2 with deviceSubType 0 opens the add page with sub-type 1 and the circumference
     * name.
     */
    fun navigateToAddDetail() {
        val postcard = PageRouter.createPostcard("/ic_common/page/device_add_detail")
        var data: ICAFSupportDeviceCategoryData? = null
        when (this.deviceType) {
            1 -> {
                // Checked first so that a sub-type 3 filter is not sent as the plain type 1
                // category below.
                if (this.deviceSubType == 3) {
                    data = ICAFSupportDeviceCategoryData()
                    data.setType(1)
                    data.setTypeSub(3)
                    data.setName(AppUtil.getTranslatedString(R.string.frame_device_kitchen_scale))
                    postcard.withSerializable(
                        "PAGE_TRANSPORT_DEVICE_CATEGORY_DATA",
                        data
                    )
                .withString(
                    "PAGE_TRANSPORT_FROM",
                    "PAGE_TRANSPORT_FROM_VALUE_DEVICE"
                )
                        .navigation()
                    return
                }
                data = ICAFSupportDeviceCategoryData()
                data.setType(1)
                data.setName(AppUtil.getTranslatedString(R.string.frame_device_scale))
                postcard.withSerializable(
                    "PAGE_TRANSPORT_DEVICE_CATEGORY_DATA",
                    data
                )
                .withString(
                    "PAGE_TRANSPORT_FROM",
                    "PAGE_TRANSPORT_FROM_VALUE_DEVICE"
                )
                        .navigation()
                return
            }

            2 -> {
                if (this.deviceSubType == 2) {
                    val data = ICAFSupportDeviceCategoryData()
                    data.setType(2)
                    data.setTypeSub(2)
                    data.setName(AppUtil.getTranslatedString(R.string.frame_device_ruler_height))
                    postcard.withSerializable(
                        "PAGE_TRANSPORT_DEVICE_CATEGORY_DATA",
                        data
                    )
                .withString(
                "PAGE_TRANSPORT_FROM",
                "PAGE_TRANSPORT_FROM_VALUE_DEVICE"
                )
                        .navigation()
                    return
                }

                // Any type 2 sub-type other than 2, including 0, is sent as sub-type 1.
                data = ICAFSupportDeviceCategoryData()
                data.setType(2)
                data.setTypeSub(1)
                data.setName(AppUtil.getTranslatedString(R.string.frame_device_ruler_circumference))
                postcard.withSerializable(
                    "PAGE_TRANSPORT_DEVICE_CATEGORY_DATA",
                    data
                )
                .withString(
                    "PAGE_TRANSPORT_FROM",
                    "PAGE_TRANSPORT_FROM_VALUE_DEVICE"
                )
                        .navigation()
                return
            }

            3 -> {
                data = ICAFSupportDeviceCategoryData()
                data.setType(3)
                data.setName(AppUtil.getTranslatedString(R.string.frame_device_rope_skipping))
                postcard.withSerializable(
                    "PAGE_TRANSPORT_DEVICE_CATEGORY_DATA",
                    data
                )
                .withString(
                    "PAGE_TRANSPORT_FROM",
                    "PAGE_TRANSPORT_FROM_VALUE_DEVICE"
                )
                        .navigation()
                return
            }

            else -> {
                // Unknown types fall back to the same category as plain type 1.
                data = ICAFSupportDeviceCategoryData()
                data.setType(1)
                data.setName(AppUtil.getTranslatedString(R.string.frame_device_scale))
                postcard.withSerializable(
                    "PAGE_TRANSPORT_DEVICE_CATEGORY_DATA",
                    data
                )
                .withString(
                    "PAGE_TRANSPORT_FROM",
                    "PAGE_TRANSPORT_FROM_VALUE_DEVICE"
                )
                        .navigation()
                return
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
