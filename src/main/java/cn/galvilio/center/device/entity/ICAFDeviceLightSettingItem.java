package cn.galvilio.center.device.entity;

/**
 * One light step of a skipping rope: the colour shown from rpm jumps per minute up.
 */
public class ICAFDeviceLightSettingItem {

    private int color;
    private int rpm;

    public ICAFDeviceLightSettingItem() {
    }

    public ICAFDeviceLightSettingItem(int color, int rpm) {
        this.color = color;
        this.rpm = rpm;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getRpm() {
        return rpm;
    }

    public void setRpm(int rpm) {
        this.rpm = rpm;
    }
}
