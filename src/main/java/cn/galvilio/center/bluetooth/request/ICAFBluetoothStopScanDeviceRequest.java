/*
 * Bluetooth request with no fields; its class alone carries its meaning.
 */
package cn.galvilio.center.bluetooth.request;

public class ICAFBluetoothStopScanDeviceRequest extends ICAFBluetoothBaseRequest {
}
