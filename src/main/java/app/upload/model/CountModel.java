/*
 * Upload model carrying one count, boxed so it can be null.
 */
package app.upload.model;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

public final class CountModel extends ICBleUBaseModel {
    public Integer count;
}
