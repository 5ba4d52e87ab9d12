/*
 * Takes a worker upload event whose payload is ruler data and, when run, hands that data with the
 * device address to each RulerListener's onRulerMeasure in list order.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import app.data.RulerData;
import scale.model.MacAddress;
import scale.sdk.callback.RulerListener;
import scale.sdk.callback.SdkManager;

import java.util.ArrayList;
import java.util.Iterator;

// Forward ruler data to all RulerListener callbacks
public final class UploadDataTask implements ThreadDispatcher.Callback {

    public final ICWUploadEvent uploadEvent;

    public final RegistryHolder registryHolder;

    public final MacAddress macAddress;

    public UploadDataTask(RegistryHolder registryHolder, MacAddress macAddress, ICWUploadEvent uploadEvent) {
        this.registryHolder = registryHolder;
        this.macAddress = macAddress;
        this.uploadEvent = uploadEvent;
    }

    @Override
    public final void execute2() {
        // The payload is cast before the listener list is checked, so a payload of another type
        // throws ClassCastException even when no listener is registered; a null payload is passed
        // on as null.
        RulerData rulerData = (RulerData) this.uploadEvent.f;
        // RulerListener callbacks come from rulerListeners; registryHolder must be a non-null
        // SdkManager, and a null list means no callback.
        ArrayList<RulerListener> arrayList = ((SdkManager) this.registryHolder).rulerListeners;
        if (arrayList == null) {
            return;
        }
        Iterator<RulerListener> it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().onRulerMeasure(this.macAddress, rulerData);
        }
    }
}
