/*
 * Shows the home health screen as a RecyclerView list of cards: a header, the user's chosen
 * measurement cards or an empty placeholder, a footer item, and at most one permission or
 * Bluetooth prompt on top. initData posts queries on EventBus, and registerEvents subscribes to
 * their response tags. onEvent either stores the last seven weights or simply rebuilds the list,
 * because the other cards read their latest record from ICAFCommonlyCenter while the list is
 * built. Every rebuild goes through refreshAdapter, which creates the adapter once and afterwards
 * only replaces its items. A successful device-bind response adds that device's card id to the
 * shown list and uploads the new setting.
 */
package cn.galvilio.ui.home

import drawable.DrawableUtils

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.home.card.HomeCardRegistry
import cn.galvilio.ICAFApplication
import cn.galvilio.base.BaseListItem
import cn.galvilio.base.ICAFRvCommonInfo
import cn.galvilio.base.SystemUtils
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.page.ICAFInitBaseFragment
import cn.galvilio.center.db.request.ICAFDBCommandRequest
import cn.galvilio.center.db.response.ICAFDBCommandResponse
import cn.galvilio.center.device.entity.ICAFDevice
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest
import cn.galvilio.center.device.response.ICAFNetworkDeviceBindResponse
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryAllRequest
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryLastRequest
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryAllRequest
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryLastRequest
import cn.galvilio.center.message.entity.ICAFMessage
import cn.galvilio.center.network.ICAFResponse
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryAllRequest
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryLastRequest
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryAllRequest
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryLastRequest
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingQueryRequest
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest
import cn.galvilio.center.user.request.ICAFNetworkGetAccountSettingRequest
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast7Request
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryLast7Response
import cn.galvilio.center.weight.entity.ICAFWeight
import cn.galvilio.fitdayspro.silvergear.R
import app.event.EventBus
import app.event.EventListener
import app.event.EventMessage
import app.request.DeviceResponseParser
import app.request.FoodDataLoader
import app.request.GirthDataLoader
import app.request.HeightDataLoader
import app.request.MessageKeyHelper
import app.request.RequestDispatcher
import app.request.ResponseNameMapper
import app.util2.AppUtil
import app.route.PageRouter
import callback.ClickCallback

class ICAFHealthFragment : ICAFInitBaseFragment(), EventListener {
    /**
     * Null until the first refreshAdapter call creates it. After that, the same adapter only
     * receives new item lists.
     */
    var adapter: ICAFHealthAdapter? = null
    /**
     * Set in initView. refreshAdapter reads it when it first creates the adapter, so initView must
     * run before that first call or the lateinit read throws.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * The keys are set in registerEvents. onEvent and unregisterEvents read them, and reading one
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var settingUpdateKey: String
    lateinit var settingQueryKey: String
    lateinit var weightLast7Key: String
    lateinit var networkGetSettingKey: String
    lateinit var weightLast30Key: String
    lateinit var deviceBindKey: String
    lateinit var skipLastKey: String
    lateinit var heightLastKey: String
    lateinit var girthLastKey: String
    lateinit var nutritionLastKey: String
    lateinit var skipAllKey: String
    lateinit var heightAllKey: String
    lateinit var girthAllKey: String
    lateinit var nutritionAllKey: String

    override fun getLayoutId(): Int {
        return R.layout.icm_fragment_home_health
    }

    /**
     * Calls refreshAdapter first so the cards show whatever ICAFCommonlyCenter already holds, then
     * asks for fresh data. Each answer comes back through onEvent, which rebuilds the list again.
     * The skip, girth and nutrition queries are posted under the ICAFDBCommandRequest class name,
     * while the weight query uses the prefixed tag in requestLast7Weights.
     */
    override fun initData() {
        refreshAdapter()
        requestLast7Weights()
        // The let blocks ignore their receiver. Only the request built inside and posted on the
        // bus matters.
        RequestDispatcher.getInstance().let {
            var request = ICAFDBSkipQueryLastRequest(ICAFCommonlyCenter.getInstance().getAccountID())
            EventBus.getInstance().post(request, ICAFDBCommandRequest::class.java.name)
        }
        // The height query is sent by the loader's own static call rather than by a post here.
        HeightDataLoader.getInstance().let {
            HeightDataLoader.loadLastHeight()
        }
        GirthDataLoader.getInstance().let {
            // Unlike the skip and nutrition queries, the girth query is scoped to the main user's
            // uid as well as the account id.
            var request = ICAFDBGirthQueryLastRequest(ICAFCommonlyCenter.getInstance().getAccountID(),ICAFCommonlyCenter.getInstance().getUserMain().getUid())
            EventBus.getInstance().post(request, ICAFDBCommandRequest::class.java.name)
        }
        FoodDataLoader.getInstance().let {
            var request = ICAFDBNutritionRecordQueryLastRequest(ICAFCommonlyCenter.getInstance().getAccountID())
            EventBus.getInstance().post(request, ICAFDBCommandRequest::class.java.name)
        }
    }

