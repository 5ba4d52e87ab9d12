package cn.galvilio.ui.ruler_height.claim;

import cn.galvilio.center.height.entity.ICAFHeight;

/**
 * One unclaimed height row: the record itself and its time, height and unit texts.
 */
public class ICAFHeightClaimItem {
    public ICAFHeight origin;
    public String time;
    public String height;
    public String heightUnit;

    public void setOrigin(ICAFHeight origin) {
        this.origin = origin;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }
}
