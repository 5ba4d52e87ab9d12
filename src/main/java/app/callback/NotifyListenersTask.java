/*
 * Dispatcher callback that hands a device's stable weight reading to each weight listener held by
 * the SdkManager, in list order.
 */
package app.callback;

import app.device.ThreadDispatcher;
import scale.model.MacAddress;
import app.data.WeightData;
import scale.sdk.callback.SdkManager;
import scale.sdk.callback.WeightListener;

import java.util.ArrayList;

public final class NotifyListenersTask implements ThreadDispatcher.Callback
{
    private final RegistryHolder manager;
    private final MacAddress device;
    private final WeightData payload;

    // Constructor to capture all needed data
    public NotifyListenersTask(RegistryHolder mgr, MacAddress deviceInfo, WeightData kitchenData)
    {
        this.manager = mgr;
        this.device = deviceInfo;
        this.payload = kitchenData;
    }

    @Override
    public void execute2()
    {
        // Throws ClassCastException unless the manager is an SdkManager.
        SdkManager sdk = (SdkManager) this.manager;
        // With a null listener list the reading is dropped without error.
        if (sdk.weightListeners != null)
        {
            for (WeightListener listener : (ArrayList<WeightListener>) sdk.weightListeners)
            {
                // A listener that throws stops delivery to the rest.
                listener.onStableData(this.device, this.payload);
            }
        }
    }
}
