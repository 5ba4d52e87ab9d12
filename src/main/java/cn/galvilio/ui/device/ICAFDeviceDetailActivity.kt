/*
 * Shows one bound device as a list of detail rows and handles its unbind, its remark change and,
 * for light-up ropes, the rpm thresholds of each light colour. initData reads the device and
 * binding from the intent, loads or defaults the light setting, and builds dataList through
 * createDataList. refreshDeviceList then hands that list to a single adapter that is created once
 * and updated afterwards. showLightEffectDialog changes lightSettingResult only in memory, and
 * onDestroy writes it back into the "LightEffect" setting and posts an account setting request.
 * Unbind and modify replies arrive in onEvent under the tags set up in registerEvents, so
 * registration must happen before any reply can be matched.
 */
package cn.galvilio.ui.device

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BottomDialog
import app.listeners.DispatchingListener
import app.listeners.SwitchListener
import app.dialog.EditDialog
import app.dialog.FourPickerDialog
import app.request.DeviceResponseParser
import app.route.PageRouter
import app.theme.ColorScheme
import app.theme.TintStyle
import app.ui.listener.DeviceDetailTitleBarListener
import app.util2.AppUtil
import color.ColorUtils
import cn.galvilio.base.ActivityStack
import cn.galvilio.base.BaseListItem
import cn.galvilio.base.ICAFJson
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.common.ICAFModuleThemeParams
import cn.galvilio.base.page.ICMInitBaseActivity
import cn.galvilio.center.db.request.ICAFDBCommandRequest
import cn.galvilio.center.device.db.request.ICAFDBBindUpdateRequest
import cn.galvilio.center.device.entity.ICAFBindInfo
import cn.galvilio.center.device.entity.ICAFDevice
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingItem
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingResult
import cn.galvilio.center.device.request.ICAFNetworkDeviceModifyRequest
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest
import cn.galvilio.center.device.response.ICAFNetworkDeviceUnBindResponse
import cn.galvilio.center.network.ICAFResponse
import cn.galvilio.center.page.response.ICAFPageMainActivityChangeVpResponse
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration
import cn.galvilio.ui.device.measure.ICAFDeviceManagerActivity
import cn.galvilio.ui.device.model.ICAFDeviceData
import cn.galvilio.ui.utils.LoadingDialog
import cn.galvilio.uikit.ICMTitleBar
import com.alibaba.android.arouter.facade.annotation.Route
import app.event.EventBus
import app.event.EventMessage
import app.internal.SharedHelpers
import kotlin.math.abs
import app.log.XLogger
import format.DurationFormatter

/**
 *
 * 公共 -- 设备详情
 */

@Route(path = "/ic_common/page/device_detail")
class ICAFDeviceDetailActivity : ICMInitBaseActivity() {

    /**
     * Both come from the intent in initData, and the page finishes at once if either is missing;
     * later code dereferences device with !! and so relies on that check having passed.
     */
    @JvmField
    var device: ICAFDevice? = null
    @JvmField
    var bindInfo: ICAFBindInfo? = null

    lateinit var recyclerView: RecyclerView
    lateinit var titleBar: ICMTitleBar
    @JvmField
    var loader: EditDialog? = null
    var adapter: ICAFDeviceDetailAdapter? = null

    /**
     * Copied into bindInfo only when a modify reply with code "0" arrives in onEvent.
     */
    @JvmField
    var remark : String? = null

    lateinit var unBindRequestTag : String
    lateinit var modifyRequestTag : String

    /**
     * Shared state: loaded in initData, edited in place by showLightEffectDialog, handed to the
     * adapter on each refresh and saved in onDestroy; it stays null for devices that are not light
     * ropes.
     */
    var lightSettingResult : ICAFDeviceLightSettingResult? = null

    override fun getLogTag(): String {
        return "DEVICE";
    }

