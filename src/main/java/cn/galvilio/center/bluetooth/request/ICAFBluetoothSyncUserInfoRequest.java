/*
 * Bluetooth request carrying one ICAFUser. The no-argument constructor leaves the user null until
 * setIcafUser is called.
 */
package cn.galvilio.center.bluetooth.request;

import cn.galvilio.center.user.entity.ICAFUser;

public class ICAFBluetoothSyncUserInfoRequest extends ICAFBluetoothBaseRequest {
    public ICAFBluetoothSyncUserInfoRequest() {

    }

    public ICAFBluetoothSyncUserInfoRequest(ICAFUser icafUser) {
        this.icafUser = icafUser;
    }

    public ICAFUser getIcafUser() {
        return icafUser;
    }

    public void setIcafUser(ICAFUser icafUser) {
        this.icafUser = icafUser;
    }

    private ICAFUser icafUser;
}
