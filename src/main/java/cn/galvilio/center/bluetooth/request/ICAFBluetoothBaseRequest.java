package cn.galvilio.center.bluetooth.request;

/**
 * Base of the requests pages post to the Bluetooth center, each under its class name.
 */
public class ICAFBluetoothBaseRequest {
}
