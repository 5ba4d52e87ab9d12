/*
 * Upload model pairing a text and a total with a raw, untyped list of items.
 */
package app.upload.model;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

import java.util.ArrayList;

public final class ListModel extends ICBleUBaseModel {
    public String text;
    public int total;
    public ArrayList items;
}
