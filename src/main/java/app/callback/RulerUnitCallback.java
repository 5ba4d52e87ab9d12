/*
 * Deferred notice of a ruler unit change, queued by UploadEventHandler for map type 2, that passes
 * the device and unit to each of the SdkManager's ruler listeners.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit;
import java.util.ArrayList;
import scale.model.MacAddress;
import scale.sdk.callback.RulerListener;
import scale.sdk.callback.SdkManager;

public final class RulerUnitCallback implements ThreadDispatcher.Callback {
    public final RegistryHolder listener;
    public final ICRulerUnit unit;
    public final MacAddress device;

    public RulerUnitCallback(RegistryHolder listener, MacAddress device, ICRulerUnit unit) {
        this.listener = listener;
        this.device = device;
        this.unit = unit;
    }

    /**
     * Listeners are called in list order and a null list notifies no one; a holder that is not an
     * SdkManager makes the cast throw.
     */
    @Override
    public void execute2() {
        ArrayList listeners = ((SdkManager) this.listener).rulerListeners;
        if (listeners != null) {
            for (RulerListener rulerListener : (ArrayList<RulerListener>) listeners) {
                rulerListener.onRulerUnitChanged(this.device, this.unit);
            }
        }
    }
}
