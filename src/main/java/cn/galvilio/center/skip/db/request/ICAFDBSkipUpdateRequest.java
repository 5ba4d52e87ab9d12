package cn.galvilio.center.skip.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;
import java.util.List;

public class ICAFDBSkipUpdateRequest extends ICAFDBCommandRequest {

    private List<ICAFSkip> skips;

    public ICAFDBSkipUpdateRequest() {
        this.dbRequestName = "SkipUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Skip";
    }

    public ICAFDBSkipUpdateRequest(List<ICAFSkip> skips) {
        this.dbRequestName = "SkipUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Skip";
        this.skips = skips;
    }

    public List<ICAFSkip> getSkips() {
        return skips;
    }

    public void setSkips(List<ICAFSkip> skips) {
        this.skips = skips;
    }
}
