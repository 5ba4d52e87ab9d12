/*
 * User-module database insert command. Its users list lets several ICAFUser records go in one
 * command, and the list stays null until setUsers is called.
 */
package cn.galvilio.center.user.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFUser;
import java.util.List;

public class ICAFDBUserInsertRequest extends ICAFDBCommandRequest {

    private List<ICAFUser> users;

    public ICAFDBUserInsertRequest() {
        this.dbRequestName = "UserInsert";
        this.dbMethod = ICAFDBMethod.INSERT;
        this.module = "User";
    }

    public List<ICAFUser> getUsers() {
        return users;
    }

    public void setUsers(List<ICAFUser> users) {
        this.users = users;
    }
}
