/*
 * Upload model wrapping one raw, untyped ArrayList of items.
 */
package app.upload.model;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

import java.util.ArrayList;

public final class ItemListModel extends ICBleUBaseModel {
    public ArrayList items;
}
