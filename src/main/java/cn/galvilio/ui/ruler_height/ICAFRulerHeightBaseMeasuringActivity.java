/*
 * Base for ruler-height pages that receive Bluetooth ruler readings. initData hands the bound
 * ruler MACs to the device manager, and onDestroy removes them all. A stabilized live reading
 * becomes an ICAFHeight kept in currentHeight and is announced through the onDataSaved hook. A
 * stabilized history reading is instead saved at once through the event bus and followed by a
 * delayed reload of all heights. Connection status changes are rebroadcast as a page event.
 */
package cn.galvilio.ui.ruler_height;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerHistoryDataResponse;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.height.db.request.ICAFDBHeightSaveRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;

import scale.model.MacAddress;

import app.event.EventBus;

import color.ColorUtils;

import app.log.XLogger;

import app.request.HeightDataLoader;

import app.data.RulerData;

import java.util.ArrayList;

public class ICAFRulerHeightBaseMeasuringActivity extends ICAFBluetoothSDKManagerActivity {
    public static final int DEFAULT_INDEX = 0;
    public final Handler handler = new Handler();
    /**
     * Last stabilized live reading, replaced by each new one; it is null until the first one
     * arrives.
     */
    public ICAFHeight currentHeight;

    @Override
    public final void onRulerData(ICAFBluetoothRulerDataResponse iCAFBluetoothRulerDataResponse) {
        MacAddress icDevice = iCAFBluetoothRulerDataResponse.getIcDevice();
        RulerData icRulerData = iCAFBluetoothRulerDataResponse.getIcRulerData();
        // Readings that are unstable, or that lack a device MAC or data, are dropped, so only
        // settled values reach currentHeight.
        if (icDevice == null || TextUtils.isEmpty(icDevice.mac) || icRulerData == null || !icRulerData.stabilized) {
            return;
        }
        XLogger.logVerbose(getLogTag(), "TAG_ICAFRulerHeightBaseMeasuringActivity", "onRulerData() Receive  MAC:" + icDevice.mac + " Data:" + ICAFJson.beanToJson(icRulerData));
        this.currentHeight = ColorUtils.createHeight();
        // The device entry is looked up by the reading's MAC among the devices the center keeps.
        ICAFDevice iCAFDevice = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(icDevice.mac);
        ColorUtils.fillHeight(this.currentHeight, iCAFDevice, icRulerData);
        // Live readings are not posted for saving here; subclasses react to them through this
        // hook.
        onDataSaved();
    }

    @Override
    public final void onRulerHistoryData(ICAFBluetoothRulerHistoryDataResponse iCAFBluetoothRulerHistoryDataResponse) {
        MacAddress icDevice = iCAFBluetoothRulerHistoryDataResponse.getIcDevice();
        RulerData icRulerData = iCAFBluetoothRulerHistoryDataResponse.getIcRulerData();
        if (icDevice == null || TextUtils.isEmpty(icDevice.mac) || icRulerData == null || !icRulerData.stabilized) {
            return;
        }
        XLogger.logVerbose(getLogTag(), "TAG_ICAFRulerHeightBaseMeasuringActivity", "onRulerHistoryData() Receive  MAC:" + icDevice.mac + " Data:" + ICAFJson.beanToJson(icRulerData));
        ICAFHeight height = ColorUtils.createHeight();
        ColorUtils.fillHeight(height, ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(icDevice.mac), icRulerData);
        height.setExtByHeightExt();
        XLogger.logVerbose(getLogTag(), "TAG_ICAFRulerHeightBaseMeasuringActivity", "saveHistoryData() data:" + ICAFJson.beanToJson(height));
        HeightDataLoader.getInstance();
        ArrayList<ICAFHeight> list = new ArrayList<>();
        list.add(height);
        // Each history reading is saved as a one-element list, posted under the database command
        // key.
        EventBus.getInstance().post(new ICAFDBHeightSaveRequest(list), ICAFDBCommandRequest.class.getName());
        if (handler != null) {
            // Clearing pending callbacks first means a burst of history records schedules a single
            // reload, six seconds after the last one: records at 0, 1 and 2 seconds reload at 8
            // seconds.
            handler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            // The saved readings are then read back into the lists.
            handler.postDelayed(HeightDataLoader::loadAllHeights, 6000L);
        }
    }

    /**
     * Does nothing here; subclasses override it to react to the new reading in currentHeight.
     */
    public void onDataSaved() {
    }

    @Override
    public String getLogTag() {
        return "SKIP";
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        ArrayList arrayList = new ArrayList<>();
        // Copies the bound ruler MAC list into a new list before handing it to replaceDevices.
        arrayList.addAll(ICAFCommonlyCenter.getInstance().getListMacBindRulerHeight());
        replaceDevices(arrayList);
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every managed device when the page ends, undoing the list set in initData.
        removeAllDevices();
    }

    @Override
    public final void onConnectStatusChanged(int i) {
        // Rebroadcasts the status code under the response class name, for any page listening for
        // it.
        EventBus.getInstance().post(new ICAFPageConnectStatueResponse(i), ICAFPageConnectStatueResponse.class.getName());
    }
}
