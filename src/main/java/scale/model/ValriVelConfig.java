package scale.model;

/**
 * A device's information (Device Information service or the protocol's own query), posted as an
 * UploadDeviceInfo upload.
 */
public class ValriVelConfig implements Cloneable {
    public String macAddr;
    public String deviceName;
    public String modelNumber;
    public String serialNumber;
    public String firmwareVersion;
    public String hardwareVersion;
    public String softwareVersion;
    public String manufacturerName;
    public String systemId;

    @Override
    public ValriVelConfig clone() {
        try {
            return (ValriVelConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
