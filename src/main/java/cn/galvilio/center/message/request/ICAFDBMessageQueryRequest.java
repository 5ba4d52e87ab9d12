/*
 * Builds a database query for all messages of one account, newest MESSAGE_TIME first. The where
 * map is keyed by ICAFMessage's class name.
 */
package cn.galvilio.center.message.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.message.entity.ICAFMessage;
import java.util.HashMap;

public class ICAFDBMessageQueryRequest extends ICAFDBCommandRequest {

    private ICAFMessage icafMessage;

    public ICAFDBMessageQueryRequest() {
        this.dbRequestName = "MessageQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Message";
    }

    /**
     * Only account_id is matched, turned into a string, e.g. 42 becomes "42". No limit is set, so
     * every message of the account is asked for.
     */
    public ICAFDBMessageQueryRequest(long accountId) {
        this.dbRequestName = "MessageQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Message";
        HashMap<String, String> fields = new HashMap<>();
        fields.put("account_id", String.valueOf(accountId));
        this.where = new HashMap<>();
        this.where.put(ICAFMessage.class.getName(), fields);
        this.orderBy = "MESSAGE_TIME desc";
    }

    /**
     * Neither constructor sets this field; it holds a value only after setIcafMessage.
     */
    public ICAFMessage getIcafMessage() {
        return icafMessage;
    }

    public void setIcafMessage(ICAFMessage icafMessage) {
        this.icafMessage = icafMessage;
    }
}
