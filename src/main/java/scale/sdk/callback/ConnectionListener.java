package scale.sdk.callback;

import cn.galvilio.icdevicemanager.model.other.ICConstant;
import scale.model.MacAddress;

/**
 * SDK state callbacks: init finished, Bluetooth state, device connect state, battery.
 */
public interface ConnectionListener {
    void onInitFinish(boolean success);

    void onBleStateChanged(ICConstant.ICBleState state);

    void onDeviceConnectStateChanged(MacAddress device, ICConstant.ICDeviceConnectState state);

    void onReceiveBattery(MacAddress device, int battery);

    void onScanStart();

    void onUpgradeStatusChanged(MacAddress device, ICConstant.ICUpgradeStatus status, int percent);

    void onDeviceEvent();
}
