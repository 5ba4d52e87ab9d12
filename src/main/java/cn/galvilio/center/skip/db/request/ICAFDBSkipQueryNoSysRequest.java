package cn.galvilio.center.skip.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;
import java.util.HashMap;

public class ICAFDBSkipQueryNoSysRequest extends ICAFDBCommandRequest {

    private ICAFSkip skip;

    public ICAFDBSkipQueryNoSysRequest() {
        this.dbRequestName = "SkipQueryNoSys";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Skip";
    }

    public ICAFDBSkipQueryNoSysRequest(String accountId) {
        this.dbRequestName = "SkipQueryNoSys";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Skip";
        HashMap<String, String> fields = new HashMap<>();
        fields.put("account_id", accountId);
        fields.put("syncState", "1");
        this.where = new HashMap<>();
        this.where.put(ICAFSkip.class.getName(), fields);
    }
}
