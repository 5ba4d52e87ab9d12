/*
 * Dispatcher callback that takes a RulerData payload from an upload event and reports it as a
 * ruler stop to each ruler listener held by the SdkManager.
 */
package app.callback;

import app.device.ThreadDispatcher;
import app.data.RulerData;
import scale.model.MacAddress;
import scale.sdk.callback.RulerListener;
import scale.sdk.callback.SdkManager;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;

public final class ScaleDataTask implements ThreadDispatcher.Callback
{
    private final RegistryHolder manager;
    private final MacAddress device;
    private final ICWUploadEvent event;

    public ScaleDataTask(RegistryHolder mgr, MacAddress device, ICWUploadEvent evt)
    {
        this.manager = mgr;
        this.device = device;
        this.event = evt;
    }

    @Override
    public void execute2()
    {
        // Both casts throw ClassCastException if the payload is not RulerData or the manager is
        // not an SdkManager.
        RulerData rulerData = (RulerData) event.f;
        SdkManager sdk = (SdkManager) manager;
        // 遍历所有注册的监听器，分发数据
        if (sdk.rulerListeners != null)
        {
            for (RulerListener l : (ArrayList<RulerListener>) sdk.rulerListeners)
            {
                // Listeners are called in list order; one that throws stops the rest.
                l.onRulerStop(this.device, rulerData);
            }
        }
    }
}
