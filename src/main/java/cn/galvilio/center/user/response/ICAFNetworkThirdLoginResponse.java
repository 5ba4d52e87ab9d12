/*
 * Holds the same three members as ICAFNetworkLoginResponse: an account, a list of users and the
 * is_del flag, added to the base response. Getters return the fields as stored. References stay
 * null and is_del stays false until set.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

import java.util.List;

public class ICAFNetworkThirdLoginResponse extends ICAFCenterNetworkResponse {

    private ICAFAccount account;
    private List<ICAFUser> users;
    private boolean is_del;

    public ICAFAccount getAccount() {
        return account;
    }

    public void setAccount(ICAFAccount account) {
        this.account = account;
    }

    public List<ICAFUser> getUsers() {
        return users;
    }

    public void setUsers(List<ICAFUser> users) {
        this.users = users;
    }

    public boolean isIs_del() {
        return is_del;
    }

    public void setIs_del(boolean is_del) {
        this.is_del = is_del;
    }
}
