/*
 * Bluetooth request carrying a list of ICAFUser. It has only the default constructor, so the list
 * is null until setList is called.
 */
package cn.galvilio.center.bluetooth.request;

import cn.galvilio.center.user.entity.ICAFUser;

import java.util.List;

public class ICAFBluetoothSyncUserListRequest extends ICAFBluetoothBaseRequest {
    public List<ICAFUser> getList() {
        return list;
    }

    public void setList(List<ICAFUser> list) {
        this.list = list;
    }

    private List<ICAFUser> list;
}
