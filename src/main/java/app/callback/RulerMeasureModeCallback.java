/*
 * Deferred notice of a ruler measure-mode change, queued by UploadEventHandler for map type 3,
 * that passes the device and mode to each of the SdkManager's ruler listeners.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerMeasureMode;
import java.util.ArrayList;
import scale.model.MacAddress;
import scale.sdk.callback.RulerListener;
import scale.sdk.callback.SdkManager;

public final class RulerMeasureModeCallback implements ThreadDispatcher.Callback {
    public final RegistryHolder listener;
    public final MacAddress device;
    public final ICRulerMeasureMode mode;

    public RulerMeasureModeCallback(RegistryHolder listener, MacAddress device, ICRulerMeasureMode mode) {
        this.listener = listener;
        this.device = device;
        this.mode = mode;
    }

    /**
     * Listeners are called in list order and a null list notifies no one; the holder must be an
     * SdkManager or the cast throws ClassCastException.
     */
    @Override
    public void execute2() {
        ArrayList listeners = ((SdkManager) this.listener).rulerListeners;
        if (listeners != null) {
            for (RulerListener rulerListener : (ArrayList<RulerListener>) listeners) {
                rulerListener.onRulerMeasureModeChanged(this.device, this.mode);
            }
        }
    }
}
