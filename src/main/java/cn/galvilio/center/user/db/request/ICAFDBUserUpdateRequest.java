/*
 * User-module database command shaped like the insert command but tagged UPDATE and named
 * "UserUpdate". Its users list is null until setUsers is called.
 */
package cn.galvilio.center.user.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFUser;
import java.util.List;

public class ICAFDBUserUpdateRequest extends ICAFDBCommandRequest {

    private List<ICAFUser> users;

    public ICAFDBUserUpdateRequest() {
        this.dbRequestName = "UserUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "User";
    }

    public List<ICAFUser> getUsers() {
        return users;
    }

    public void setUsers(List<ICAFUser> users) {
        this.users = users;
    }
}
