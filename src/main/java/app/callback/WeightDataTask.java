/*
 * Dispatcher callback that delivers a kitchen-scale measurement for one device to each kitchen
 * listener through onKitchenMeasure, in list order.
 */
package app.callback;

import app.data.KitchenScaleData;
import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import scale.model.MacAddress;
import scale.sdk.callback.KitchenScaleListener;
import scale.sdk.callback.SdkManager;

import java.util.ArrayList;

/**
 * The manager must be an SdkManager and event.f must hold KitchenScaleData. Kitchen listeners are
 * read from kitchenListeners.
 */
public final class WeightDataTask implements ThreadDispatcher.Callback
{
    private final RegistryHolder manager;
    private final MacAddress device;
    private final ICWUploadEvent event;

    public WeightDataTask(RegistryHolder mgr, MacAddress device, ICWUploadEvent evt)
    {
        this.manager = mgr;
        this.device = device;
        this.event = evt;
    }

    @Override
    public void execute2()
    {
        // A wrong payload type fails here with ClassCastException before any listener runs.
        KitchenScaleData scaleData = (KitchenScaleData) event.f;
        SdkManager sdk = (SdkManager) manager;
        // 遍历所有注册的监听器，分发数据
        if (sdk.kitchenListeners != null)
        {
            for (KitchenScaleListener l : (ArrayList<KitchenScaleListener>) sdk.kitchenListeners)
            {
                // A listener that throws stops delivery to those after it.
                l.onKitchenMeasure(this.device, scaleData);
            }
        }
    }
}
