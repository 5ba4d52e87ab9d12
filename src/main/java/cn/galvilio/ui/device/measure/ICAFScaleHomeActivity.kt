/*
 * Runs the scale home screen: three pages in a ViewPager2 switched by a bottom navigation bar,
 * plus handling of scale callbacks and bus replies for the signed-in account. initData posts
 * database queries and sets up the scanned devices. onEvent then handles the replies whose keys
 * registerEvents computed: it refreshes fragments, re-syncs users and units, and tracks bound or
 * unbound scales. Offline history readings go through onWeightHistoryData, which filters them by
 * bind time, matches them to one nearby user, runs the body fat calculation and posts database
 * inserts. Live readings go through openMeasuringActivity, which reads the device and bindInfo
 * fields set by loadDeviceByMac and uses the isPageOpen flag so that one measuring page opens at a
 * time.
 */
package cn.galvilio.ui.device.measure

import app.route.PageRouter

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import androidx.core.view.ViewCompat
import cn.galvilio.base.page.ICAFBaseFragment
import androidx.viewpager2.widget.ViewPager2
import color.ColorUtils
import cn.galvilio.base.ActivityStack
import cn.galvilio.base.DeviceHolder
import cn.galvilio.base.ICAFJson
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity
import cn.galvilio.center.autosign.entity.ICAFAutoSign
import cn.galvilio.center.autosign.request.ICAFDBAutoSignedInsertRequest
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleUnitResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightCenterMeasureResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightHistoryDataResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse
import cn.galvilio.center.common.request.ICAFInFrontBackgroundRequest
import cn.galvilio.center.common.response.ICAFInFrontBackgroundResponse
import cn.galvilio.center.db.response.ICAFDBCommandResponse
import cn.galvilio.center.device.entity.ICAFBindInfo
import cn.galvilio.center.device.entity.ICAFDevice
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest
import cn.galvilio.center.device.response.ICAFNetworkDeviceBindResponse
import cn.galvilio.center.device.response.ICAFNetworkDeviceUnBindResponse
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest
import cn.galvilio.center.network.ICAFResponse
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse
import cn.galvilio.center.page.response.ICAFPageMainActivityChangeVpResponse
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse
import cn.galvilio.center.page.response.ICAFPageScaleHomeChangeVpResponse
import cn.galvilio.center.page.response.ICAFPageScaleHomeSetMeasureEnableResponse
import cn.galvilio.center.page.response.ICAFPageShowNoBfrResponse
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse
import cn.galvilio.center.user.db.response.ICAFDBUserActiveResponse
import cn.galvilio.center.user.entity.ICAFAccount
import cn.galvilio.center.user.entity.ICAFUser
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest
import cn.galvilio.center.weight.db.request.ICAFDBWeightInsertRequest
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryNoSysRequest
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryNoSysResponse
import cn.galvilio.center.weight.entity.ICAFWeight
import cn.galvilio.center.weight.request.ICAFNetworkWeightNotSyncSaveRequest
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICPeopleType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSexType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit
import cn.galvilio.ui.device.measure.pop.ICAFScaleHomePopWindow
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter
import cn.galvilio.ui.utils.DateUtils
import cn.galvilio.uikit.ICMTitleBar
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomnavigation.BottomNavigationView
import scale.model.MacAddress
import scale.model.UserInfo
import app.dialog.NoBfrDialog
import app.data.WeightData
import app.parse.CssUnits
import app.request.DeviceResponseParser
import app.request.MessageKeyHelper
import app.request.ResponseNameMapper
import app.request.ResultKeyHelper
import app.util.WeightUtils
import app.util2.AppUtil
import app.cache.store.ScaleUnits
import app.callback.DeviceManager
import app.fitbit.FitbitAuthManager
import app.log.XLogger
import app.listeners.SwitchListener
import app.scale.ui.HomeNavigationListener
import app.scale.ui.HomeTitleBarListener
import algorithm.BodyFatAlgorithm
import app.event.EventBus
import app.event.EventMessage
import java.util.UUID

@Route(path = "/ic_common/page/device_scale_home")
class ICAFScaleHomeActivity : ICAFBluetoothSDKManagerActivity() {
    companion object {
        /**
         * Queries the account's weights that are not yet synced. The reply comes back under
         * weightQueryNoSysName, and onEvent forwards any weights in it to the network save
         * request. With no account it returns without posting anything.
         */
        @JvmStatic
        fun requestNoSysWeights() {
            val account: ICAFAccount = ICAFCommonlyCenter.getInstance().account ?: return
            val request = ICAFDBWeightQueryNoSysRequest(account.account_id)
            EventBus.getInstance()
                .post(request, "ICAFApiConfigRequestPrefix_" + ICAFDBWeightQueryNoSysRequest::class.java.name)
        }

        val DEFAULT_VALUE8 = 0
    }

