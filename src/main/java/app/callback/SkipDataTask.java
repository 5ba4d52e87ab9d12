/*
 * Dispatcher callback that takes a SkipData payload from an upload event and passes it as live
 * measurement data to each measure listener held by the SdkManager.
 */
package app.callback;

import app.data.SkipData;
import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import scale.model.MacAddress;
import scale.sdk.callback.MeasureListener;
import scale.sdk.callback.SdkManager;

import java.util.ArrayList;

public final class SkipDataTask implements ThreadDispatcher.Callback
{
    private final RegistryHolder manager;
    private final MacAddress device;
    private final ICWUploadEvent event;

    public SkipDataTask(RegistryHolder mgr, MacAddress deviceInfo, ICWUploadEvent evt)
    {
        this.manager = mgr;
        this.device = deviceInfo;
        this.event = evt;
    }

    @Override
    public void execute2()
    {
        // Both casts throw ClassCastException if the payload is not SkipData or the manager is not
        // an SdkManager.
        SkipData skipData = (SkipData) this.event.f;
        SdkManager sdk = (SdkManager) this.manager;
        // 分发实时测量数据
        if (sdk.measureListeners != null)
        {
            for (MeasureListener l : (ArrayList<MeasureListener>) sdk.measureListeners)
            {
                // Listeners are called in list order; one that throws stops delivery to the rest.
                l.onMeasureData(this.device, skipData);
            }
        }
    }
}
