/*
 * Command request that inserts one ICAFAutoSign record. Both constructors set the same request
 * name "InsertAutoSigned", the INSERT method and the module "AutoSigned" on the inherited fields,
 * so only the record differs from one request to the next.
 */
package cn.galvilio.center.autosign.request;

import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;

public class ICAFDBAutoSignedInsertRequest extends ICAFDBCommandRequest {

    private ICAFAutoSign icafAutoSign;

    /**
     * Leaves the record null until setIcafAutoSign is called.
     */
    public ICAFDBAutoSignedInsertRequest() {
        this.dbRequestName = "InsertAutoSigned";
        this.dbMethod = ICAFDBMethod.INSERT;
        this.module = "AutoSigned";
    }

    public ICAFDBAutoSignedInsertRequest(ICAFAutoSign icafAutoSign) {
        this.dbRequestName = "InsertAutoSigned";
        this.dbMethod = ICAFDBMethod.INSERT;
        this.module = "AutoSigned";
        this.icafAutoSign = icafAutoSign;
    }

    public ICAFAutoSign getIcafAutoSign() {
        return icafAutoSign;
    }

    public void setIcafAutoSign(ICAFAutoSign icafAutoSign) {
        this.icafAutoSign = icafAutoSign;
    }
}