    /**
     * Bus keys for replies, built in registerEvents from request class names by three helper
     * classes. onEvent compares incoming IDs against them, so reading any of them before
     * registerEvents has run throws for an uninitialized lateinit.
     */
    lateinit var weightQueryLast30Name: String
    lateinit var userActiveRequestName: String
    lateinit var userQueryRequestName: String
    lateinit var weightQueryNoSysName: String
    lateinit var accountSettingUpdateName: String
    lateinit var inFrontBackgroundName: String
    lateinit var deviceUnbindName: String
    lateinit var deviceBindName: String

    /**
     * Set when an offline history reading is stored with a uid of zero or less, that is, without a
     * matched user.
     */
    var weightUnassigned = false
    lateinit var bottomNav: BottomNavigationView
    lateinit var viewPager: ViewPager2
    lateinit var titleBar: ICMTitleBar
    @JvmField
    var userPopWindow: ICAFUserPopWindow? = null
    @JvmField
    var scaleHomePopWindow: ICAFScaleHomePopWindow? = null
    /**
     * Built on the first show-no-bfr event and reused for later ones.
     */
    var loadingDialog: NoBfrDialog? = null
    /**
     * Index order matters: onEvent casts position 0 to the measure fragment and position 1 to the
     * trend fragment, and initView adds the bottom menu items in the same order.
     */
    val fragments: ArrayList<ICAFBaseFragment> = arrayListOf()
    /**
     * Current scale and its bind record. loadDeviceByMac replaces them whenever a reading arrives,
     * and both the history path and openMeasuringActivity read them.
     */
    var device: ICAFDevice? = null
    var bindInfo: ICAFBindInfo? = null
    lateinit var activeUser: ICAFUser
    /**
     * True while a measuring page is counted as open or measuring has been disabled.
     * openMeasuringActivity returns early while it is set, and only onRestart and onDestroy set it
     * back to false.
     */
    var isPageOpen: Boolean = false
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that creates the
     * activity. Here it only runs the delayed unsynced-weight query.
     */
    val handler = Handler()
    override fun getLogTag(): String {
        return "SCALE"
    }

    /**
     * Reads viewPager, which is lateinit and assigned only in initView, so initView must have run
     * before this or the access throws.
     */
    override fun initData(saveInstanceState: Bundle?) {
        bindInfo = intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND") as ICAFBindInfo?
        device = intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE") as ICAFDevice?
        val uid = ICAFCommonlyCenter.getInstance().userActive.uid
        val requestWeight = ICAFDBWeightQueryLast30Request(uid)
        val strPrefix = "ICAFApiConfigRequestPrefix_"
        // Query for the active user's recent weights. When its reply arrives, onEvent refreshes
        // the measure and trend fragments.
        EventBus.getInstance()
            .post(requestWeight, strPrefix + ICAFDBWeightQueryLast30Request::class.java.name)

        requestNoSysWeights()

        val request = ICAFDBMessageQueryRequest(ICAFCommonlyCenter.getInstance().longAccountID)
        EventBus.getInstance()
            .post(request, strPrefix + ICAFDBMessageQueryRequest::class.java.name)

        // Passes a fresh copy of the bound scale MAC list, so later changes to the shared list do
        // not reach the list given here.
        replaceDevices(ArrayList<String>().also {
            it.addAll(ICAFCommonlyCenter.getInstance().listMacBindScale)
        })

        fragments.add(ICAFScaleTotalMeasureFragment())
        fragments.add(ICAFScaleTrendFragment())
        fragments.add(ICAFScaleMoreFragment())

        val adapter = ICMHomeViewPagerAdapter(
            supportFragmentManager,
            lifecycle,
            fragments
        )
        viewPager.adapter = adapter
        // A limit of 3 with three pages keeps every fragment alive, so onEvent can call into pages
        // that are not on screen.
        viewPager.offscreenPageLimit = 3
    }

