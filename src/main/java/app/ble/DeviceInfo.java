package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * What the BLE manager keeps per device identifier. Some names are not what they hold (see
 * BleHandler's cache): serialNumber is the identifier, firmwareVersion the sub type (the
 * scan's level), hardwareVersion the device sub type (mode), protocolVersion the device flag (count),
 * bodyIndexFlag the protocol version (state), batteryLevel the time (s) of the last connect attempt.
 */
public final class DeviceInfo {
    public String serialNumber;
    public String name;
    public String address;
    public ICConstant.ICDeviceType deviceType;
    public ICConstant.ICDeviceCommunicationType communicationType;
    public List serviceUUIDs;
    public int firmwareVersion;
    public int hardwareVersion;
    public int protocolVersion;
    public int bodyIndexFlag;
    public BluetoothDevice bluetoothDevice;
    public BluetoothGatt bluetoothGatt;
    public ICConstant.ICDeviceConnectState connectState;
    public long batteryLevel;
    public int rssi;
    public int minValue;
}
