/*
 * Base activity for girth ruler measuring pages. It loads the MACs of bound girth rulers as its
 * device list and forwards connection changes as an ICAFPageConnectStatueResponse event. It
 * filters incoming ruler readings, works out their decimal precision and passes them to
 * applyMeasurement, which subclasses override. It also updates the account's height unit setting
 * when a connected ruler reports a different unit from the one held in unitHeight.
 */
package cn.galvilio.ui.ruler_girth;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.data.RulerData;
import app.event.EventBus;
import app.log.XLogger;
import scale.model.MacAddress;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerUnitResponse;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;

public class ICAFRulerGirthBaseMeasuringActivity extends ICAFBluetoothSDKManagerActivity {


    public int unitHeight;
    /**
     * MAC of the ruler that sent the last reading accepted by onRulerData.
     */
    public String lastMac;
    @Override
    public   String getLogTag() {
        return "RULER_GIRTH";
    }
    public ICAFRulerGirthBaseMeasuringActivity() {
        // Read once at construction; updateAccountUnit compares against this value and updates
        // it after sending a new unit.
        this.unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // 捞出已绑定的设备
        ArrayList<String>devMac = new ArrayList();
        // The bound MACs are copied into a fresh list before being handed to replaceDevices.
        devMac.addAll(ICAFCommonlyCenter.getInstance().getListMacBindRulerGirth());
        this.replaceDevices(devMac);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public final void onConnectStatusChanged(int state){
        // Only converts the state into an event; this class keeps no connection state of its own.
        EventBus.getInstance().post(new ICAFPageConnectStatueResponse(state), ICAFPageConnectStatueResponse.class.getName());
    }

    @Override
    public final void onRulerUnit(ICAFBluetoothRulerUnitResponse response) {
        if (response == null) {
            return;
        }

        MacAddress macModel = response.getIcDevice();
        ICConstant.ICRulerUnit icRulerUnit = response.getIcRulerUnit();

        if (macModel == null || icRulerUnit == null) {
            return;
        }

        String log = "onRulerChangeUnit() Receive  MAC:" + macModel.mac + " icRulerUnit:" + icRulerUnit.toString();
        XLogger.logVerbose(
                this.getLogTag(),
                "ICAFRulerGirthBaseMeasuringActivity",
                log
        );


        // A unit change reported on its own goes through the same sync path as the unit carried
        // with each reading.
        this.updateAccountUnit(macModel, icRulerUnit);

    }


    /**
     * Upper limit in millimetres (35,000 mm); readings farther than this are dropped before any
     * logging or processing.
     */
    public final int maxDistance = 35 * 1000;
    @Override
    public final void onRulerData(ICAFBluetoothRulerDataResponse response) {
        MacAddress macModel = response.getIcDevice();
        RulerData rulerData = response.getIcRulerData();
        if (macModel == null || TextUtils.isEmpty(macModel.mac)) {
            return;
        }else if (rulerData == null) {
            return;
        } else if (rulerData.distance > maxDistance) {
            return;
        }

        String log = "onRulerData() Receive  MAC:" + macModel.mac + " Data:" + ICAFJson.beanToJson(rulerData);
        XLogger.logVerbose(
                this.getLogTag(),
                "ICAFRulerGirthBaseMeasuringActivity",
                log
        );
        // Recorded only after the reading has passed every filter above.
        this.lastMac = macModel.mac;
        // Default {cm, inch} decimals; used unless both device precisions are positive, so cm 1
        // with inch 0 still gives {1,2}.
        int[] precision = {1, 2};
        int precisionCm = rulerData.precisionCm;
        if (precisionCm > 0) {
            int precisionIn = rulerData.precisionIn;
            if (precisionIn > 0) {
                precision = new int[]{precisionCm, precisionIn};
            }
        }
        // The reading is applied before the unit sync, so the subclass sees it with the unit state
        // held before any change.
        applyMeasurement(rulerData.stabilized, rulerData.distance, precision);
        this.updateAccountUnit(macModel, rulerData.unit);
    }

    /**
     * Empty hook; subclasses override it to show the reading, whose distance is in millimetres.
     */
    public void applyMeasurement(boolean stabilized, int distanceMm, int[] precision){};





    public final void updateAccountUnit(MacAddress macModel, ICConstant.ICRulerUnit unit) {
        if (unit == null) {
            return;
        }

        // CM maps to 1, FtInch or Inch map to 2, and any other unit falls back to 1.
        int heightUnit = unit == ICConstant.ICRulerUnit.ICRulerUnitCM ? 1 : (unit == ICConstant.ICRulerUnit.ICRulerUnitFtInch || unit == ICConstant.ICRulerUnit.ICRulerUnitInch ? 2 : 1);
        if (this.unitHeight == heightUnit) {
            return;
        }

        ICAFDevice device = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(macModel.mac);
        // The setting is only changed for a device known by MAC whose communication value equals
        // 2; otherwise the reported unit is ignored.
        boolean bConnect = device != null && device.getCommunication() == 2;
        if (!bConnect) {
            return;
        }


        // Locks on the activity itself so that the setting post and the unitHeight update happen
        // together.
        synchronized(this) {

            // 更新单位偏好
            ICAFAccountSetting accountSetting = ICAFCommonlyCenter.getInstance().getSettingWithInit("AccountHeightUnit");
            // The setting content becomes "1" or "2", matching the heightUnit codes above.
            accountSetting.setCls_content(String.valueOf(heightUnit));
            ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(accountSetting);
            EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
            // Updated after posting, so later readings with the same unit stop at the equality
            // check and send nothing.
            this.unitHeight = heightUnit;
        }

    }


}
