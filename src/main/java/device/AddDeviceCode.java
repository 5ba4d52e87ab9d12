package device;

/**
 * The caller of an add-devices request (SdkManager); it travels with the request and its result.
 */
public interface AddDeviceCode {
}
