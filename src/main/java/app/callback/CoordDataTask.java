/*
 * Dispatcher callback that holds an upload event and casts its payload to CoordData when run.
 */
package app.callback;

import app.data.CoordData;
import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import scale.model.MacAddress;

public final class CoordDataTask implements ThreadDispatcher.Callback
{
    private final RegistryHolder manager;
    private final ICWUploadEvent event;

    public CoordDataTask(RegistryHolder mgr, MacAddress mac, ICWUploadEvent evt)
    {
        this.manager = mgr;
        this.event = evt;
    }

    @Override
    public void execute2()
    {
        // Throws ClassCastException if event.f holds anything other than CoordData or a null.
        CoordData coordData = (CoordData) this.event.f;
    }
}
