package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/**
 * Base of the models carried by an ICBlePublishEvent (scan, write, read, connect, ...).
 */
public class ICBlePBaseModel {
}
