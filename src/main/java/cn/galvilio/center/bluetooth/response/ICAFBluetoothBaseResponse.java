package cn.galvilio.center.bluetooth.response;

/**
 * Base of what the Bluetooth center posts to pages, each under its class name.
 */
public class ICAFBluetoothBaseResponse {
}