    override fun initData(savedInstanceState: Bundle?) {
        device = intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE") as ICAFDevice?
        bindInfo = intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND") as ICAFBindInfo?
        if (device == null || bindInfo == null) {
            finish()
            return
        }

        moduleThemeParams = ICAFModuleThemeParams.createModuleByDeviceID(device!!.device_type,
            device!!.device_sub_type)
        setTheme(moduleThemeParams.themeResID)
        if (device!!.device_type == 3 ) {//绳子
            SharedHelpers.ensureActiveRope()
        }
        intent.getStringExtra("PAGE_TRANSPORT_FROM")
        // The light setting is loaded only for light ropes; for other devices lightSettingResult
        // stays null, so neither the light block nor the save in onDestroy happens.
        if (SharedHelpers.isLightRope(device)) {
            val deviceMac: String? = device!!.mac

            // An empty mac yields null, which falls through to the defaults below; otherwise the
            // setting content is parsed as a map from mac to a JSON string, and this device's
            // entry, if present, is parsed into the result.
            lightSettingResult = if (TextUtils.isEmpty(deviceMac)) {
                null
            } else {
                val setting = ICAFCommonlyCenter.getInstance().getSetting("LightEffect")
                val jsonMap = if (setting != null) ICAFJson.toJavaMap(setting.cls_content) else HashMap();
                val jsonVal = jsonMap[deviceMac] as String?;
                ICAFJson.toJavaObject(jsonVal, ICAFDeviceLightSettingResult::class.java)
            }
            // Defaults used when nothing is stored: three entries (3,100), (2,160) and (1,200), 60
            // and 40 apart, so they already keep the 20 rpm gap that showLightEffectDialog
            // enforces.
            if (lightSettingResult == null){
                val mac : String = device!!.mac
                val datas = ArrayList<ICAFDeviceLightSettingItem>()
                datas.add(ICAFDeviceLightSettingItem(3, 100))
                datas.add(ICAFDeviceLightSettingItem(2, 160))
                datas.add(ICAFDeviceLightSettingItem(1, 200))
                lightSettingResult = ICAFDeviceLightSettingResult(mac,datas,1)
            }
        }
        // Clearing first keeps rows from doubling if initData runs again on the same instance.
        dataList.clear()
        val list: ArrayList<BaseListItem<*>?>? = createDataList(device,lightSettingResult)
        dataList.addAll(list!!)
        refreshDeviceList()
    }

    @JvmField
    val dataList: ArrayList<BaseListItem<*>?> = arrayListOf()
    /**
     * Rows are built in this order: a top separator (viewType 2), name 2001, mac 2002 and firmware
     * 2003, then the optional light block, then the footer button 602. A light rope with three
     * stored entries gets 1+3+6+1 = 11 rows; any other device gets 5.
     */
    private fun createDataList(
        device: ICAFDevice?,
        settingResult: ICAFDeviceLightSettingResult?

    ):ArrayList<BaseListItem<*>?> {
        val result = ArrayList<BaseListItem<*>?>()
        val nameRow = ICAFDeviceData(2001, AppUtil.getTranslatedString(R.string.frame_device_detail_name), true)
        val macRow = ICAFDeviceData(2002, AppUtil.getTranslatedString(R.string.frame_device_detail_mac), false)
        val firmwareRow = ICAFDeviceData(2003, AppUtil.getTranslatedString(R.string.frame_device_detail_firmware_version), false)
        result.add(nameRow)
        result.add(macRow)
        result.add(firmwareRow)


        //灯光
        val isLightDevice = SharedHelpers.isLightRope(device)
        // At least three entries are required because showLightEffectDialog reads datas by
        // positions 0 to 2 directly.
        val canShowLight = (
                isLightDevice
                        && settingResult!=null
                        && settingResult.datas!=null
                        && settingResult.datas.size>=3 )
        if (canShowLight) {

            // Light block: separator viewType 4, a title row with its value hidden, rows 2004,
            // 2005 and 2006 labelled blue, green and red, and a closing separator viewType 5.
            val separator1 = ICAFDeviceData()
            separator1.viewType = 4

            val lightTitleRow = ICAFDeviceData(AppUtil.getTranslatedString(R.string.frame_device_light_effects), false,true)
            lightTitleRow.isHideValue = true
            val blueRow = ICAFDeviceData(2004, AppUtil.getTranslatedString(R.string.frame_device_light_effects_blue), true)
            val greenRow = ICAFDeviceData(2005, AppUtil.getTranslatedString(R.string.frame_device_light_effects_green), true)
            val redRow = ICAFDeviceData(2006, AppUtil.getTranslatedString(R.string.frame_device_light_effects_red), true)
            val separator2 = ICAFDeviceData("", "", true)
            separator2.viewType = 5

            result.add(separator1)
            result.add(lightTitleRow)
            result.add(blueRow)
            result.add(greenRow)
            result.add(redRow)
            result.add(separator2)
        }

        //顶部分隔线
        val separator = ICAFDeviceData()
        separator.viewType = 2
        // Inserted at position 0 after the other rows have been added, so it sits above the name
        // row.
        result.add(0, separator)

        //最后按钮
        val registerBtn = ICAFDeviceData()
        registerBtn.viewType = 602
        // Types 1 and 2 get the measurement label and type 3 the skip rope label; any other type
        // keeps an empty label.
        var registerBtnText: String? = ""
        val deviceType = device!!.device_type
        if (deviceType == 1) {
            registerBtnText = AppUtil.getTranslatedString(R.string.frame_device_detail_go_measurement)
        } else if (deviceType == 3) {
            registerBtnText = AppUtil.getTranslatedString(R.string.frame_device_detail_go_to_skip_rope)
        } else if (deviceType == 2) {
            registerBtnText = if (deviceType == 2) AppUtil.getTranslatedString(R.string.frame_device_detail_go_measurement)
                else  AppUtil.getTranslatedString(R.string.frame_device_detail_go_measurement)
        }
        registerBtn.name = registerBtnText
        result.add(registerBtn)

        return result
    }