    override fun initView() {
        activeUser = ICAFCommonlyCenter.getInstance().userActive
        bottomNav = findViewById(R.id.icm_main_bottom_nav_view)
        viewPager = findViewById(R.id.icm_main_vp)
        titleBar = findViewById(R.id.tool_bar)
        // Swiping is off, so the page changes only through the bottom navigation or the change-vp
        // event.
        viewPager.isUserInputEnabled = false
        // Menu items get generated IDs, so a tab can only be found by its index in the menu, which
        // is how onEvent selects one for the change-vp event.
        bottomNav.menu.add(
            Menu.NONE,
            ViewCompat.generateViewId(),
            Menu.NONE,
            AppUtil.getTranslatedString(R.string.scale_home_measuring)
        )
            .setIcon(R.drawable.ic_icm_svg_scale_measuring)
        bottomNav.menu.add(
            Menu.NONE,
            ViewCompat.generateViewId(),
            Menu.NONE,
            AppUtil.getTranslatedString(R.string.scale_home_trend)
        )
            .setIcon(R.drawable.ic_icm_svg_scale_trend)
        bottomNav.menu.add(
            Menu.NONE,
            ViewCompat.generateViewId(),
            Menu.NONE,
            AppUtil.getTranslatedString(R.string.scale_home_more)
        )
            .setIcon(R.drawable.ic_icm_svg_scale_more)

        // The Fitbit token check runs each time the view is built.
        FitbitAuthManager.getInstance()
        FitbitAuthManager.checkToken()

        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_home_weight))
        titleBar.setRightIconResource(R.drawable.ic_icm_svg_scale_home_more)
        titleBar.leftTextView.setTextSize(17.0f)
        titleBar.leftTextView.setTextColor(Color.WHITE)
        titleBar.rightIcon.setColorFilter(Color.WHITE)
        titleBar.backIcon.setColorFilter(Color.WHITE)
        // Draws the avatar with the primary colour and the active-is-main flag; refreshActiveUser
        // repeats this when the active user changes.
        titleBar.setUserAvatar(
            ColorUtils.getColor(R.color.colorPrimary),
            activeUser.avatar,
            ICAFCommonlyCenter.getInstance().isActiveIsMain
        )
        titleBar.setTitleBarListener(HomeTitleBarListener(this))
        titleBar.setBackgroundResource(R.drawable.icm_shape_toolbar_ele)
        bottomNav.setOnNavigationItemSelectedListener(HomeNavigationListener(this, 0))
    }

    override fun getLayoutId(): Int {
        return R.layout.icm_activity_body_fat_scale_home
    }

    /**
     * The lateinit names are filled here, and unregisterEvents reads the same fields. Both
     * must use the same keys, or a listener stays registered.
     */
    override fun registerEvents() {
        super.registerEvents()
        ResponseNameMapper.getInstance()
        weightQueryLast30Name =
            ResponseNameMapper
                .toResponseName(
                    ICAFDBWeightQueryLast30Request::class.java.name
                )
        ResponseNameMapper.getInstance()
        weightQueryNoSysName =
            ResponseNameMapper
                .toResponseName(
                    ICAFDBWeightQueryNoSysRequest::class.java.name
                )

        userActiveRequestName =
            MessageKeyHelper.buildResponseKey(ICAFNetworkUserActiveRequest::class.java.name)

        userQueryRequestName =
            MessageKeyHelper.buildResponseKey(ICAFDBUserQueryRequest::class.java.name)
        accountSettingUpdateName =
            MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest::class.java.name)

        ResultKeyHelper.getInstance()
        inFrontBackgroundName =
            ResultKeyHelper
                .buildResponseKey(
                    ICAFInFrontBackgroundRequest::class.java.name
                )

        deviceUnbindName =
            DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceUnBindRequest::class.java.name)
        deviceBindName =
            DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceBindRequest::class.java.name)
        // 注册通知
        EventBus.getInstance()
            .register(
                ICAFPageScaleHomeSetMeasureEnableResponse::class.java.name,
                this
            )
        EventBus.getInstance()
            .register(
                ICAFPageScaleHomeChangeVpResponse::class.java.name,
                this
            )
        EventBus.getInstance()
            .register(
                ICAFPageRequestPermissionsResponse::class.java.name,
                this
            )
        EventBus.getInstance()
            .register(
                ICAFPageShowNoBfrResponse::class.java.name,
                this
            )
        EventBus.getInstance()
            .register(
                ICAFDBUserActiveResponse::class.java.name,
                this
            )
        // Each register call reads a lateinit key, so the assignments above must come first.
        EventBus.getInstance().register(weightQueryLast30Name, this)
        EventBus.getInstance().register(userActiveRequestName, this)
        EventBus.getInstance().register(userQueryRequestName, this)
        EventBus.getInstance().register(weightQueryNoSysName, this)
        EventBus.getInstance().register(accountSettingUpdateName, this)
        EventBus.getInstance().register(inFrontBackgroundName, this)
        EventBus.getInstance().register(deviceUnbindName, this)
        EventBus.getInstance().register(deviceBindName, this)

    }

    /**
     * Removes the same keys registerEvents added. It reads the lateinit names, so registerEvents
     * must have run before it.
     */
    override fun unregisterEvents() {
        super.unregisterEvents()
        // 注销通知
        EventBus.getInstance()
            .unregister(
                ICAFPageScaleHomeSetMeasureEnableResponse::class.java.name,
                this
            )
        EventBus.getInstance()
            .unregister(
                ICAFPageScaleHomeChangeVpResponse::class.java.name,
                this
            )
        EventBus.getInstance()
            .unregister(
                ICAFPageRequestPermissionsResponse::class.java.name,
                this
            )
        EventBus.getInstance()
            .unregister(
                ICAFPageShowNoBfrResponse::class.java.name,
                this
            )
        EventBus.getInstance().unregister(
            ICAFDBUserActiveResponse::class.java.name,
            this
        )
        EventBus.getInstance().unregister(weightQueryLast30Name, this)
        EventBus.getInstance().unregister(userActiveRequestName, this)
        EventBus.getInstance().unregister(userQueryRequestName, this)
        EventBus.getInstance().unregister(weightQueryNoSysName, this)
        EventBus.getInstance().unregister(accountSettingUpdateName, this)
        EventBus.getInstance().unregister(inFrontBackgroundName, this)
        EventBus.getInstance().unregister(deviceUnbindName, this)
        EventBus.getInstance().unregister(deviceBindName, this)
    }

    /**
     * Tells the main screen to switch to its first page before this activity closes.
     */
    override fun onBackPressed() {
        // 回到主页
        EventBus.getInstance()
            .post(
                ICAFPageMainActivityChangeVpResponse(0),
                ICAFPageMainActivityChangeVpResponse::class.java.name
            )
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        isPageOpen = false
        removeAllDevices()
        // Drops the pending delayed unsynced-weight query so it cannot run after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs when the user returns from another page, such as a measuring page. Clearing the flag
     * lets the next reading open a measuring page again.
     */
    override fun onRestart() {
        super.onRestart()
        XLogger.logVerbose(logTag, TAG, "onRestart()")
        isPageOpen = false // 返回该界面时重置测量标识
    }

    override fun onEvent(strID: String, message: EventMessage) {
        super.onEvent(strID, message)
        // Each branch matches strID against a fixed class name or a key built in registerEvents,
        // and only the first match runs.
        if (ICAFPageRequestPermissionsResponse::class.java.name == strID) {
            val listener = SwitchListener(this, 6)
            requestPermission(className, listener)
        } else if (weightQueryLast30Name == strID) {
            // 更新最近30天的称重数据
            XLogger.logVerbose(
                logTag,
                TAG,
                "onReceiveNotification() ICAFScaleHomeActivity strResponseNameDBWeightQueryLast30"
            )
            // Only the type of fragment 0 is checked; fragment 1 is then cast straight to the
            // trend fragment, which holds while initData keeps its order.
            if (fragments.size > 0)
            {
                if (fragments[0] is ICAFScaleTotalMeasureFragment)
                {
                    (fragments[0] as ICAFScaleTotalMeasureFragment).refreshAdapter()
                    (fragments[1] as ICAFScaleTrendFragment).loadWeightData()
                }
            }

        } else if (ICAFDBUserActiveResponse::class.java.name == strID) {
            // A new active user means new weights: the recent-weight query is sent again for the
            // new uid, and user data is synced to the scale.
            refreshActiveUser()
            val uid = activeUser.uid
            val requestWeight = ICAFDBWeightQueryLast30Request(uid)
            val strPrefix = "ICAFApiConfigRequestPrefix_"
            EventBus.getInstance().post(
                requestWeight,
                strPrefix + ICAFDBWeightQueryLast30Request::class.java.name
            )
            ICAFBluetoothSDKManagerActivity.sendUserSync()
            titleBar.setUserAvatar(
                ColorUtils.getColor(R.color.colorPrimary),
                activeUser.avatar,
                ICAFCommonlyCenter.getInstance().isActiveIsMain
            )
            if (fragments.size > 0)
            {
                val fragment = fragments[0] as ICAFScaleTotalMeasureFragment
            }
        } else if (userQueryRequestName == strID) {
            refreshActiveUser()
            ICAFBluetoothSDKManagerActivity.sendUserSync()
        } else if (accountSettingUpdateName == strID) {
            // Only a change to the weight unit is pushed to the scale; other setting names are
            // ignored.
            val response = message.data as ICAFDBAccountSettingUpdateResponse
            if ("AccountWeightUnit" == response.settingName) {
                ICAFBluetoothSDKManagerActivity.sendScaleUnit()
            }
        } else if (weightQueryNoSysName == strID) {
            // The reply wraps the query result. The upload is posted only when the result holds at
            // least one weight.
            val response = message.data as ICAFDBCommandResponse<*>
            val resSys = response.data as ICAFDBWeightQueryNoSysResponse?
            if (resSys != null && resSys.weights != null && resSys.weights.size > 0) {
                val requestSys =
                    ICAFNetworkWeightNotSyncSaveRequest(resSys.weights)
                val strPrefix = "ICAFApiConfigRequestPrefix_"
                EventBus.getInstance().post(
                    requestSys,
                    strPrefix + ICAFNetworkWeightNotSyncSaveRequest::class.java.name
                )
            }
        } else if (inFrontBackgroundName == strID) {
            val res: ICAFInFrontBackgroundResponse =
                message.data as ICAFInFrontBackgroundResponse
            // In front, the scanned devices are reset to the bound scales. In the background, the
            // scanned devices are dropped and both measuring pages are closed.
            if (res.isInFront) {
                val listTmp = ArrayList<String>()
                listTmp.addAll(ICAFCommonlyCenter.getInstance().listMacBindScale)
                replaceDevices(listTmp)
            } else {
                removeAllDevices()

                ActivityStack.getInstance().finishActivity(ICAFScaleFatBodyOrWeightMeasuringActivity::class.java)
                ActivityStack.getInstance().finishActivity(ICAFScaleEleMeasuringActivity::class.java)
            }
        } else if (ICAFPageShowNoBfrResponse::class.java.name == strID) {
            // The dialog is built once. If it is already showing, it is dismissed and shown again,
            // so repeated events leave one visible dialog.
            if (loadingDialog == null) {
                loadingDialog = NoBfrDialog(context)
            } else if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
            loadingDialog!!.show()
        } else if (ICAFPageScaleHomeSetMeasureEnableResponse::class.java.name == strID) {
            val response: ICAFPageScaleHomeSetMeasureEnableResponse =
                message.data as ICAFPageScaleHomeSetMeasureEnableResponse
            // Disabling measuring sets isPageOpen, which blocks openMeasuringActivity until
            // onRestart or onDestroy clears it. An enable event does not clear it here.
            if (!response.isMeasureEnable) {
                isPageOpen = true
            }
        } else if (ICAFPageScaleHomeChangeVpResponse::class.java.name == strID) {
            val response: ICAFPageScaleHomeChangeVpResponse =
                message.data as ICAFPageScaleHomeChangeVpResponse
            // Looks up the menu item at the sent index (for example, 1 gives the trend tab) and
            // selects its ID, which fires the navigation listener as a tap would.
            bottomNav?.apply {
                val itemId = this.menu.getItem(response.getnCurrentPage()).itemId
                selectedItemId = itemId
            }
        } else if (deviceBindName == strID) {
            // Reads the device MAC from a successful bind reply and adds it to the scanned
            // devices.
            var strMac = ""
            if (message.data is ICAFResponse<*>) {
                val response = message.data as ICAFResponse<*>
                if (null != response.data && response.isSuccess) {
                    if (response.data is ICAFNetworkDeviceBindResponse) {
                        val res = response.data as ICAFNetworkDeviceBindResponse
                        if (null != res.devices) {
                            strMac = res.devices.mac
                        }
                        XLogger.logVerbose(
                            logTag,
                            TAG,
                            CssUnits.concat(
                                "onReceiveNotification() device bind strResponseNameBindDevice mac",
                                strMac
                            )
                        )
                        addDevice(strMac)
                    }
                }
            }
        } else if (deviceUnbindName == strID) {
            if (message.data is ICAFResponse<*>) {
                val response = message.data as ICAFResponse<*>
                if (null != response.data && response.isSuccess) {
                    if (response.data is ICAFNetworkDeviceUnBindResponse) {
                        val res = response.data as ICAFNetworkDeviceUnBindResponse
                        // Only the first returned ID is used. It is mapped to a MAC through the
                        // ID-keyed device map, and that MAC, empty when no device matches, is
                        // removed from the scanned devices.
                        var deviceId = ""
                        if (res.ids != null && res.ids.size > 0) {
                            deviceId = res.ids.get(0)
                        }
                        XLogger.logVerbose(
                            logTag,
                            TAG,
                            CssUnits.concat(
                                "onReceiveNotification() device unbind strResponseNameUnbindDevice data id",
                                deviceId
                            )
                        )
                        var strMac = ""
                        val device = ICAFCommonlyCenter.getInstance().hashMapDeviceKeyID[deviceId]
                        if (device != null) {
                            strMac = device.mac
                        }
                        XLogger.logVerbose(
                            logTag,
                            TAG,
                            CssUnits.concat(
                                "onReceiveNotification() device unbind strResponseNameUnbindDevice mac",
                                strMac
                            )
                        )
                        removeDevice(strMac)
                    }
                }
            }
        }
    }

    override fun onWeightHistoryData(response: ICAFBluetoothWeightHistoryDataResponse?) {
        super.onWeightHistoryData(response)
        val icWeightHistoryData = response?.data
        // Returns when the reply, its device or its data is missing.
        if (response?.icDevice == null || icWeightHistoryData == null) return
        val connectionInfo = icWeightHistoryData.centerData
        // Sets device and bindInfo from the reading's MAC; the time check and the device holders
        // below use both.
        loadDeviceByMac(response.icDevice.mac)
        // The time filter applies only when a bind record is known. Example: for a scale bound at
        // second 100000, a reading at 96000 is rejected because 100000 - 3600 = 96400 is greater.
        // A reading at 97000 passes. Readings before the fixed start time are rejected too.
        bindInfo?.let {
            val timeBindDevice =
                DateUtils.parseToSeconds(it.created_at, "yyyy-MM-dd HH:mm:ss")
            val timeMin = DateUtils.parseToSeconds("2022-04-01", "yyyy-MM-dd")

            // 如果称重数据时间超出 (绑定设备时间 - 3600s) 或者超出2022-04-01 0点
            if (timeBindDevice - 3600L > icWeightHistoryData.time || icWeightHistoryData.time < timeMin) {
                XLogger.logVerbose(
                    logTag,
                    TAG,
                    "onHistoryWeightData 超出时间范围 " +
                            "icWeightHistoryData time:${icWeightHistoryData.time} " +
                            "timeBindDevice:$timeBindDevice " +
                            "timeMin:$timeMin"
                )
                return
            }
        }

        // Kept for the user match below, which compares each user against the kg value.
        val floatWeight = icWeightHistoryData.weightKg
        val icafWeight: ICAFWeight = ICAFWeight()
        WeightUtils.initWeightData(icafWeight, null)
        icafWeight.weight_g = icWeightHistoryData.weightG
        icafWeight.weight_kg = icWeightHistoryData.weightKg
        icafWeight.weight_lb = icWeightHistoryData.weightLb
        icafWeight.weight_st = icWeightHistoryData.weightSt
        icafWeight.weight_st_lb = icWeightHistoryData.weightStLb
        icafWeight.kg_div = icWeightHistoryData.kgScaleDivision
        icafWeight.lb_div = icWeightHistoryData.lbScaleDivision
        icafWeight.electrode = icWeightHistoryData.electrode
        if (icWeightHistoryData.bfaType == null) {
            icWeightHistoryData.bfaType = ICBFAType.ICBFATypeUnknown
        }
        icafWeight.bfa_type = (icWeightHistoryData.bfaType.getValue())
        icafWeight.imps = WeightUtils.joinDoubles(icWeightHistoryData.impendences)
        icafWeight.measure_time = icWeightHistoryData.time.toLong()

        // First pass: fills the record with no matched user, using the reading's connection info.
        // If exactly one user matches, a second pass below overwrites it.
        val user = ICAFCommonlyCenter.getInstance().account
        val holder = DeviceHolder()
        holder.device = device
        holder.connectionInfo = connectionInfo
        WeightUtils.copyMeasurementToWeight(icafWeight, user, null, holder)
        // 判断初步历史数据是否有近似的用户数据，匹配用户
        var userNear: ICAFUser? = null

        val listUserNear: List<ICAFUser>? =
            ICAFCommonlyCenter.getInstance().listUser
        // Counts every user whose weight is near the reading. Example: if users A and B are both
        // near 60.0 kg, countNear is 2 and userNear is cleared below. If only A is near, userNear
        // stays A.
        var countNear: Int = 0
        if (listUserNear != null && listUserNear.size > 0) {
            for (user in listUserNear) {
                if (WeightUtils.isWeightNearUser(user, floatWeight)) {
                    countNear++
                    userNear = user
                }
            }
            // 如果出现多个近似用户，不绑定用户，直接插入数据库保存进行操作
            if (countNear > 1 || userNear == null) {
                userNear = null
            }
        }
        if (userNear != null) {
            // Input for the body fat calculation: only weight, electrode count, type and
            // impedances are set before calculate runs.
            var weightInfo = WeightData()
            weightInfo.weightKg = (icWeightHistoryData.weightKg)
            weightInfo.electrode = (icWeightHistoryData.electrode)
            weightInfo.bfaType = (icWeightHistoryData.bfaType)
            weightInfo.impendences = (icWeightHistoryData.impendences)

            val userInfo = UserInfo()
            // 体脂标志，体脂小体重历史称重特有
            userInfo.bfaType = icWeightHistoryData.bfaType
            // 用户当前体重--体脂小体重必须
            userInfo.weight = WeightUtils.getUserLatestWeight(userNear)
            // 用户身高，单位CM --体脂小体重必须
            userInfo.height = userNear.height
            // 用户年龄  --体脂小体重必须
            userInfo.age = DateUtils.getAgeFromBirthday(userNear.birthday)
            // 人员类型  --体脂小体重必须
            userInfo.peopleType = ICPeopleType.ICPeopleTypeNormal
            // 用户性别 --体脂小体重必须
            userInfo.sex = ICSexType.ICSexTypeFemal
            // 如果为运动员，设置成运动员
            if (userNear.people_type > 0) {
                userInfo.peopleType = ICPeopleType.ICPeopleTypeSportman
            }
            // Only sex 1 maps to male; any other value keeps the female default set above.
            if (userNear.sex == 1) {
                userInfo.sex = ICSexType.ICSexTypeMale
            }
            // 获取测量结果及操作类型
            DeviceManager.getInstance()
            // Creates the shared calculator lazily under its lock, so two threads cannot both
            // create one. calculate itself runs outside the lock.
            synchronized(BodyFatAlgorithm.lock) {
                if (BodyFatAlgorithm.instance == null) {
                    BodyFatAlgorithm.instance = BodyFatAlgorithm()
                }
            }
            BodyFatAlgorithm.instance!!.calculate(weightInfo, userInfo)

            // The scale's raw readings are written back after calculate, so these fields keep the
            // scale's values whatever calculate may have set.
            weightInfo.hr = icWeightHistoryData.hr
            weightInfo.weightG = icWeightHistoryData.weightG
            weightInfo.weightKg = icWeightHistoryData.weightKg
            weightInfo.weightLb = icWeightHistoryData.weightLb
            weightInfo.weightSt = icWeightHistoryData.weightSt
            weightInfo.weightStLb = icWeightHistoryData.weightStLb
            weightInfo.kgScaleDivision = icWeightHistoryData.kgScaleDivision
            weightInfo.lbScaleDivision = icWeightHistoryData.lbScaleDivision
            weightInfo.time = icWeightHistoryData.time.toLong()

            val userCurrent = ICAFCommonlyCenter.getInstance().account
            val matchedHolder = DeviceHolder()
            matchedHolder.device = device
            matchedHolder.sessionInfo = weightInfo
            // Second pass with the matched user and the computed session data. The latest-weight
            // map is then updated for that user.
            WeightUtils.copyMeasurementToWeight(icafWeight, userCurrent, userNear, matchedHolder)
            ICAFCommonlyCenter.getInstance().updateLatestWeightMapByHistory(
                icafWeight,
                userNear
            )

            icafWeight.setExtByWeightExt()

            // 设置自动签到实体
            val autoSign = ICAFAutoSign(
                WeightUtils.md5Hex(UUID.randomUUID().toString()),
                ICAFCommonlyCenter.getInstance().getAccount().account_id,
                icafWeight.uid,
                icafWeight.measure_time,
                System.currentTimeMillis() / 1000,
                icafWeight
            )
            // The sign-in record gets an ID that is the MD5 of a random UUID, plus the account,
            // the weight's uid and measure time, and the current time in seconds (milliseconds
            // divided by 1000).
            EventBus.getInstance().post(
                ICAFDBAutoSignedInsertRequest(autoSign),
                "ICAFApiConfigRequestPrefix_" + ICAFDBAutoSignedInsertRequest::class.java.name
            )
        }
        // 标记未分配用户的数据
        if (icafWeight.uid <= 0) {
            weightUnassigned = true
        }
        icafWeight.setExtByWeightExt()
        // A heart rate above zero is copied into both the composition and the extension. The
        // extension is then serialised again into ext so the JSON string matches the object.
        if (icWeightHistoryData.hr > 0) {
            icafWeight.icafComposition.hr = icWeightHistoryData.hr
            val icafWeightExt = icafWeight.icafWeightExt
            icafWeightExt.body_composition.hr = (icWeightHistoryData.hr)
            icafWeight.setIcafWeightExt(icafWeightExt)
            icafWeight.ext = ICAFJson.beanToJson(icafWeightExt)
        }
        // Clears every pending task first, so a burst of history readings leads to a single
        // unsynced-weight query 6000 ms after the last one.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            // 插入无分配或用户的离线数据
            requestNoSysWeights()
        }, 6000)

        XLogger.logVerbose(logTag, TAG, "onHistoryWeightData icafWeight:${icafWeight.toString()}")
        // Every reading that passes the time filter is inserted, whether or not a user was
        // matched.
        EventBus.getInstance().post(
            ICAFDBWeightInsertRequest(icafWeight),
            "ICAFApiConfigRequestPrefix_" + ICAFDBWeightInsertRequest::class.java.name
        )
    }

    /**
     * Live readings try to open the measuring page; all the checks are in openMeasuringActivity.
     */
    override fun onWeightDataMeasure(response: ICAFBluetoothWeightDataMeasureResponse?) {
        super.onWeightDataMeasure(response)
        val weightData: WeightData? = response?.icWeightData
        openMeasuringActivity(response?.icDevice, null, weightData)
    }

    override fun onWeightCenterMeasure(response: ICAFBluetoothWeightCenterMeasureResponse?) {
        super.onWeightCenterMeasure(response)

        // With a null obj no weight is built, so openMeasuringActivity returns at its weight
        // check.
        openMeasuringActivity(response?.icDevice, null, null)
    }

    override fun onWeightStepData(response: ICAFBluetoothWeightStepDataResponse?) {
        super.onWeightStepData(response)

        // The step payload opens a page only if it is a WeightData. The step, when given, is
        // passed on to the measuring page.
        val obj = response?.getObject()
        openMeasuringActivity(response?.icDevice, response?.icMeasureStep, obj)
    }

    override fun onScaleUnit(response: ICAFBluetoothScaleUnitResponse?) {
        // Ignores replies that lack a unit, device or MAC. It also stops when the unit equals the
        // app's current unit, or when the device is unknown by MAC or its communication value is
        // not 2.
        if (response == null || response.icWeightUnit == null || response.icDevice == null || response.icDevice.mac == null) return

        val unitCurrent = ScaleUnits.toWeightUnit(
            ICAFCommonlyCenter.getInstance().unitWeight
        )
        if (unitCurrent == response.icWeightUnit) return

        val deviceCurrent: ICAFDevice? =
            ICAFCommonlyCenter.getInstance().hashMapDeviceKeyMac[response.icDevice.mac]

        if (deviceCurrent == null || deviceCurrent.communication != 2) return

        val unit = response.icWeightUnit
        val setting =
            ICAFCommonlyCenter.getInstance().getSetting("AccountWeightUnit")
        val request = ICAFNetworkAccountSettingRequest()
        // 斤为1，磅为2，英石为3，其余为0
        var unitValue = 1
        // Example: a kg unit matches none of the branches and is sent as 0, while Jin keeps the
        // initial 1.
        if (ICWeightUnit.ICWeightUnitLb === unit) {
            unitValue = 2
        } else if (ICWeightUnit.ICWeightUnitSt === unit) {
            unitValue = 3
        } else if (ICWeightUnit.ICWeightUnitJin !== unit) {
            unitValue = 0
        }
        // The stored setting's ID is sent when one exists; otherwise it is left unset.
        if (setting != null) {
            request.setting_id = (setting.setting_id)
        }
        request.cls_name = "AccountWeightUnit"
        request.cls_content = unitValue.toString()
        val strPrefix = "ICAFApiConfigRequestPrefix_"

        EventBus.getInstance().post(
            request,
            strPrefix + ICAFNetworkAccountSettingRequest::class.java.name
        )
    }

    fun openMeasuringActivity(
        mac: MacAddress?,
        step: ICMeasureStep?,
        obj: Any?,
    ) {

        // Returns while paused or while a page is open. It also returns when the MAC is missing,
        // when the first page is not showing, or when obj yields no weight above 0 kg.
        if (isOnPause())
        {
            return
        }
        if (isPageOpen || mac == null || TextUtils.isEmpty(mac.mac)) {
            return
        }
        if (viewPager.currentItem != 0)
        {
            return
        }
        var weight: ICAFWeight? = null
        if (obj != null && obj is WeightData) {
            weight = ICAFWeight()
            WeightUtils.copyMeasurementFields(weight,
                obj
            )
        }

        if (weight == null || weight.weight_kg <= 0) return

        // Refreshes device and bindInfo from the MAC. If the MAC is unknown, device becomes null
        // and no page opens.
        loadDeviceByMac(mac.mac)

        // Only device type 1 opens a page. Sub type 4 or an electrode count of 8 picks the
        // electrode page, and sub types 1 and 2 pick the fat-or-weight page. Any other sub type
        // logs and finishes this home activity.
        if (device != null && bindInfo != null && device?.device_type == 1) {
            val path =
                if (app.internal.SharedHelpers.isBodyScaleSubType4(device) || weight.electrode == 8) {
                    "/ic_common/page/device_scale_ele_measuring"
                } else if ((device?.device_type == 1 && device?.device_sub_type == 2)
                    || (device?.device_type == 1 && device?.device_sub_type == 1)
                ) {
                    "/ic_common/page/device_scale_fat_body_or_weight_measuring"
                } else {
                    XLogger.logVerbose(logTag,TAG, "NO SUPPORT device:${device.toString()}")
                    finish()
                    return
                }
            XLogger.logVerbose(logTag,TAG, "openMeasuringActivity isPageOpen:$isPageOpen")
            // 打开测量页面
            isPageOpen = true
            // Passes the bind record, device, weight and step ordinal; with no step, the ordinal
            // of the weight-data step is sent.
            PageRouter.createPostcard(path).let {
                it.withSerializable(
                    "PAGE_TRANSPORT_ICAF_BIND",
                    bindInfo
                ).withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", device)
                    .withSerializable(
                        "PAGE_TRANSPORT_ICAF_WEIGHT",
                        weight
                    )
                    .withSerializable(
                        "PAGE_TRANSPORT_MEASURE_STEP_VALUE",
                        step?.ordinal
                            ?: ICMeasureStep.ICMeasureStepMeasureWeightData.ordinal
                    )
                    .navigation(context)
            }
        }
    }

    /**
     * An empty or null MAC leaves both fields unchanged. An unknown MAC sets device to null but
     * keeps the previous bindInfo.
     */
    fun loadDeviceByMac(mac: String?) {
        if (TextUtils.isEmpty(mac)) {
            return
        }
        device = ICAFCommonlyCenter.getInstance().hashMapDeviceKeyMac[mac]
        if (device != null) {
            bindInfo = ICAFCommonlyCenter.getInstance()
                .findBindByDeviceId(device!!.device_id)
        }
    }

    /**
     * Reloads the active user and redraws the avatar. The popup's user list is refreshed only
     * while the popup is showing.
     */
    fun refreshActiveUser() {
        activeUser = ICAFCommonlyCenter.getInstance().userActive
        titleBar.setUserAvatar(
            ColorUtils.getColor(R.color.colorPrimary),
            activeUser.avatar,
            ICAFCommonlyCenter.getInstance().isActiveIsMain
        )
        if (userPopWindow != null && userPopWindow!!.isShowing) {
            userPopWindow!!.setUsers(ICAFCommonlyCenter.getInstance().listUser)
        }
    }

    /**
     * Forwards the connection status to listeners as a page event, passing the status number
     * unchanged.
     */
    override fun onConnectStatusChanged(nStatus: Int) {
        EventBus.getInstance().post(
            ICAFPageConnectStatueResponse(nStatus),
            ICAFPageConnectStatueResponse::class.java.name
        )
    }
}
