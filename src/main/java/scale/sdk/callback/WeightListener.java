/*
 * Callbacks through which a body scale reports, each tagged with the sending device's MacAddress:
 * stable weight, measuring steps with an untyped payload, body data, stored history records and
 * weight-unit changes.
 */
package scale.sdk.callback;

import app.data.WeightCenterData;
import app.data.WeightData;
import app.data.WeightHistoryData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import scale.model.MacAddress;

/**
 * Body-scale callbacks.
 */
public interface WeightListener {
    void onStableData(MacAddress device, WeightData data);

    void onMeasureStep(MacAddress device, ICConstant.ICMeasureStep step, Object data);

    void onBodyData(MacAddress device, WeightCenterData data);

    void onWeightData(MacAddress device, WeightHistoryData data);

    void onWeightUnitChanged(MacAddress device, ICConstant.ICWeightUnit unit);
}
