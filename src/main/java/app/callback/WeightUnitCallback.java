/*
 * Deferred notice of a weight unit change, queued by UploadEventHandler for map type 1 after
 * userInfo is updated, that passes the device and unit to each weight listener.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;
import java.util.ArrayList;
import scale.model.MacAddress;
import scale.sdk.callback.SdkManager;
import scale.sdk.callback.WeightListener;

public final class WeightUnitCallback implements ThreadDispatcher.Callback {
    public final RegistryHolder listener;
    public final MacAddress device;
    public final ICWeightUnit unit;

    public WeightUnitCallback(RegistryHolder listener, MacAddress device, ICWeightUnit unit) {
        this.listener = listener;
        this.device = device;
        this.unit = unit;
    }

    @Override
    public void execute2() {
        // Listeners are called in list order and a null list notifies no one; a holder that is not
        // an SdkManager makes the cast throw.
        ArrayList listeners = ((SdkManager) listener).weightListeners;
        if (listeners != null) {
            for (WeightListener weightListener : (ArrayList<WeightListener>) listeners) {
                weightListener.onWeightUnitChanged(this.device, this.unit);
            }
        }
    }
}
