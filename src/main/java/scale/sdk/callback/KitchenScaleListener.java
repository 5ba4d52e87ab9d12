package scale.sdk.callback;

import app.data.KitchenScaleData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import scale.model.MacAddress;

/**
 * Kitchen-scale callbacks.
 */
public interface KitchenScaleListener {
    void onKitchenMeasure(MacAddress device, KitchenScaleData data);

    void onKitchenUnitChanged(MacAddress device, ICConstant.ICKitchenScaleUnit unit);
}
