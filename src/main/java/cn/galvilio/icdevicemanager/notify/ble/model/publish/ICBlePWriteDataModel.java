package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/**
 * A write: b service UUID, c characteristic UUID, d the bytes, e a delay in ms before writing.
 */
public class ICBlePWriteDataModel extends ICBlePBaseModel {
    public String b;
    public String c;
    public byte[] d;
    public int e;

    public enum ICBlePWriteDataType {
        ICBlePWriteDataTypeWriteWithResponse,
        ICBlePWriteDataTypeWriteWithoutResponse
    }
}
