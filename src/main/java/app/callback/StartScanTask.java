/*
 * Starts a BLE scan by posting publish events to the EventBus, but only while Bluetooth is powered
 * on. If a scan listener is already recorded, it first posts a stop-scan event. It then records
 * the new listener on DeviceManager and posts a start-scan event. Both events carry the same scan
 * model, built with an empty list.
 */
package app.callback;

import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.scan.ScanListener;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import scale.sdk.callback.SdkManager;

import java.util.ArrayList;

public final class StartScanTask implements ThreadDispatcher.Callback
{
    private final DeviceManager manager;
    private final ScanListener scanCallback;

    public StartScanTask(DeviceManager mgr, SdkManager cb)
    {
        this.manager = mgr;
        this.scanCallback = cb;
    }

    @Override
    public void execute2()
    {
        // Any state other than powered on only logs and returns, leaving the recorded scan
        // listener unchanged.
        if (this.manager.bleState != ICBleState.ICBleStatePoweredOn) {
            DeviceLog.info("ICDMGR", "start scan...failed,ble is disable");
            return;
        }
        DeviceLog.info("ICDMGR", "start scan...");
        ICBlePScanModel model = new ICBlePScanModel();
        // One model built with an empty list serves both the stop and the start event.
        model.R(new ArrayList());
        ScanListener old = this.manager.scanListener;
        // A previous scan is ended before the restart rather than left running alongside the new
        // one.
        if (old != null)
        {
            ICBlePublishEvent event = new ICBlePublishEvent();
            event.e = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan;
            event.d = null;
            event.f = model;
            EventBus.post(event);
        }

        // Set before the start event is posted, so anything reading scanListener while the event
        // is handled sees the new callback.
        this.manager.scanListener = scanCallback;
        ICBlePublishEvent event = new ICBlePublishEvent();
        event.e = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan;
        event.d = null;
        event.f = model;
        EventBus.post(event);
    }
}
