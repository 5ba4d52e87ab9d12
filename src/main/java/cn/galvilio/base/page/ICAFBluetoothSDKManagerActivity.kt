package cn.galvilio.base.page

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import cn.galvilio.base.ICAFJson
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.bluetooth.request.ICAFBluetoothAddDevicesRequest
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest
import cn.galvilio.center.bluetooth.request.ICAFBluetoothKitchenUnitRequest
import cn.galvilio.center.bluetooth.request.ICAFBluetoothRemoveDevicesRequest
import cn.galvilio.center.bluetooth.request.ICAFBluetoothRulerUnitRequest
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScaleUnitRequest
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipSetLightEffectRequest
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipSetSoundParamsRequest
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSyncUserInfoRequest
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSyncUserListRequest
import cn.galvilio.center.bluetooth.response.ICAFBluetoothBaseResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothConnectStatusResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothKitchenDataResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerDataResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerHistoryDataResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerModeChangeResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerUnitResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleBatteryResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothLorleRiaUnitResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleUnitResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSdkInitResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipDataResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipHistoryDataResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothStateResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightCenterMeasureResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightHistoryDataResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse
import cn.galvilio.center.device.entity.ICAFDevice
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingResult
import cn.galvilio.center.message.entity.ICAFMessage
import cn.galvilio.center.message.request.ICAFDBMessageInsertRequest
import cn.galvilio.center.user.entity.ICAFAccountSetting
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity
import app.event.EventBus
import app.event.EventMessage
import app.log.XLogger
import app.internal.SharedHelpers

import java.util.ArrayList
import java.util.HashMap

abstract class ICAFBluetoothSDKManagerActivity : ICMRequestPermissionActivity() {

    @JvmField
    val uiHandler: Handler = Handler()
    @JvmField
    var connectStatus = 1005
    @JvmField
    val deviceMacs: ArrayList<String> = ArrayList()

