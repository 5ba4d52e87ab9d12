package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Tells the scale home whether a weighing may open the measuring page now (false while another
 * page, such as baby mode, takes the weights).
 */
public class ICAFPageScaleHomeSetMeasureEnableResponse extends BaseResponse {

    private boolean measureEnable;

    public ICAFPageScaleHomeSetMeasureEnableResponse(boolean measureEnable) {
        this.measureEnable = measureEnable;
    }

    public boolean isMeasureEnable() {
        return measureEnable;
    }
}