    override fun initView(v: View) {
        recyclerView = v.findViewById(R.id.rv_home_card)
        // A vertical list, so cards are stacked in the order buildCardList returns them.
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(v.context)
    }

    /**
     * Rebuilds the list again, which also re-reads the current permission and Bluetooth state for
     * the prompt at the top.
     */
    override fun onPostInit() {
        refreshAdapter()
    }

    /**
     * The last seven weight records from the latest response, null until one arrives.
     * buildCardList hands this same list to the card with id 1, so clearing it in onEvent also
     * empties what that card holds.
     */
    var weights: MutableList<ICAFWeight>? = null
    /**
     * Builds one tag for each response the fragment listens for and registers this fragment under
     * each tag. The let blocks discard their receiver: each key comes from a static helper applied
     * to the request class name, and onEvent compares incoming tags against these strings. A key
     * added here needs a matching unregister call and an onEvent branch.
     */
    override fun registerEvents() {
        weightLast30Key = ResponseNameMapper.getInstance().let {
            ResponseNameMapper.toResponseName(ICAFDBWeightQueryLast30Request::class.java.getName())
        }
        settingUpdateKey = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest::class.java.name)
        weightLast7Key = ResponseNameMapper.getInstance().let {
            ResponseNameMapper.toResponseName(ICAFDBWeightQueryLast7Request::class.java.getName())
        }
        settingQueryKey = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingQueryRequest::class.java.name)
        networkGetSettingKey = MessageKeyHelper.buildResponseKey(ICAFNetworkGetAccountSettingRequest::class.java.name)
        deviceBindKey = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceBindRequest::class.java.name)
        skipLastKey = RequestDispatcher.getInstance().let {
            RequestDispatcher.toResponseName(ICAFDBSkipQueryLastRequest::class.java.getName())
        }
        skipAllKey = RequestDispatcher.getInstance().let {
            RequestDispatcher.toResponseName(ICAFDBSkipQueryAllRequest::class.java.getName())
        }
        heightLastKey = HeightDataLoader.getInstance().let {
            HeightDataLoader.buildResponseKey(ICAFDBHeightQueryLastRequest::class.java.getName())
        }

        heightAllKey = HeightDataLoader.getInstance().let {
            HeightDataLoader.buildResponseKey(ICAFDBHeightQueryAllRequest::class.java.getName())
        }
        girthLastKey = GirthDataLoader.getInstance().let {
            GirthDataLoader.buildResponseKey(ICAFDBGirthQueryLastRequest::class.java.getName())
        }
        girthAllKey = GirthDataLoader.getInstance().let {
            GirthDataLoader.buildResponseKey(ICAFDBGirthQueryAllRequest::class.java.getName())
        }
        nutritionLastKey = FoodDataLoader.getInstance().let {
            FoodDataLoader.buildResponseKey(ICAFDBNutritionRecordQueryLastRequest::class.java.getName())
        }
        nutritionAllKey = FoodDataLoader.getInstance().let {
            FoodDataLoader.buildResponseKey(ICAFDBNutritionRecordQueryAllRequest::class.java.getName())
        }

        EventBus.getInstance().let {
            it.register(weightLast30Key, this)
            it.register(settingUpdateKey, this)
            it.register(weightLast7Key, this)
            it.register(settingQueryKey, this)
            it.register(networkGetSettingKey, this)
            it.register(deviceBindKey, this)
            it.register(skipLastKey, this)
            it.register(skipAllKey, this)
            it.register(heightLastKey, this)
            it.register(heightAllKey, this)
            it.register(girthLastKey, this)
            it.register(girthAllKey, this)
            it.register(nutritionLastKey, this)
            it.register(nutritionAllKey, this)
        }
    }

    /**
     * This must unregister every key registered in registerEvents. A key missing here leaves this
     * fragment registered on the bus.
     */
    override fun unregisterEvents() {
        EventBus.getInstance().let {
            it.unregister(settingUpdateKey, this)
            it.unregister(weightLast7Key, this)
            it.unregister(settingQueryKey, this)
            it.unregister(networkGetSettingKey, this)
            it.unregister(weightLast30Key, this)
            it.unregister(deviceBindKey, this)
            it.unregister(skipLastKey, this)
            it.unregister(skipAllKey, this)
            it.unregister(heightLastKey, this)
            it.unregister(heightAllKey, this)
            it.unregister(girthLastKey, this)
            it.unregister(girthAllKey, this)
            it.unregister(nutritionLastKey, this)
            it.unregister(nutritionAllKey, this)
        }
    }

    /**
     * The result is ordered as follows: the optional prompt, then a header item of viewType 8,
     * then either the placeholder of viewType 3 when no card ids are set, or the registry's cards
     * followed by the 602 item. For example, with a non-empty id list and Bluetooth off, the list
     * reads Bluetooth prompt, header, registry cards, 602.
     */
    fun buildCardList(): ArrayList<BaseListItem<*>> {
        val items = ArrayList<BaseListItem<*>>()
        items.add(ICAFRvCommonInfo().apply {
            viewType = 8
        })
        // These are the card ids the user chose to show. An empty list yields only the
        // placeholder, which the click handler treats as the way into the card manager.
        val cardIds = ICAFCommonlyCenter.getInstance().getHomeCarsShowList()
        if (cardIds.isEmpty()) {
            ICAFRvCommonInfo().apply {
                viewType = 3
                items.add(this)
            }
        } else {
            items.addAll(HomeCardRegistry.getInstance().buildCards(cardIds))
            ICAFRvCommonInfo().apply {
                viewType = 602
                items.add(this)
            }
        }
        //处理详细数据
        val arrayList = items as ArrayList<ICAFRvCommonInfo>
        // Sets the view type by card id and attaches that card's latest data, giving view types 11
        // to 15, which refreshAdapter's click handler routes on. Items whose id is none of 1 to 5
        // keep the view type set above.
        for (rvCommonInfo in arrayList) {
            if (rvCommonInfo.id == 1) {
                // May be null before the first weight response, or empty after onEvent clears it.
                rvCommonInfo.data = this.weights
                rvCommonInfo.viewType = 11
            } else if (rvCommonInfo.id == 3) {
                rvCommonInfo.viewType = 12
                rvCommonInfo.data = ICAFCommonlyCenter.getInstance().getLastSkipData()
            } else if (rvCommonInfo.id == 4) {
                rvCommonInfo.viewType = 13
                rvCommonInfo.data = ICAFCommonlyCenter.getInstance().getMainUserHeightLast()
            } else if (rvCommonInfo.id == 2) {
                rvCommonInfo.viewType = 14
                rvCommonInfo.data = ICAFCommonlyCenter.getInstance().getMainUserGirthLast()
            } else if (rvCommonInfo.id == 5) {
                rvCommonInfo.viewType = 15
                rvCommonInfo.data = ICAFCommonlyCenter.getInstance().getLastNutritionRecord()
            }
        }
            // 权限与蓝牙状态提示，插入列表顶部
            // The checks below add at most one prompt, the first unmet requirement in this order:
            // permission, Bluetooth on, location service.
            val permissionItems = ArrayList<BaseListItem<*>>()
            val permissionGPS = ICAFRvCommonInfo(
                AppUtil.getTranslatedString(R.string.frame_system_permission_open_gps),
                7,
                R.drawable.ic_icm_svg_permission_nearby,
                7
            )
            val permissionBluetooth = ICAFRvCommonInfo(
                AppUtil.getTranslatedString(R.string.frame_system_permission_open_bluetooth),
                5,
                R.drawable.ic_icm_svg_permission_bluetooth,
                7
            )
            val permissionNearby = ICAFRvCommonInfo(
                AppUtil.getTranslatedString(R.string.frame_system_permission_grant_bluetooth_nearby_devices),
                1,
                R.drawable.ic_icm_svg_permission_nearby,
                7
            )
            val permissionLocation = ICAFRvCommonInfo(
                AppUtil.getTranslatedString(R.string.frame_system_permission_grant_localation),
                4,
                R.drawable.ic_icm_svg_permission_location,
                7
            )
            // Each prompt carries an ICAFMessage in data whose second argument is a request name,
            // one distinct string per prompt.
            permissionGPS.data = ICAFMessage(
                AppUtil.getTranslatedString(R.string.frame_system_permission_open_gps),
                "GPSPermissionRequest",
                4
            )
            permissionBluetooth.data = ICAFMessage(
                AppUtil.getTranslatedString(R.string.frame_system_permission_open_bluetooth),
                "BlueToothPermissionRequest",
                4
            )
            permissionNearby.data = ICAFMessage(
                AppUtil.getTranslatedString(R.string.frame_system_permission_grant_bluetooth_nearby_devices),
                "NearbyPermissionRequest",
                4
            )
            permissionLocation.data = ICAFMessage(
                AppUtil.getTranslatedString(R.string.frame_system_permission_grant_localation),
                "LocationPermissionRequest",

                4
            )
            val sdkVersion = Build.VERSION.SDK_INT
            // From API 31 on, the nearby-devices permissions are checked. Below that, the location
            // permissions are checked instead.
            if (sdkVersion >= Build.VERSION_CODES.S) {
                val context = ICAFApplication.instance
                if (sdkVersion >= Build.VERSION_CODES.S) {
                    // Both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted. Missing either
                    // one shows the nearby-devices prompt and skips the Bluetooth and location
                    // checks.
                    val hasScanPermission = android.content.pm.PackageManager.PERMISSION_GRANTED ==
                            context.let {
                                androidx.core.content.ContextCompat.checkSelfPermission(
                                    it,
                                    android.Manifest.permission.BLUETOOTH_CONNECT
                                )
                            } &&
                            android.content.pm.PackageManager.PERMISSION_GRANTED ==
                            context.let {
                                androidx.core.content.ContextCompat.checkSelfPermission(
                                    it,
                                    android.Manifest.permission.BLUETOOTH_SCAN
                                )
                            }
                    if (!hasScanPermission) {
                        permissionItems.add(permissionNearby)
                    } else {
                        val adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter()
                        // The same check as the pre-31 branch. A null adapter (no Bluetooth
                        // hardware) shows the Bluetooth prompt.
                        if (adapter != null && adapter.isEnabled && adapter.getState() == BluetoothAdapter.STATE_ON) {
                            // With Bluetooth on, the GPS prompt shows only when both helper checks
                            // hold: background restricted and location service off. Otherwise no
                            // prompt is added.
                            if (SystemUtils.isBackgroundRestricted() && !SystemUtils.isLocationEnabled(
                                    ICAFApplication.instance
                                )) {
                                permissionItems.add(permissionGPS)
                            }
                        } else {
                            permissionItems.add(permissionBluetooth)
                        }
                    }
                }
            } else {
                // Below API 31, both fine and coarse location must be granted. If either is
                // missing, only the location prompt is added.
                val context: Context = ICAFApplication.instance
                val fine = Manifest.permission.ACCESS_FINE_LOCATION
                val hasFineLocation = context.checkSelfPermission(fine) == PackageManager.PERMISSION_GRANTED
                val coarse = Manifest.permission.ACCESS_COARSE_LOCATION
                val hasCoarseLocation = context.checkSelfPermission(coarse) == PackageManager.PERMISSION_GRANTED
                if (!(hasFineLocation && hasCoarseLocation)) {
                    permissionItems.add(permissionLocation)
                } else {
                    val adapter = BluetoothAdapter.getDefaultAdapter()
                    if (adapter != null && adapter.isEnabled && adapter.state == BluetoothAdapter.STATE_ON) {
                        if (SystemUtils.isBackgroundRestricted() && !SystemUtils.isLocationEnabled(ICAFApplication.instance)) {
                            permissionItems.add(permissionGPS)
                        }
                    } else {
                        permissionItems.add(permissionBluetooth)
                    }
                }
            }
            // Index 0 puts the prompt above the header item.
            if (permissionItems.size>0)items.addAll(0, permissionItems)
        return items

    }

    /**
     * Rebuilds the full item list on every call. The first call, when adapter is null, creates the
     * adapter, attaches it to recyclerView and wires the click callbacks. Later calls only pass
     * the new list to setItems. It needs the fragment attached, for requireContext, and initView
     * already done.
     */
    fun refreshAdapter() {
        adapter?.setItems(buildCardList()) ?: run {
            adapter = ICAFHealthAdapter(requireContext(), buildCardList()).also {
                recyclerView.adapter = it
                // the item after the cards (602) opens the card manager
                it.loadMoreCallback = ClickCallback { _, _ ->
                    if (activity != null) PageRouter.createPostcard("/ic_common/page/home_card_manaer").navigation(activity)
                }
                // card view types: 3 opens the card manager, 11 to 15 open a device home page
                it.itemClickCallback = ClickCallback { position, _ ->
                    when (it.getItemViewType(position)) {
                        // Opening the card manager needs a non-null activity. The device pages use
                        // PageRouter.navigate and do not read activity.
                        3 -> if (activity != null) PageRouter.createPostcard("/ic_common/page/home_card_manaer").navigation(activity)
                        11 -> PageRouter.navigate("/ic_common/page/device_scale_home")
                        12 -> PageRouter.navigate("/ic_common/page/device_rope_home")
                        13 -> PageRouter.navigate("/ic_common/page/device_ruler_height_home")
                        14 -> PageRouter.navigate("/ic_common/page/device_ruler_girth_home")
                        15 -> PageRouter.navigate("/ic_common/page/device_scale_kitchen_home")
                    }
                }
            }
        }

    }

    /**
     * Tags matching no key are ignored. The branches that read message dereference it with !!, so
     * a null message on those tags throws.
     */
    override fun onEvent(tag: String?, message: EventMessage?) {
        if (weightLast7Key == tag) {
            // The data must be a ICAFDBCommandResponse wrapping an ICAFDBWeightQueryLast7Response.
            // Any other type makes these casts throw.
            val response = message!!.data as ICAFDBCommandResponse<*>
            weights = (response.data as ICAFDBWeightQueryLast7Response).getWeights()
            refreshAdapter()
        } else if (settingUpdateKey == tag) {
            val response = message!!.data as ICAFDBAccountSettingUpdateResponse
            // Only the card setting and the weight and height unit settings rebuild the list.
            // Other setting updates are ignored.
            if ("MainModuleCardSetting" == response.settingName) {
                refreshAdapter()
            } else if ("AccountWeightUnit" == response.settingName
                || "AccountHeightUnit" == response.settingName
            ) {
                refreshAdapter()
            }

        } else if (settingQueryKey == tag) {
            refreshAdapter()
        } else if (networkGetSettingKey == tag) {
            refreshAdapter()
        } else if (skipLastKey == tag || skipAllKey == tag) {
            refreshAdapter()
        } else if (heightLastKey == tag || heightAllKey == tag) {
            refreshAdapter()
        } else if (girthLastKey == tag || girthAllKey == tag) {
            refreshAdapter()
        } else if (nutritionLastKey == tag || nutritionAllKey == tag) {
            refreshAdapter()
        } else if (weightLast30Key == tag) {
            // Acts only when the active user is the account's main user. It clears the cached
            // weights and queries the last seven again, and the list rebuilds when that response
            // arrives on weightLast7Key. Another active user, or none, leaves the list unchanged.
            val muid = ICAFCommonlyCenter.getInstance().getAccount().getMuid()
            val activeUser = ICAFCommonlyCenter.getInstance().getUserActive()
            if( activeUser!= null && activeUser.getUid() == muid){
                weights?.clear()
                requestLast7Weights()
            }
        } else if (deviceBindKey == tag) {
            val response = message!!.data as ICAFResponse<ICAFNetworkDeviceBindResponse>
            // Any code other than "0" stops here with no change.
            if ("0" != response.code) {
                return
            }

            val data = response.data as ICAFNetworkDeviceBindResponse
            HomeCardRegistry.getInstance().let {
                val devices: ICAFDevice? = data.devices
                // 按设备类型与子类型取对应的首页卡片 id
                val cardId = if (devices != null) {
                    DrawableUtils.byModule(
                        devices.device_type,
                        devices.device_sub_type,
                        1,
                        3,
                        4,
                        2,
                        5
                    ) as Int
                } else {
                    -1
                }
                if (cardId == -1) return
                // If the card is already shown, nothing is sent. Otherwise the id is appended to
                // the list from getHomeCarsShowList, and the whole list is uploaded as an account
                // setting request. For example, ids [1, 3] with a bound device mapped to 4 upload
                // [1, 3, 4].
                val ids = ICAFCommonlyCenter.getInstance().getHomeCarsShowList()
                if(ids.contains(cardId))return
                ids.add(cardId)
                // Posted under the same prefixed tag form that requestLast7Weights uses.
                EventBus.getInstance().post(
                    ICAFNetworkAccountSettingRequest(
                        ICAFCommonlyCenter.getHomeCarsShowListUpload(
                            ids
                        )
                    ),
                    "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest::class.java.getName()
                )
            }
        }

    }

    companion object {
        @JvmField
        val defaultIndex = 0

        @JvmStatic
        fun requestLast7Weights() {
            val account = ICAFCommonlyCenter.getInstance().getAccount()
            val cmd = ICAFDBWeightQueryLast7Request(account.muid)
            EventBus.getInstance().post(cmd, "ICAFApiConfigRequestPrefix_" + ICAFDBWeightQueryLast7Request::class.java.getName())
        }
    }
}
