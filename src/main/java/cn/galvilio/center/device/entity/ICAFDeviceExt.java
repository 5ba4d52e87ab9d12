package cn.galvilio.center.device.entity;


import java.util.List;

/**
 * The ext JSON of a device: its function list.
 */
public class ICAFDeviceExt {

    private List<Integer> property;

    public List<Integer> getProperty() {
        return property;
    }

    public void setProperty(List<Integer> property) {
        this.property = property;
    }
}
