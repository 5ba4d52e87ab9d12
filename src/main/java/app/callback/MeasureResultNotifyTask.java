/*
 * Carries a WeightHistoryData record and its address; when run, each WeightListener gets
 * onWeightData in list order, the same delivery MeasureResultTask makes.
 */
package app.callback;

import app.device.ThreadDispatcher;
import app.data.WeightHistoryData;
import scale.model.MacAddress;
import scale.sdk.callback.SdkManager;
import scale.sdk.callback.WeightListener;

import java.util.ArrayList;
import java.util.Iterator;

// Deliver weight history data to all WeightListener callbacks
public final class MeasureResultNotifyTask implements ThreadDispatcher.Callback {

    public final WeightHistoryData weightHistoryData;

    public final RegistryHolder registryHolder;

    public final MacAddress macAddress;

    public MeasureResultNotifyTask(RegistryHolder registryHolder, MacAddress macAddress, WeightHistoryData weightHistoryData) {
        this.registryHolder = registryHolder;
        this.macAddress = macAddress;
        this.weightHistoryData = weightHistoryData;
    }

    @Override
    public final void execute2() {
        // The holder must be a non-null SdkManager or the cast or field read throws; a null list
        // simply means no callback.
        ArrayList<WeightListener> arrayList = ((SdkManager) this.registryHolder).weightListeners;
        if (arrayList == null) {
            return;
        }
        Iterator<WeightListener> it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().onWeightData(this.macAddress, this.weightHistoryData);
        }
    }
}
