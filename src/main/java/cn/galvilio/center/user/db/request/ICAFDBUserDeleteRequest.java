/*
 * User-module database delete command that carries a single ICAFUser, unlike the insert and update
 * commands, which take lists. Its name "UserDelete" is the same as the apiName of the network
 * delete request.
 */
package cn.galvilio.center.user.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFUser;

public class ICAFDBUserDeleteRequest extends ICAFDBCommandRequest {

    private ICAFUser user;

    public ICAFDBUserDeleteRequest() {
        this.dbRequestName = "UserDelete";
        this.dbMethod = ICAFDBMethod.DELETE;
        this.module = "User";
    }

    public ICAFUser getUser() {
        return user;
    }

    public void setUser(ICAFUser user) {
        this.user = user;
    }
}
