/*
 * Takes a worker upload event carrying skip data and, when run, passes it with the device address
 * to each MeasureListener's onMeasureResult in list order.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import app.data.SkipData;
import scale.model.MacAddress;
import scale.sdk.callback.MeasureListener;
import scale.sdk.callback.SdkManager;

import java.util.ArrayList;
import java.util.Iterator;

// Forward skip data to all MeasureListener callbacks
public final class UploadResultTask implements ThreadDispatcher.Callback {

    public final ICWUploadEvent uploadEvent;

    public final RegistryHolder registryHolder;

    public final MacAddress macAddress;

    public UploadResultTask(RegistryHolder registryHolder, MacAddress macAddress, ICWUploadEvent uploadEvent) {
        this.registryHolder = registryHolder;
        this.macAddress = macAddress;
        this.uploadEvent = uploadEvent;
    }

    @Override
    public final void execute2() {
        // Cast before the listener check: a non-SkipData payload throws ClassCastException even
        // with no listeners, while null is delivered as null.
        SkipData skipData = (SkipData) this.uploadEvent.f;
        // The holder must be a non-null SdkManager; a null list ends the task without callbacks.
        ArrayList<MeasureListener> arrayList = ((SdkManager) this.registryHolder).measureListeners;
        if (arrayList == null) {
            return;
        }
        Iterator<MeasureListener> it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().onMeasureResult(this.macAddress, skipData);
        }
    }
}
