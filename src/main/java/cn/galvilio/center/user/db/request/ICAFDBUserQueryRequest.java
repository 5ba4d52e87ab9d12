/*
 * Describes a user lookup for the database layer as a command request whose method is QUERY. The
 * one-argument constructor also fills in the inherited request name, module and where filter, so
 * callers only need to supply an account id.
 */
package cn.galvilio.center.user.db.request;

import app.parse.CssUnits;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFUser;

import java.util.HashMap;

public class ICAFDBUserQueryRequest extends ICAFDBCommandRequest {

    //用户对象
    private ICAFUser user;

    public ICAFUser getUser() {
        return user;
    }

    public void setUser(ICAFUser user) {
        this.user = user;
    }


    /**
     * Sets only the method; the request name, module and where keep whatever ICAFDBCommandRequest
     * gives them.
     */
    public ICAFDBUserQueryRequest() {

        this.dbMethod = ICAFDBMethod.QUERY;
    }


    public ICAFDBUserQueryRequest(String accountId) {

        this.dbRequestName = "UserQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "User";

        HashMap fields = CssUnits.mapOf("account_id", accountId);
        HashMap<String, HashMap<String, String>> userMap = new HashMap<>();

        // The outer key is ICAFUser's fully qualified class name,
        // cn.galvilio.center.user.entity.ICAFUser, so the account_id condition is filed under that
        // entity type.
        userMap.put(ICAFUser.class.getName(), fields);
        this.where = userMap;
    }
}
