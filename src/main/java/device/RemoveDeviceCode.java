package device;

/**
 * The caller of a remove-devices request (SdkManager); it travels with the request and its result.
 */
public interface RemoveDeviceCode {
}
