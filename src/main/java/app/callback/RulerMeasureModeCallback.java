package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerMeasureMode;
import java.util.ArrayList;
import scale.model.MacAddress;
import scale.sdk.callback.RulerListener;
import scale.sdk.callback.SdkManager;

/**
 * Tells every registered ruler listener that the measure mode changed. A null list notifies
 * nobody.
 */
public final class RulerMeasureModeCallback implements ThreadDispatcher.Callback {
    public final RegistryHolder listener;

    public RulerMeasureModeCallback(RegistryHolder listener, MacAddress device, ICRulerMeasureMode mode) {
        this.listener = listener;
    }

    @Override
    public void execute2() {
        ArrayList listeners = ((SdkManager) this.listener).rulerListeners;
        if (listeners != null) {
            for (RulerListener rulerListener : (ArrayList<RulerListener>) listeners) {
                rulerListener.onRulerMeasureModeChanged();
            }
        }
    }
}
