/*
 * Result of a user delete command, returning a list of ICAFUser even though the delete request
 * carries only one user.
 */
package cn.galvilio.center.user.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import java.util.List;

public class ICAFDBUserDeleteResponse extends ICAFDBResultResponse {
    private List<ICAFUser> users;

    public List<ICAFUser> getUsers() {
        return users;
    }

    public void setUsers(List<ICAFUser> users) {
        this.users = users;
    }
}
