/*
 * Delivers one WeightHistoryData record with its device address to each WeightListener's
 * onWeightData, in list order, when the dispatcher runs it; MeasureResultNotifyTask performs the
 * same delivery.
 */
package app.callback;

import app.device.ThreadDispatcher;
import app.data.WeightHistoryData;
import scale.model.MacAddress;
import scale.sdk.callback.SdkManager;
import scale.sdk.callback.WeightListener;

import java.util.ArrayList;
import java.util.Iterator;

// Forward weight history data to all WeightListener callbacks
public final class MeasureResultTask implements ThreadDispatcher.Callback {
    public final WeightHistoryData weightHistoryData;

    public final RegistryHolder registryHolder;

    public final MacAddress macAddress;

    public MeasureResultTask(RegistryHolder registryHolder, MacAddress macAddress, WeightHistoryData weightHistoryData) {
        this.registryHolder = registryHolder;
        this.macAddress = macAddress;
        this.weightHistoryData = weightHistoryData;
    }

    @Override
    public final void execute2() {
        // registryHolder must be a non-null SdkManager; a null weightListeners list means no
        // callback.
        ArrayList<WeightListener> arrayList = ((SdkManager) this.registryHolder).weightListeners;
        if (arrayList == null) {
            return;
        }
        // Listeners must not change the weightListeners list from inside onWeightData, because the
        // ArrayList iterator would then throw ConcurrentModificationException.
        Iterator<WeightListener> it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().onWeightData(this.macAddress, this.weightHistoryData);
        }
    }
}
