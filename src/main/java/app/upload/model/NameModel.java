/*
 * Upload model holding a name plus a nested text-and-count detail.
 */
package app.upload.model;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

public final class NameModel extends ICBleUBaseModel {
    public String name;
    public TextCount detail;
}
