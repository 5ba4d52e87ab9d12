package app.callback;

/**
 * What DeviceManager.listener holds: the SDK facade whose listener lists the queued callback tasks
 * notify (scale.sdk.callback.SdkManager).
 */
public class RegistryHolder {
}
