/*
 * Bridges app pages and the scale SDK through the event bus. init stores a context, subscribes the
 * one center under fourteen request class names and adds it to the SDK's six listener lists.
 * onEvent then picks the request by its runtime type, converts MACs, members, sound and light
 * settings into SDK values, and calls the SDK. SDK callbacks travel the other way: each is wrapped
 * in a response and posted under that response's class name. ICAFCommonlyCenter is shared state:
 * its SDK-ready flag gates the SDK start and is set by onInitFinish, and its member list and
 * account units fill synced user profiles. init must run before any request, because onEvent hands
 * the stored context to the SDK.
 */
package cn.galvilio.center.bluetooth;

import android.content.Context;
import android.text.TextUtils;

import app.cache.store.ScaleUnits;
import app.data.KitchenScaleData;
import app.data.RulerData;
import app.data.SkipData;
import app.data.SkipSoundSettings;
import app.data.WeightCenterData;
import app.data.WeightData;
import app.data.WeightHistoryData;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothAddDevicesRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothKitchenUnitRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothRemoveDevicesRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothRulerUnitRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScaleUnitRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScanDeviceRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipSetLightEffectRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipSetSoundParamsRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipStartRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipStopRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothStopScanDeviceRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSyncUserInfoRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSyncUserListRequest;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothConnectStatusResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothDeviceStateResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothKitchenDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothLorleRiaUnitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerHistoryDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerModeChangeResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerUnitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleBatteryResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleUnitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScanDeviceResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSdkInitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipHistoryDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothStateResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightCenterMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightHistoryDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingItem;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingResult;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import scale.model.MacAddress;
import scale.model.ScanDeviceInfo;
import scale.model.UserInfo;
import scale.sdk.callback.ConnectionListener;
import scale.sdk.callback.DiscoveryListener;
import scale.sdk.callback.KitchenScaleListener;
import scale.sdk.callback.MeasureListener;
import scale.sdk.callback.RulerListener;
import scale.sdk.callback.SdkManager;
import scale.sdk.callback.WeightListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Bluetooth center: turns the pages' ICAFBluetooth*Request (posted under their class names)
 * into calls of the device SDK, and every SDK callback into the matching ICAFBluetooth*Response,
 * posted under its class name. Started once with init(context) when the application starts.
 */
