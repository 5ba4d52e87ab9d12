package app.state;

import device.AddDeviceCode;
import device.RemoveDeviceCode;

import java.util.ArrayList;

/**
 * Plain holder for picked photos and related objects; every field starts null.
 */
public final class PhotoPickState {
  public RemoveDeviceCode callback;
  public ArrayList photos;
  public AddDeviceCode selection;
}
