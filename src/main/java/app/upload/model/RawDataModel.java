/*
 * Upload model holding text, a text-and-count detail and raw payload bytes.
 */
package app.upload.model;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

public final class RawDataModel extends ICBleUBaseModel {
    public String text;
    public TextCount detail;
    public byte[] payload;
}
