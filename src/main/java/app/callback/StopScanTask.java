/*
 * Stops the active BLE scan if one is recorded. It clears DeviceManager.scanListener and posts a
 * stop-scan event to the EventBus, carrying a scan model built with an empty list. With no
 * recorded listener it only logs.
 */
package app.callback;

import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;

import java.util.ArrayList;

public final class StopScanTask implements ThreadDispatcher.Callback
{
    private final DeviceManager manager;

    public StopScanTask(DeviceManager mgr)
    {
        this.manager = mgr;
    }

    @Override
    public void execute2()
    {
        DeviceManager self = this.manager;
        if (self.scanListener != null)
        {
            DeviceLog.info("ICDMGR", "stop scan");
            // Cleared before posting, so a repeated stop takes the log-only branch and posts no
            // second event.
            self.scanListener = null;

            ICBlePScanModel model = new ICBlePScanModel();
            model.R(new ArrayList());

            // Post to EventBus
            ICBlePublishEvent event = new ICBlePublishEvent();
            event.e = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan;
            event.d = null;
            event.f = model;
            EventBus.post(event);
        }
        else
        {
            DeviceLog.info("ICDMGR", "no start scan, so don't stop scan");
        }
    }
}
