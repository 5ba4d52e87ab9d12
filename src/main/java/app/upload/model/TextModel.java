/*
 * Upload model holding a text and a nested text-and-count detail.
 */
package app.upload.model;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

public final class TextModel extends ICBleUBaseModel {
    public String text;
    public TextCount detail;
}
