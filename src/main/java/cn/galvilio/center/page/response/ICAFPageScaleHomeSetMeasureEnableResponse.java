package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Turns the scale home page's handling of measurements on or off.
 */
public class ICAFPageScaleHomeSetMeasureEnableResponse extends BaseResponse {
    private final boolean measureEnable;

    public ICAFPageScaleHomeSetMeasureEnableResponse(boolean measureEnable) {
        this.measureEnable = measureEnable;
    }

    public boolean isMeasureEnable() {
        return measureEnable;
    }
}
