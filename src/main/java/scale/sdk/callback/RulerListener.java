package scale.sdk.callback;

import app.data.RulerData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import scale.model.MacAddress;

/**
 * Ruler callbacks: onRulerStop a live reading (UploadData), onRulerMeasure a stored one
 * (UploadHistoryData), unit and mode changes.
 */
public interface RulerListener {
    void onRulerMeasure(MacAddress device, RulerData data);

    void onRulerStop(MacAddress device, RulerData data);

    void onRulerUnitChanged(MacAddress device, ICConstant.ICRulerUnit unit);

    void onRulerMeasureModeChanged(MacAddress device, ICConstant.ICRulerMeasureMode mode);
}
