/*
 * Wraps one ICAFMessage for the database request named "MessageInsert", sent with method INSERT
 * under module "Message".
 */
package cn.galvilio.center.message.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.message.entity.ICAFMessage;

public class ICAFDBMessageInsertRequest extends ICAFDBCommandRequest {

    private ICAFMessage icafMessage;

    public ICAFDBMessageInsertRequest() {
        this.dbRequestName = "MessageInsert";
        this.dbMethod = ICAFDBMethod.INSERT;
        this.module = "Message";
    }

    /**
     * Sets the same three call fields as the no-argument constructor, then keeps the message by
     * reference. The no-argument form leaves it null until setIcafMessage.
     */
    public ICAFDBMessageInsertRequest(ICAFMessage icafMessage) {
        this.dbRequestName = "MessageInsert";
        this.dbMethod = ICAFDBMethod.INSERT;
        this.module = "Message";
        this.icafMessage = icafMessage;
    }

    public ICAFMessage getIcafMessage() {
        return icafMessage;
    }

    public void setIcafMessage(ICAFMessage icafMessage) {
        this.icafMessage = icafMessage;
    }
}