    companion object {
        @JvmField
        var connectedMacs: ArrayList<String>? = null

        @JvmStatic
        fun addConnectedMac(mac: String?) {
            if (TextUtils.isEmpty(mac)) return
            if (connectedMacs != null) {
                if (!connectedMacs!!.contains(mac)) {
                    connectedMacs!!.add(mac!!)
                }
            }
        }

        @JvmStatic
        fun sendUserSync() {
            if (!hasConnectedDevices()) return
            val request = ICAFBluetoothSyncUserInfoRequest(ICAFCommonlyCenter.getInstance().userActive)
            EventBus.getInstance().post(request, ICAFBluetoothSyncUserInfoRequest::class.java.name)
            val userListRequest = ICAFBluetoothSyncUserListRequest()
            EventBus.getInstance().post(userListRequest, ICAFBluetoothSyncUserListRequest::class.java.name)
        }

        @JvmStatic
        fun sendScaleUnit() {
            if (!hasConnectedDevices()) return
            for (mac in connectedMacs!!) {
                val rq = ICAFBluetoothScaleUnitRequest(mac, ICAFCommonlyCenter.getInstance().unitWeight)
                EventBus.getInstance().post(rq, ICAFBluetoothScaleUnitRequest::class.java.name)
            }
        }

        @JvmStatic
        fun sendKitchenUnit() {
            if (!hasConnectedDevices()) return
            for (mac in connectedMacs!!) {
                val device = ICAFCommonlyCenter.getInstance().hashMapDeviceKeyMac[mac] as ICAFDevice? ?: continue
                val rq = ICAFBluetoothKitchenUnitRequest(device.mac, ICAFCommonlyCenter.getInstance().unitKitchen)
                EventBus.getInstance().post(rq, ICAFBluetoothKitchenUnitRequest::class.java.name)
            }
        }

        @JvmStatic
        fun sendRulerUnit() {
            if (!hasConnectedDevices()) return
            for (mac in connectedMacs!!) {
                val device = ICAFCommonlyCenter.getInstance().hashMapDeviceKeyMac[mac] as ICAFDevice? ?: continue
                val rq = ICAFBluetoothRulerUnitRequest(device, ICAFCommonlyCenter.getInstance().unitHeight)
                EventBus.getInstance().post(rq, ICAFBluetoothRulerUnitRequest::class.java.name)
            }
        }

        @JvmStatic
        fun sendMainUserInfo() {
            if (!hasConnectedDevices()) return
            val request = ICAFBluetoothSyncUserInfoRequest(ICAFCommonlyCenter.getInstance().userMain)
            EventBus.getInstance().post(request, ICAFBluetoothSyncUserInfoRequest::class.java.name)
        }

        @JvmStatic
        fun sendSoundParams() {
            if (!hasConnectedDevices()) return
            val device = SharedHelpers.activeRope() ?: return
            if (TextUtils.isEmpty(device.mac)) return
            if (device.device_type != 3) return
            if ((device.device_sub_type != 3 && device.device_sub_type != 4)) return
            if (!TextUtils.isEmpty(device.mac) && !connectedMacs!!.contains(device.mac)) return
            val result = SharedHelpers.voiceSettings()
            val p = ICAFBluetoothSkipSetSoundParamsRequest(device.mac, result)
            EventBus.getInstance().post(p, ICAFBluetoothSkipSetSoundParamsRequest::class.java.name)
        }

        @JvmStatic
        fun hasConnectedDevices(): Boolean {
            return connectedMacs != null && connectedMacs!!.size > 0
        }

        @JvmStatic
        fun sendLightEffect() {
            if (!hasConnectedDevices()) return
            val device = SharedHelpers.activeRope() ?: return
            if (TextUtils.isEmpty(device.mac)) return
            if (!SharedHelpers.isLightRope(device)) return
            if (TextUtils.isEmpty(device.mac) || !connectedMacs!!.contains(device.mac)) return
            // light settings are stored per mac in the "LightEffect" account setting
            val result: ICAFDeviceLightSettingResult? = if (TextUtils.isEmpty(device.mac)) {
                null
            } else {
                val setting: ICAFAccountSetting? = ICAFCommonlyCenter.getInstance().getSetting("LightEffect")
                val lightSettings: Map<*, *> =
                    if (setting == null) HashMap<String, Any>() else ICAFJson.toJavaMap(setting.cls_content)
                ICAFJson.toJavaObject(lightSettings[device.mac] as String?, ICAFDeviceLightSettingResult::class.java)
            }
            if (result == null) return
            val p = ICAFBluetoothSkipSetLightEffectRequest(device.mac, result)
            EventBus.getInstance().post(p, ICAFBluetoothSkipSetLightEffectRequest::class.java.name)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (connectedMacs == null) {
            connectedMacs = ArrayList()
        }

        val status = checkPermissionsAndBluetooth()
        setConnectStatus(status)

        if ((status != -2 && status != -5) && !ICAFCommonlyCenter.getInstance().isInitSdk) {
            val request = ICAFBluetoothInitSDKRequest()
            EventBus.getInstance().post(request, ICAFBluetoothInitSDKRequest::class.java.name)
        }
    }


    public override fun onDestroy() {
        super.onDestroy()
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        XLogger.logVerbose("GALVILIO_SDK", "ICAFBluetoothSDKManagerActivity", "onWindowFocusChanged() :$hasFocus")
        if (hasFocus) {
            val status = checkPermissionsAndBluetooth()
            setConnectStatus(status)
        }
    }

    // maps the permission / bluetooth state to a connect status code
    fun setConnectStatus(status: Int) {
        if (status == -2) {
            connectStatus = 1001
        } else if (status == -3) {
            connectStatus = 1004
        } else if (status == -4) {
            connectStatus = 1002
        } else if (status == -5) {
            connectStatus = 1003
        } else if (status == 200) {
            connectStatus = if (hasConnectedDevices()) {
                1006
            } else {
                1005
            }
        }
        XLogger.logVerbose("GALVILIO_SDK", "ICAFBluetoothSDKManagerActivity", "setConnectStatus:$connectStatus")
        onConnectStatusChanged(connectStatus)
    }

    open fun onConnectStatusChanged(status: Int) {}

    open fun onWeightDataMeasure(bluetoothResponse: ICAFBluetoothWeightDataMeasureResponse?) {
        if (bluetoothResponse == null) return
        if (bluetoothResponse.icDevice == null) return
        val mac = bluetoothResponse.icDevice.mac
        addConnectedMac(mac)
    }

    open fun onWeightHistoryData(bluetoothResponse: ICAFBluetoothWeightHistoryDataResponse?) {
        if (bluetoothResponse == null) return
        if (bluetoothResponse.icDevice == null) return
        val mac = bluetoothResponse.icDevice.mac
        addConnectedMac(mac)
    }

    open fun onWeightStepData(bluetoothResponse: ICAFBluetoothWeightStepDataResponse?) {
        if (bluetoothResponse == null) return
        if (bluetoothResponse.icDevice == null) return
        val mac = bluetoothResponse.icDevice.mac
        addConnectedMac(mac)
    }

    open fun onWeightCenterMeasure(bluetoothResponse: ICAFBluetoothWeightCenterMeasureResponse?) {
        if (bluetoothResponse == null) return
        if (bluetoothResponse.icDevice == null) return
        val mac = bluetoothResponse.icDevice.mac
        addConnectedMac(mac)
    }

    open fun onScaleUnit(bluetoothResponse: ICAFBluetoothScaleUnitResponse?) {

    }

    open fun onSkipData(bluetoothResponse: ICAFBluetoothSkipDataResponse?) {

    }

    open fun onSkipHistoryData(bluetoothResponse: ICAFBluetoothSkipHistoryDataResponse?) {

    }

    open fun onRulerData(bluetoothResponse: ICAFBluetoothRulerDataResponse?) {

    }

    open fun onRulerHistoryData(bluetoothResponse: ICAFBluetoothRulerHistoryDataResponse?) {

    }

    open fun onRulerUnit(bluetoothResponse: ICAFBluetoothRulerUnitResponse?) {

    }

    open fun onKitchenData(bluetoothResponse: ICAFBluetoothKitchenDataResponse?) {

    }

    open fun onLorleRiaUnit(bluetoothResponse: ICAFBluetoothLorleRiaUnitResponse?) {

    }

    override fun registerEvents() {
        super.registerEvents()
        XLogger.logVerbose("GALVILIO_SDK", "ICAFBluetoothSDKManagerActivity", "registerEvents()")
        EventBus.getInstance().register(ICAFBluetoothWeightDataMeasureResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothWeightHistoryDataResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothWeightStepDataResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothScaleUnitResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothConnectStatusResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothStateResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothWeightCenterMeasureResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothSdkInitResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothScaleBatteryResponse::class.java.name, this)

        EventBus.getInstance().register(ICAFBluetoothSkipDataResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothSkipHistoryDataResponse::class.java.name, this)

        EventBus.getInstance().register(ICAFBluetoothRulerDataResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothRulerHistoryDataResponse::class.java.name, this)

        EventBus.getInstance().register(ICAFBluetoothRulerUnitResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothRulerModeChangeResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothKitchenDataResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothLorleRiaUnitResponse::class.java.name, this)
    }

    override fun unregisterEvents() {
        super.unregisterEvents()
        XLogger.logVerbose("GALVILIO_SDK", "ICAFBluetoothSDKManagerActivity", "unregisterEvents()")
        EventBus.getInstance().unregister(ICAFBluetoothWeightDataMeasureResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothWeightHistoryDataResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothWeightStepDataResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothScaleUnitResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothConnectStatusResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothStateResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothWeightCenterMeasureResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothSdkInitResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothScaleBatteryResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothSkipDataResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothSkipHistoryDataResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothRulerDataResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothRulerHistoryDataResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothRulerUnitResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothRulerModeChangeResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothKitchenDataResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothLorleRiaUnitResponse::class.java.name, this)
    }

    fun sendAddDevices() {
        if (ICAFCommonlyCenter.getInstance().isInitSdk) {
            val request = ICAFBluetoothAddDevicesRequest(deviceMacs)
            EventBus.getInstance().post(request, ICAFBluetoothAddDevicesRequest::class.java.name)
        }
    }

    fun addDevice(mac: String?) {
        if (TextUtils.isEmpty(mac)) return
        deviceMacs.add(mac!!)
        sendAddDevices()
    }

    fun replaceDevices(macs: ArrayList<String>) {
        deviceMacs.clear()
        deviceMacs.addAll(macs)
        sendAddDevices()
    }

    fun removeAllDevices() {
        if (ICAFCommonlyCenter.getInstance().isInitSdk) {
            val request = ICAFBluetoothRemoveDevicesRequest(deviceMacs)
            EventBus.getInstance().post(request, ICAFBluetoothRemoveDevicesRequest::class.java.name)
        }
        connectedMacs?.clear()
        setConnectStatus(checkPermissionsAndBluetooth())
    }

    fun removeDevice(mac: String?) {
        if (TextUtils.isEmpty(mac)) return
        if (!deviceMacs.contains(mac)) return
        deviceMacs.remove(mac)

        val macs = ArrayList<String>()
        macs.add(mac!!)

        if (ICAFCommonlyCenter.getInstance().isInitSdk) {
            val request = ICAFBluetoothRemoveDevicesRequest(macs)
            EventBus.getInstance().post(request, ICAFBluetoothRemoveDevicesRequest::class.java.name)
        }

        if (!TextUtils.isEmpty(mac)) {
            if (connectedMacs != null && connectedMacs!!.contains(mac)) {
                connectedMacs!!.remove(mac)
            }
        }
        setConnectStatus(checkPermissionsAndBluetooth())
    }

    override fun onEvent(name: String, notification: EventMessage) {
        super.onEvent(name, notification)
        if (notification.error != null) return
        val data = notification.data ?: return
        if (data !is ICAFBluetoothBaseResponse) return
        XLogger.logVerbose("GALVILIO_SDK", "ICAFBluetoothSDKManagerActivity", "onReceiveNotification name:$name")
        if (ICAFBluetoothWeightDataMeasureResponse::class.java.name == name) {
            onWeightDataMeasure(data as ICAFBluetoothWeightDataMeasureResponse)
        } else if (ICAFBluetoothWeightHistoryDataResponse::class.java.name == name) {
            onWeightHistoryData(data as ICAFBluetoothWeightHistoryDataResponse)
        } else if (ICAFBluetoothWeightStepDataResponse::class.java.name == name) {
            onWeightStepData(data as ICAFBluetoothWeightStepDataResponse)
        } else if (ICAFBluetoothWeightCenterMeasureResponse::class.java.name == name) {
            onWeightCenterMeasure(data as ICAFBluetoothWeightCenterMeasureResponse)
        } else if (ICAFBluetoothScaleUnitResponse::class.java.name == name) {
            onScaleUnit(data as ICAFBluetoothScaleUnitResponse)
        } else if (ICAFBluetoothConnectStatusResponse::class.java.name == name) {
            val response = data as ICAFBluetoothConnectStatusResponse
            val device = response.icDevice
            val state = response.icDeviceConnectState
            if (state == null || device == null) return
            if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
                addConnectedMac(device.mac)
                setConnectStatus(200)
                val dev = ICAFCommonlyCenter.getInstance().hashMapDeviceKeyMac[device.mac] as ICAFDevice? ?: return
                if (dev.device_type == 1 &&
                        (dev.device_sub_type == 2 || dev.device_sub_type == 1)) {
                    // 体脂称
                    sendScaleUnit()
                    sendUserSync()
                } else if (SharedHelpers.isSkipRope(dev)) {
                    sendLightEffect()
                    sendSoundParams()
                    sendMainUserInfo()
                    // 身高尺
                } else if (SharedHelpers.isHeightRuler(dev)) {
                    sendRulerUnit()
                } else if (dev.device_type == 1 &&
                        dev.device_sub_type == 3) {
                    uiHandler.removeCallbacksAndMessages(null)
                    uiHandler.postDelayed({ sendKitchenUnit() }, 2 * 1000L)
                }
            } else if (state == ICDeviceConnectState.ICDeviceConnectStateDisconnected) {
                val mac = device.mac
                if (!TextUtils.isEmpty(mac)) {
                    if (connectedMacs != null && connectedMacs!!.contains(mac)) {
                        connectedMacs!!.remove(mac)
                    }
                }
                setConnectStatus(checkPermissionsAndBluetooth())
            }
        } else if (ICAFBluetoothStateResponse::class.java.name == name) {
            val response = data as ICAFBluetoothStateResponse
            if (response.icBleState == ICBleState.ICBleStatePoweredOff) {
                // 清空已连接的设备
                if (connectedMacs != null) {
                    connectedMacs!!.clear()
                }
            }
            setConnectStatus(checkPermissionsAndBluetooth())
        } else if (ICAFBluetoothSdkInitResponse::class.java.name == name) {
            val initResponse = data as ICAFBluetoothSdkInitResponse
            XLogger.logVerbose("GALVILIO_SDK","ICAFBluetoothSDKManagerActivity","onSdkInitFinish:${initResponse.isSdkInit}")
            sendAddDevices()
        } else if (ICAFBluetoothScaleBatteryResponse::class.java.name == name) {
            if (ICAFScaleHomeActivity::class.java.name != javaClass.name) return
            val batteryResponse = data as ICAFBluetoothScaleBatteryResponse
            if (batteryResponse.getnBattery() > 20) return
            val message: ICAFMessage? = ICAFCommonlyCenter.getInstance().getMessageWithInit(2)
            EventBus.getInstance().post(ICAFDBMessageInsertRequest(message), "ICAFApiConfigRequestPrefix_" + ICAFDBMessageInsertRequest::class.java.name)
        } else if (ICAFBluetoothSkipDataResponse::class.java.name == name) {
            onSkipData(data as ICAFBluetoothSkipDataResponse)
        } else if (ICAFBluetoothSkipHistoryDataResponse::class.java.name == name) {
            onSkipHistoryData(data as ICAFBluetoothSkipHistoryDataResponse)
        } else if (ICAFBluetoothRulerDataResponse::class.java.name == name) {
            onRulerData(data as ICAFBluetoothRulerDataResponse)
        } else if (ICAFBluetoothRulerHistoryDataResponse::class.java.name == name) {
            onRulerHistoryData(data as ICAFBluetoothRulerHistoryDataResponse)
        } else if (ICAFBluetoothRulerUnitResponse::class.java.name == name) {
            onRulerUnit(data as ICAFBluetoothRulerUnitResponse)
        } else if (ICAFBluetoothRulerModeChangeResponse::class.java.name == name) {
            val modeChangeResponse = data as ICAFBluetoothRulerModeChangeResponse
        } else if (ICAFBluetoothKitchenDataResponse::class.java.name == name) {
            onKitchenData(data as ICAFBluetoothKitchenDataResponse)
        } else if (ICAFBluetoothLorleRiaUnitResponse::class.java.name == name) {
            onLorleRiaUnit(data as ICAFBluetoothLorleRiaUnitResponse)
        }

    }
}