public final class ICAFBluetoothCenter implements EventListener, ConnectionListener, WeightListener,
        KitchenScaleListener, RulerListener, MeasureListener, DiscoveryListener {

    /**
     * Created lazily by getInstance; init registers this same instance everywhere.
     */
    private static ICAFBluetoothCenter instance;

    /**
     * Set only by init; it stays null, and the SDK would be started with null, if a start request
     * arrives before init.
     */
    private Context context;

    /**
     * Synchronized so that concurrent first calls still build a single center.
     */
    public static synchronized ICAFBluetoothCenter getInstance() {
        if (instance == null) {
            instance = new ICAFBluetoothCenter();
        }
        return instance;
    }

    /**
     * Subscribes to every request name and to the SDK's callbacks. The SDK itself starts when a
     * page asks for it (ICAFBluetoothInitSDKRequest), after the permissions are granted.
     */
    public static void init(Context context) {
        ICAFBluetoothCenter center = getInstance();
        // Falls back to the given context when it has no application context.
        center.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Class[] requests = {ICAFBluetoothInitSDKRequest.class, ICAFBluetoothScanDeviceRequest.class,
                ICAFBluetoothStopScanDeviceRequest.class, ICAFBluetoothAddDevicesRequest.class,
                ICAFBluetoothRemoveDevicesRequest.class, ICAFBluetoothScaleUnitRequest.class,
                ICAFBluetoothKitchenUnitRequest.class, ICAFBluetoothRulerUnitRequest.class,
                ICAFBluetoothSyncUserInfoRequest.class, ICAFBluetoothSyncUserListRequest.class,
                ICAFBluetoothSkipSetSoundParamsRequest.class, ICAFBluetoothSkipSetLightEffectRequest.class,
                ICAFBluetoothSkipStartRequest.class, ICAFBluetoothSkipStopRequest.class};
        // Each request is subscribed under its plain class name, for example
        // cn.galvilio.center.bluetooth.request.ICAFBluetoothScanDeviceRequest, so a page must post
        // under exactly that name to reach onEvent.
        for (Class request : requests) {
            EventBus.getInstance().register(request.getName(), center);
        }
        // The same center joins all six SDK listener lists, so one object receives the connection,
        // weight, kitchen, ruler, measure and discovery callbacks.
        SdkManager sdk = SdkManager.getInstance();
        sdk.connectionListeners.add(center);
        sdk.weightListeners.add(center);
        sdk.kitchenListeners.add(center);
        sdk.rulerListeners.add(center);
        sdk.measureListeners.add(center);
        sdk.discoveryListeners.add(center);
    }

    @Override
    public void onEvent(String name, EventMessage message) {
        // Dispatch goes by the payload's runtime type, not by the name it arrived under; a payload
        // of any other type is ignored.
        Object data = message.data;
        SdkManager sdk = SdkManager.getInstance();
        if (data instanceof ICAFBluetoothInitSDKRequest) {
            // The SDK starts only while the shared flag is false. onInitFinish sets the flag to
            // the SDK's result, so a failed start leaves it false and a later start request tries
            // again.
            if (!ICAFCommonlyCenter.getInstance().isInitSdk()) {
                sdk.initMgr(context);
            }
        } else if (data instanceof ICAFBluetoothScanDeviceRequest) {
            sdk.scanDevice();
        } else if (data instanceof ICAFBluetoothStopScanDeviceRequest) {
            sdk.stopScan();
        } else if (data instanceof ICAFBluetoothAddDevicesRequest) {
            // Each MAC string becomes a MacAddress in list order; a null list throws
            // NullPointerException inside toDevices.
            sdk.addDevices(toDevices(((ICAFBluetoothAddDevicesRequest) data).getMacs()));
        } else if (data instanceof ICAFBluetoothRemoveDevicesRequest) {
            sdk.removeDevices(toDevices(((ICAFBluetoothRemoveDevicesRequest) data).getMacs()));
        } else if (data instanceof ICAFBluetoothScaleUnitRequest) {
            ICAFBluetoothScaleUnitRequest request = (ICAFBluetoothScaleUnitRequest) data;
            // The page's numeric unit is translated by ScaleUnits into the SDK's weight unit
            // before the call.
            sdk.setScaleUnit(toDevice(request.getMac()), ScaleUnits.toWeightUnit(request.getUnit()), null);
        } else if (data instanceof ICAFBluetoothKitchenUnitRequest) {
            ICAFBluetoothKitchenUnitRequest request = (ICAFBluetoothKitchenUnitRequest) data;
            sdk.setKitchenScaleUnit(toDevice(request.getMac()), ScaleUnits.toKitchenScaleUnit(request.getUnit()), null);
        } else if (data instanceof ICAFBluetoothRulerUnitRequest) {
            ICAFBluetoothRulerUnitRequest request = (ICAFBluetoothRulerUnitRequest) data;
            // The device entity supplies both the MAC and the sub type that chooses the non-metric
            // unit, so it must not be null. For example, unit 2 on a sub type 1 ruler gives
            // ICRulerUnitInch.
            ICAFDevice device = request.getDevice();
            // 1 is cm; otherwise a height ruler shows ft/in and a girth ruler inch.
            ICConstant.ICRulerUnit unit = request.getUnit() == 1 ? ICConstant.ICRulerUnit.ICRulerUnitCM
                    : device.getDevice_sub_type() == 2 ? ICConstant.ICRulerUnit.ICRulerUnitFtInch : ICConstant.ICRulerUnit.ICRulerUnitInch;
            sdk.setRulerUnit(toDevice(device.getMac()), unit, null);
        } else if (data instanceof ICAFBluetoothSyncUserInfoRequest) {
            ICAFUser user = ((ICAFBluetoothSyncUserInfoRequest) data).getIcafUser();
            // A missing user is skipped, and a single synced user always takes index 1.
            if (user != null) {
                sdk.updateUserInfo(toUserInfo(user, 1));
            }
        } else if (data instanceof ICAFBluetoothSyncUserListRequest) {
            List<ICAFUser> users = ((ICAFBluetoothSyncUserListRequest) data).getList();
            // With no list in the request, the members held by ICAFCommonlyCenter are sent
            // instead.
            if (users == null) {
                users = ICAFCommonlyCenter.getInstance().getListUser();
            }
            ArrayList<UserInfo> list = new ArrayList<>();
            // Indices start at 1, so three users go out as 1, 2 and 3; if both lists are null, an
            // empty list is still sent.
            for (int i = 0; users != null && i < users.size(); i++) {
                list.add(toUserInfo(users.get(i), i + 1));
            }
            sdk.setUserList(list);
        } else if (data instanceof ICAFBluetoothSkipSetSoundParamsRequest) {
            ICAFBluetoothSkipSetSoundParamsRequest request = (ICAFBluetoothSkipSetSoundParamsRequest) data;
            // Sound settings go out as one generic setting call under the skip-sound code, with
            // toSoundSettings doing the translation.
            sdk.setting(toDevice(request.getMac()), ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipSoundSetting,
                    toSoundSettings(request.getParams()), null);
        } else if (data instanceof ICAFBluetoothSkipSetLightEffectRequest) {
            ICAFBluetoothSkipSetLightEffectRequest request = (ICAFBluetoothSkipSetLightEffectRequest) data;
            // The setting must not be null. Its items give the colors in order, and a null item
            // list sends no colors.
            ICAFDeviceLightSettingResult setting = request.getSetting();
            ArrayList<Integer> colors = new ArrayList<>();
            if (setting.getDatas() != null) {
                for (ICAFDeviceLightSettingItem item : setting.getDatas()) {
                    colors.add(item.getColor());
                }
            }
            HashMap<String, Object> value = new HashMap<>();
            value.put("colors", colors);
            // isOpen 1 selects the RPM light mode; any other value, 0 included, sends
            // ICSkipLightModeNone with the colors still attached.
            value.put("mode", setting.getIsOpen() == 1 ? ICConstant.ICSkipLightMode.ICSkipLightModeRPM : ICConstant.ICSkipLightMode.ICSkipLightModeNone);
            sdk.setting(toDevice(request.getMac()), ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipLightSetting, value, null);
        } else if (data instanceof ICAFBluetoothSkipStartRequest) {
            // Type 0: the mode and its setting are given directly (the page's mode is the ICSkipMode index).
            ICAFBluetoothSkipStartRequest request = (ICAFBluetoothSkipStartRequest) data;
            HashMap<String, Object> value = new HashMap<>();
            value.put("type", 0);
            // The page's mode is an ordinal into ICSkipMode.values(), so a negative or too large
            // number throws ArrayIndexOutOfBoundsException before anything is sent.
            value.put("mode", ICConstant.ICSkipMode.values()[request.getMode()]);
            value.put("setting", request.getSetting());
            // matchMode is always 0 on this path, and the setting value is passed through
            // unchanged.
            value.put("matchMode", 0);
            sdk.setting(toDevice(request.getMac()), ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode, value, null);
        } else if (data instanceof ICAFBluetoothSkipStopRequest) {
            // Type 1: a plain stop of the running session.
            HashMap<String, Object> value = new HashMap<>();
            value.put("type", 1);
            // Only the MAC is read from the stop request, and type is the single value sent.
            sdk.setting(toDevice(((ICAFBluetoothSkipStopRequest) data).getMac()), ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop, value, null);
        }
    }

    /**
     * Wraps the string without checking its format; a null string gives a MacAddress whose mac is
     * null.
     */
    private static MacAddress toDevice(String mac) {
        MacAddress device = new MacAddress();
        device.mac = mac;
        return device;
    }

    /**
     * Returns a new list with the same length and order as macs.
     */
    private static ArrayList<MacAddress> toDevices(List<String> macs) {
        ArrayList<MacAddress> devices = new ArrayList<>();
        for (String mac : macs) {
            devices.add(toDevice(mac));
        }
        return devices;
    }

    /**
     * The member as the SDK's user: sex 1 is male, people type above 0 is athlete, weight the
     * member's weight (kg), units the account's.
     */
    private static UserInfo toUserInfo(ICAFUser user, int index) {
        UserInfo info = new UserInfo();
        // index is the slot chosen by the caller: 1 for a single sync, or the 1-based list
        // position for a list sync.
        info.userIndex = index;
        info.userId = user.getUid();
        info.nickName = user.getNickname();
        info.height = user.getHeight();
        // Age is derived from the stored birthday at call time, so repeated syncs can send
        // different ages.
        info.age = ScaleUnits.calculateAge(user.getBirthday());
        info.sex = user.getSex() == 1 ? ICConstant.ICSexType.ICSexTypeMale : ICConstant.ICSexType.ICSexTypeFemal;
        info.peopleType = user.getPeople_type() > 0 ? ICConstant.ICPeopleType.ICPeopleTypeSportman : ICConstant.ICPeopleType.ICPeopleTypeNormal;
        // Weights are strings on the member. A null or empty one leaves the SDK field at its
        // default, "72.5" becomes 72.5, and a non-numeric string throws NumberFormatException.
        if (!TextUtils.isEmpty(user.getWeight())) {
            info.weight = Double.parseDouble(user.getWeight());
        }
        if (!TextUtils.isEmpty(user.getTarget_weight())) {
            info.targetWeight = Double.parseDouble(user.getTarget_weight());
        }
        // Units come from the account in ICAFCommonlyCenter, not from the member, so every synced
        // user carries the same units.
        info.weightUnit = ScaleUnits.toWeightUnit(ICAFCommonlyCenter.getInstance().getUnitWeight());
        info.kitchenUnit = ScaleUnits.toKitchenScaleUnit(ICAFCommonlyCenter.getInstance().getUnitKitchen());
        // Height unit 1 gives cm and any other value gives ft/in; unlike the ruler unit request,
        // the sub type is not consulted here.
        info.rulerUnit = ICAFCommonlyCenter.getInstance().getUnitHeight() == 1 ? ICConstant.ICRulerUnit.ICRulerUnitCM : ICConstant.ICRulerUnit.ICRulerUnitFtInch;
        return info;
    }

    /**
     * The voice settings for both rope families: the assistant flags, and the announcement ones
     * (interval by count when timesGapOpen, otherwise by time).
     */
    private static SkipSoundSettings toSoundSettings(ICAFVoiceBCSettingParams params) {
        SkipSoundSettings settings = new SkipSoundSettings();
        // The total switch drives both muted and soundOn, as opposites.
        settings.muted = !params.isOpenTotal();
        settings.assistantOn = params.isMiddleOpen();
        // Both bpmOn and fullScoreOn follow the full-marks switch.
        settings.bpmOn = params.isFullMarksOpen();
        settings.soundOn = params.isOpenTotal();
        settings.soundType = ICConstant.ICSkipSoundType.valueOf(params.getVoiceType());
        settings.fullScoreOn = params.isFullMarksOpen();
        settings.fullScoreBpm = params.getFullMarkRpm();
        // Worked cases: middle on, times gap on and 50 times gives ICSkipSoundModeCount with 50;
        // middle on, times gap off and 30 seconds gives ICSkipSoundModeTime with 30; middle off
        // gives ICSkipSoundModeNone and leaves modeParam unset.
        if (!params.isMiddleOpen()) {
            settings.soundMode = ICConstant.ICSkipSoundMode.ICSkipSoundModeNone;
        } else if (params.isTimesGapOpen()) {
            settings.soundMode = ICConstant.ICSkipSoundMode.ICSkipSoundModeCount;
            settings.modeParam = params.getTimesGapTimes();
        } else {
            settings.soundMode = ICConstant.ICSkipSoundMode.ICSkipSoundModeTime;
            settings.modeParam = params.getDurationGapSecond();
        }
        return settings;
    }

    /**
     * A found device as the app's entity: type 1 scale (sub type 1 weight, 2 body fat, 3 kitchen),
     * 2 ruler (1 girth, 2 height), 3 rope.
     */
    private static ICAFDevice toAppDevice(ScanDeviceInfo info) {
        ICAFDevice device = new ICAFDevice();
        device.setMac(info.macAddr);
        device.setName(info.name);
        // A missing RSSI or communication type becomes 0 instead of failing.
        device.setRssi(info.rssi != null ? info.rssi : 0);
        device.setCommunication(info.communicationType != null ? info.communicationType.getValue() : 0);
        // Types are checked one by one, and any type not matched below ends in the last branch as
        // scale sub type 2.
        ICConstant.ICDeviceType type = info.type;
        if (type == ICConstant.ICDeviceType.ICDeviceTypeKitchenScale) {
            device.setDevice_type(1);
            device.setDevice_sub_type(3);
        } else if (type == ICConstant.ICDeviceType.ICDeviceTypeRuler) {
            device.setDevice_type(2);
            // Only the height sub type maps to 2; every other ruler sub type is treated as girth
            // (1).
            device.setDevice_sub_type(info.subType == ICConstant.ICDeviceSubType.ICDeviceSubTypeHeight ? 2 : 1);
        } else if (type == ICConstant.ICDeviceType.ICDeviceTypeSkip) {
            device.setDevice_type(3);
            // 2 is the light-effect rope (its icon and light rows); 3 and 4 take voice settings.
            device.setDevice_sub_type(info.subType == ICConstant.ICDeviceSubType.ICDeviceSubTypeLightAndSound ? 4
                    : info.subType == ICConstant.ICDeviceSubType.ICDeviceSubTypeRopeS2 ? 3
                    : info.subType == ICConstant.ICDeviceSubType.ICDeviceSubTypeLightEffect ? 2 : 1);
        } else if (type == ICConstant.ICDeviceType.ICDeviceTypeWeightScale) {
            device.setDevice_type(1);
            device.setDevice_sub_type(1);
        } else {
            device.setDevice_type(1);
            device.setDevice_sub_type(2);
        }
        return device;
    }

    /**
     * Responses go out under their own runtime class name, so a page subscribes with that class's
     * getName().
     */
    private static void post(Object response) {
        EventBus.getInstance().post(response, response.getClass().getName());
    }

    @Override
    public void onInitFinish(boolean success) {
        // The flag is stored before posting, so a listener reacting to the response already sees
        // the new state.
        ICAFCommonlyCenter.getInstance().setInitSdk(success);
        post(new ICAFBluetoothSdkInitResponse(success));
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        post(new ICAFBluetoothStateResponse(state));
    }

    @Override
    public void onDeviceConnectStateChanged(MacAddress device, ICConstant.ICDeviceConnectState state) {
        // Each connect change is posted twice, as two response types: connect status first, then
        // device state.
        post(new ICAFBluetoothConnectStatusResponse(device, state));
        ICAFBluetoothDeviceStateResponse stateResponse = new ICAFBluetoothDeviceStateResponse();
        stateResponse.setDevice(device);
        stateResponse.setState(state);
        post(stateResponse);
    }

    @Override
    public void onReceiveBattery(MacAddress device, int battery) {
        post(new ICAFBluetoothScaleBatteryResponse(device, battery));
    }

    /**
     * No page listens for the Wi-Fi setup result, the OTA status or the device information yet.
     */
    @Override
    public void onScanStart() {
    }

    @Override
    public void onUpgradeStatusChanged(MacAddress device, ICConstant.ICUpgradeStatus status, int percent) {
    }

    @Override
    public void onDeviceEvent() {
    }

    @Override
    public void onStableData(MacAddress device, WeightData data) {
        post(new ICAFBluetoothWeightDataMeasureResponse(device, data));
    }

    @Override
    public void onMeasureStep(MacAddress device, ICConstant.ICMeasureStep step, Object data) {
        post(new ICAFBluetoothWeightStepDataResponse(device, step, data));
    }

    @Override
    public void onBodyData(MacAddress device, WeightCenterData data) {
        post(new ICAFBluetoothWeightCenterMeasureResponse(device, data));
    }

    @Override
    public void onWeightData(MacAddress device, WeightHistoryData data) {
        ICAFBluetoothWeightHistoryDataResponse response = new ICAFBluetoothWeightHistoryDataResponse();
        // This response is filled through setData rather than a constructor, with the device and
        // data stored together.
        response.setData(device, data);
        post(response);
    }

    @Override
    public void onWeightUnitChanged(MacAddress device, ICConstant.ICWeightUnit unit) {
        post(new ICAFBluetoothScaleUnitResponse(device, unit));
    }

    @Override
    public void onKitchenMeasure(MacAddress device, KitchenScaleData data) {
        post(new ICAFBluetoothKitchenDataResponse(device, data));
    }

    @Override
    public void onKitchenUnitChanged(MacAddress device, ICConstant.ICKitchenScaleUnit unit) {
        post(new ICAFBluetoothLorleRiaUnitResponse(device, unit));
    }

    @Override
    public void onRulerMeasure(MacAddress device, RulerData data) {
        // Running ruler readings are posted as the history response, while the reading at stop is
        // posted as the data response.
        post(new ICAFBluetoothRulerHistoryDataResponse(device, data));
    }

    @Override
    public void onRulerStop(MacAddress device, RulerData data) {
        post(new ICAFBluetoothRulerDataResponse(device, data));
    }

    @Override
    public void onRulerUnitChanged(MacAddress device, ICConstant.ICRulerUnit unit) {
        post(new ICAFBluetoothRulerUnitResponse(device, unit));
    }

    @Override
    public void onRulerMeasureModeChanged(MacAddress device, ICConstant.ICRulerMeasureMode mode) {
        post(new ICAFBluetoothRulerModeChangeResponse(device, mode));
    }

    @Override
    public void onMeasureData(MacAddress device, SkipData data) {
        post(new ICAFBluetoothSkipDataResponse(device, data));
    }

    @Override
    public void onMeasureResult(MacAddress device, SkipData data) {
        // The session result goes out as the history response, while onMeasureData uses the data
        // response for live values.
        post(new ICAFBluetoothSkipHistoryDataResponse(device, data));
    }

    @Override
    public void onDeviceFound(ScanDeviceInfo device) {
        // Each found device passes through toAppDevice before posting, so pages receive the app's
        // type codes rather than SDK enums.
        post(new ICAFBluetoothScanDeviceResponse(toAppDevice(device)));
    }
}