    override fun initView() {
        recyclerView = findViewById(R.id.rv_device_detail)
        titleBar = findViewById(R.id.title_bar)
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_device_scale))
        titleBar.setRightIconResource(R.drawable.icm_icon_toolbar_black_delete)
        titleBar.setTitleBarListener(DeviceDetailTitleBarListener(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.icm_device_activity_device_detail
    }

    /**
     * Sets the left title by type and sub type. Type 1 is kitchen scale for sub type 3 and scale
     * otherwise, type 2 is the circumference ruler for sub type 1 and the height ruler otherwise,
     * and type 3 is the rope. Any other type falls back to scale, which is also the text initView
     * sets first.
     */
    override fun refreshTexts() {
        val deviceType = device!!.device_type
        val deviceSubType = device!!.device_sub_type
        val deviceName: String?
        //* 厨房秤 1->3
        //* 绳子 3
        deviceName = when (deviceType) {
            1 -> if (deviceSubType == 3) {
                AppUtil.getTranslatedString(R.string.frame_device_kitchen_scale)
            } else {
                AppUtil.getTranslatedString(R.string.frame_device_scale)
            }
            2 -> if (deviceSubType == 1) {
                AppUtil.getTranslatedString(R.string.frame_device_ruler_circumference)
            } else {
                AppUtil.getTranslatedString(R.string.frame_device_ruler_height)
            }
            3 -> AppUtil.getTranslatedString(R.string.frame_device_rope_skipping)
            else -> AppUtil.getTranslatedString(R.string.frame_device_scale)
        }
        titleBar.setLeftText(deviceName)
    }

    override fun registerEvents() {
        super.registerEvents()
        // Tags are built from the request class and the parser. They must match the names
        // delivered to onEvent. unregisterEvents reads these lateinit fields,
        // so it relies on this method having run first.
        unBindRequestTag = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceUnBindRequest::class.java.name)
        modifyRequestTag = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceModifyRequest::class.java.name)
        EventBus.getInstance().register(unBindRequestTag, this)
        EventBus.getInstance().register(modifyRequestTag, this)
    }

    /**
     * Reads the lateinit tags, so calling it without a prior registerEvents throws
     * UninitializedPropertyAccessException.
     */
    override fun unregisterEvents() {
        super.unregisterEvents()
        EventBus.getInstance().unregister(unBindRequestTag, this)
        EventBus.getInstance().unregister(modifyRequestTag, this)
    }

    /**
     * Posts a change response carrying 0 under its class name, opens the main route, closes any
     * ICAFDeviceManagerActivity still in the stack and finishes this page, so the back stack does
     * not return to the device list.
     */
    fun backToMain() {
        val activityChangeVpResponse =
            ICAFPageMainActivityChangeVpResponse(0)
        EventBus.getInstance().post(
            activityChangeVpResponse,
            ICAFPageMainActivityChangeVpResponse::class.java.name
        )
        PageRouter.createPostcard("/ic_common/page/main").navigation(activity)
        ActivityStack.getInstance().finishActivity(
            ICAFDeviceManagerActivity::class.java)
        finish()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Runs only when a light setting exists and the device has a mac, which in practice means
        // light ropes.
        if (lightSettingResult != null
            && device != null && !TextUtils.isEmpty(device?.mac)) {
            //保存
            XLogger.logVerbose("DEVICE", TAG, "onDestroy DeviceLightSettingResult:${lightSettingResult}")
            val eventBus = EventBus.getInstance()
            val requestName = "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest::class.java.name
            val mac = device!!.mac;
            val newResultObj = lightSettingResult?.clone();
            val setting = ICAFCommonlyCenter.getInstance().getSetting("LightEffect")

            // The stored map is rebuilt, with this device's entry replaced by the current setting
            // serialised as JSON.
            val jsonMap = if (setting != null) ICAFJson.toJavaMap(setting.cls_content) else HashMap();
            if (newResultObj != null) {
                jsonMap[mac] = ICAFJson.beanToJson(newResultObj)
            } else  if (jsonMap.containsKey(mac)) {
                jsonMap.remove(mac)
            }

            val settingAll = ICAFCommonlyCenter.getInstance().getSettingWithInit("LightEffect")
            settingAll.setCls_content(ICAFJson.beanToJson(jsonMap))
            // The content that is finally posted keeps only entries whose key is in the bound mac
            // list. For stored keys A and B and bound macs A and C, only A survives, so settings
            // of unbound devices are dropped. The full map set just above is overwritten by this
            // filtered one before posting.
            val ids = ICAFCommonlyCenter.getInstance().getListBindMac()
            val idMaps = HashMap<String,String>()
            if (ids != null && ids.size > 0){
                for (key in ids) {
                    if (jsonMap.containsKey(key)){
                        idMaps[key] = jsonMap[key] as String
                    }
                }
            }
            settingAll.setCls_content(ICAFJson.beanToJson(idMaps))
            // Posted under the "ICAFApiConfigRequestPrefix_" name, the same naming the unbind
            // branch of onEvent uses for its own account setting request.
            eventBus.post(ICAFNetworkAccountSettingRequest(settingAll), requestName)
        }
    }

    //刷新列表
    fun refreshDeviceList() {
        // The first call creates the adapter, wires its listeners, adds the divider decoration and
        // attaches it. Later calls only push the current bindInfo, device, light setting and the
        // same dataList into it, so the decoration is never added twice.
        var adapter: ICAFDeviceDetailAdapter? = adapter
        val newList = dataList
        if (adapter == null) {
            adapter = ICAFDeviceDetailAdapter(this, newList)
            this.adapter = adapter
            adapter!!.bindInfo = bindInfo
            adapter!!.device = device
            adapter!!.lightSetting = lightSettingResult
            // Rows: 2001 renames, 2004-2006 open the light effect dialog; the footer button goes
            // to measuring (activating a rope that is not the active one first).
            adapter!!.itemClickListener = SwitchListener(this, 5)
            adapter!!.loadMoreCallback = DispatchingListener(this, 3)
            recyclerView!!.addItemDecoration(GrayDividerDecoration(context = this))
            recyclerView!!.adapter = adapter

        } else {
            adapter.bindInfo = bindInfo
            adapter.device = device
            adapter.lightSetting = lightSettingResult
            adapter.setItems(newList)
        }
    }

    /**
     * The spec is the same for every position: only the second slot, built with true, the gray
     * colour and width 1, draws a line; the other three slots have width 0.
     */
    class GrayDividerDecoration(context: Context) : ICMDividerItemDecoration(context) {
        val dividerColor: Int
        override fun getDividerSpec(position: Int): ColorScheme {
            val horizontal = TintStyle(true, dividerColor, 1F)
            val vertical = TintStyle(false, -0x99999a, 0F)
            return ColorScheme(vertical, horizontal, vertical, vertical)
        }

        init {
            dividerColor = ColorUtils.getColor(R.color.icm_gray_f6f8)
        }
    }


    /**
     * index:0->蓝色;1->绿色;2->红色;
     */
    fun showLightEffectDialog(index: Int) {
        // index 0, 1 or 2 picks blue, green or red as in the doc comment and addresses
        // lightSettingResult.datas by position, so it needs the three entries that createDataList
        // checks for before showing these rows.
        val dialog = FourPickerDialog(context)
        dialog.titleView.text = AppUtil.getTranslatedString(R.string.frame_device_light_effects)
        dialog.descriptionView.visibility = View.VISIBLE
        dialog.descriptionView.text = AppUtil.getTranslatedString(R.string.frame_device_light_effects_description)
        dialog.leftButton.text = AppUtil.getTranslatedString(R.string.common_cancel)
        dialog.rightButton.text = AppUtil.getTranslatedString(R.string.common_save)
        dialog.setRightTextColor(ColorUtils.getColor(R.color.colorPrimaryRope))

        //组装数据
        val msList:ArrayList<String> = ArrayList()
        // The three wheels read as hundreds, tens and units. The first offers 0 to 6 and the
        // others 0 to 9, so the widest pick is 699 before clamping.
        val bsList:ArrayList<String> = ArrayList()
        val ssList:ArrayList<String> = ArrayList()
        for (index in 0..6) msList.add("$index")
        for (index in 0..9) {
            bsList.add("$index")
            ssList.add("$index")
        }
        val datas = ArrayList<List<String>>()
        datas.add(msList)
        datas.add(bsList)
        datas.add(ssList)
        dialog.setData(datas)
        //监听

        dialog.callback = object : BottomDialog.Callback {

            // Combines the wheel positions into rpm: selections 2, 4, 5 give 245; 0, 3, 0 give 30,
            // raised to 50; 6, 5, 0 give 650, lowered to 600.
            override fun onLeftClick() {
                dialog.dismiss()
                val selects = dialog.selected
                var rpm = selects[0] * 100 + selects[1] * 10 + selects[2];
                if (rpm < 50) rpm = 50
                if (rpm > 600) rpm = 600
                // The new value must differ by at least 20 from every other entry. With the
                // defaults 100, 160 and 200, setting index 0 to 145 fails against 160 (a gap of
                // 15) and shows the error toast, while 130 passes.
                var isFarEnough = true
                val datas = lightSettingResult!!.datas
                if (datas != null) {
                    for (curIndex in 0 until datas.size) {
                        if (index != curIndex && abs(datas[curIndex].rpm - rpm) < 20) {
                            isFarEnough = false
                            break
                        }
                    }
                }

                if (isFarEnough) {
                    // Changed in memory only; the value is persisted when the page is destroyed.
                    lightSettingResult!!.datas[index].rpm = rpm
                    refreshDeviceList();
                } else {
                    LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.frame_device_light_effects_rpm_error))
                }
            }

            override fun onRightClick() {
                dialog.dismiss()
            }
        }

        dialog.show()
        // The wheels are preset after show with the current value clamped to the same 50 to 600
        // range, so a stored 30 opens at 50.
        var selectedRpm = lightSettingResult!!.datas[index].rpm
        if (selectedRpm < 50) selectedRpm = 50
        dialog.setSelected(*DurationFormatter.toDigits(if (selectedRpm > 600) 600 else selectedRpm))
    }

    /**
     * Every reply hides the loading indicator first, and replies carrying an error are ignored.
     */
    override fun onEvent(name: String, event: EventMessage) {
        super.onEvent(name, event)
        val logMsg = "onReceiveNotification() name:$name"
        XLogger.logVerbose("DEVICE", TAG, logMsg)
        hideLoading()
        if (event.error != null) {
            return
        }

        var isUnbindRequest = false
        var isModifyRequest = false

        if (unBindRequestTag == name) {
            isUnbindRequest = true
        } else if (modifyRequestTag == name){
            isModifyRequest = true
        }

        val data = event.data
        if (isUnbindRequest) {
            val response = data as ICAFResponse<ICAFNetworkDeviceUnBindResponse>
            if (response.data == null || !response.isSuccess) {
                return
            }
            if (response.data !is ICAFNetworkDeviceUnBindResponse) {
                return
            }
            val unBindResponse = response.data as ICAFNetworkDeviceUnBindResponse
            val ids = unBindResponse.ids
            // Only the first returned id is compared; an empty or missing list yields "", which
            // skips the active rope lookup.
            var deviceID = if (ids != null && ids.isNotEmpty()) ids[0] else ""
            var skipBindInfo :ICAFBindInfo? = null
            if (!TextUtils.isEmpty(deviceID)){
                skipBindInfo = SharedHelpers.activeRopeBinding()
            }
            // If the unbound device is the active rope, the first entry of listBindSkip becomes
            // active, or none if that list is empty, and this is sent as an account setting
            // request. The page finishes after every successful unbind, whether or not the rope
            // was active.
            val isUnbindActive = (skipBindInfo != null && deviceID.equals(skipBindInfo.device_id))
            if (isUnbindActive) {
                //数据处理
                val listBindSkip = ICAFCommonlyCenter.getInstance().listBindSkip
                val newActiveInfo = if (listBindSkip != null && listBindSkip.size > 0) listBindSkip[0] else null
                //将新的加入到全局中
                val eventBus = EventBus.getInstance()
                val requestName = "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest::class.java.name
                val settingRequest = ICAFNetworkAccountSettingRequest(SharedHelpers.activeRopeSettingWith(newActiveInfo))
                eventBus.post(settingRequest, requestName)
            }
            finish()
        } else if(isModifyRequest){
            // A code of "0" counts as success. The remark is then copied into bindInfo, the
            // binding is written locally through a DB update request posted under the name of
            // ICAFDBCommandRequest, and the list is refreshed.
            val response = data as ICAFResponse<*>
            if (response.code == "0"){
                bindInfo?.remark = remark
                //将请求放入本地数据
                val localUpdateRequest = ICAFDBBindUpdateRequest()
                localUpdateRequest.bindInfo = arrayListOf(bindInfo!!)
                EventBus.getInstance().post(localUpdateRequest, ICAFDBCommandRequest::class.java.name)

                refreshDeviceList()
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE5 = 0
    }
}
