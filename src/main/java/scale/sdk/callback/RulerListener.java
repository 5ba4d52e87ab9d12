package scale.sdk.callback;

import app.data.RulerData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import scale.model.MacAddress;

/**
 * Ruler callbacks: a live reading, a finished (stored) reading, unit and mode changes.
 */
public interface RulerListener {
    void onRulerMeasure(MacAddress device, RulerData data);

    void onRulerStop(MacAddress device, RulerData data);

    void onRulerUnitChanged(MacAddress device, ICConstant.ICRulerUnit unit);

    void onRulerMeasureModeChanged();
}
