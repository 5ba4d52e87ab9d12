package app.state;

import cn.galvilio.icdevicemanager.model.other.ICConstant;
import device.AddDeviceCode;
import device.RemoveDeviceCode;

import java.util.ArrayList;

/**
 * What an ICWPublishEvent carries: the devices (photos), the add (selection) or remove (callback)
 * caller, and for OTA the file and mode; every field starts null.
 */
public final class PhotoPickState {
  public RemoveDeviceCode callback;
  public ArrayList photos;
  public AddDeviceCode selection;
  public String otaFilePath;
  public ICConstant.ICOTAMode otaMode;
}
