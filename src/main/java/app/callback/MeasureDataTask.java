/*
 * Carries one WeightCenterData sample and its device address; when the dispatcher runs it, the
 * sample goes to each WeightListener's onBodyData in the order the SdkManager holds them.
 */
package app.callback;

import app.device.ThreadDispatcher;
import app.data.WeightCenterData;
import scale.model.MacAddress;
import scale.sdk.callback.SdkManager;
import scale.sdk.callback.WeightListener;

import java.util.ArrayList;
import java.util.Iterator;

// Forward weight center data to all WeightListener callbacks
public final class MeasureDataTask implements ThreadDispatcher.Callback {

    public final WeightCenterData weightCenterData;

    public final RegistryHolder registryHolder;

    public final MacAddress macAddress;

    public MeasureDataTask(RegistryHolder registryHolder, MacAddress macAddress, WeightCenterData weightCenterData) {
        this.registryHolder = registryHolder;
        this.macAddress = macAddress;
        this.weightCenterData = weightCenterData;
    }

    @Override
    public final void execute2() {
        // registryHolder must be a non-null SdkManager; a null weightListeners list means no
        // callback.
        ArrayList<WeightListener> arrayList = ((SdkManager) this.registryHolder).weightListeners;
        if (arrayList == null) {
            return;
        }
        // The live list is iterated, so a listener that adds or removes listeners during
        // onBodyData makes the iterator throw ConcurrentModificationException.
        Iterator<WeightListener> it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().onBodyData(this.macAddress, this.weightCenterData);
        }
    }
}
