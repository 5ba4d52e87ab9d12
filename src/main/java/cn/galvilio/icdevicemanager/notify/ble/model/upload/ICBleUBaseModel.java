package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * Base of the models the BLE manager reports (app.upload.model.*).
 */
public class ICBleUBaseModel {

    /**
     * Characteristic properties as SDK flags (BleHandler.toCharacteristicProperties maps Android's
     * bits to these).
     */
    public enum ICBleCharacteristicProperty {
        ICBleCharacteristicPropertyUnSupport(0),
        ICBleCharacteristicPropertyWriteWithoutResponse(1),
        ICBleCharacteristicPropertyRead(2),
        ICBleCharacteristicPropertyWrite(4),
        ICBleCharacteristicPropertyNotify(8);

        private final int value;

        ICBleCharacteristicProperty(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
