package cn.galvilio.center.page.response;

import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.base.BaseResponse;

/**
 * Carries a girth record to save, and whether it was typed in by hand.
 */
public class ICAFPageGirthSaveDataResponse extends BaseResponse {
    private final boolean manual;
    private final ICAFHeight icafHeight;

    public ICAFPageGirthSaveDataResponse(boolean manual, ICAFHeight icafHeight) {
        this.manual = manual;
        this.icafHeight = icafHeight;
    }

    public boolean isManual() {
        return manual;
    }

    public ICAFHeight getIcafHeight() {
        return icafHeight;
    }
}
