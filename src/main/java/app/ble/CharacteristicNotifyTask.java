/*
 * Builds the characteristic description for a set-notify result, then blocks until the shared lock
 * object is notified. After that it hands the result to the work thread as a SetNotifyResultTask.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import app.device.ThreadDispatcher;
import app.upload.model.NameModel;
import app.upload.model.TextCount;

public final class CharacteristicNotifyTask implements ThreadDispatcher.Callback {
    public final BleHandler device;
    public final String serviceUuid;
    public final BluetoothGattCharacteristic characteristic;
    public final String characteristicUuid;
    public final boolean enable;
    public final NotifyLock lock;
    public final String key;
    public final String uuid;
    public final boolean indicate;
    public final DeviceInfo callback;

    public CharacteristicNotifyTask(BleHandler device, String serviceUuid, BluetoothGattCharacteristic characteristic, String characteristicUuid, boolean enable, NotifyLock lock, String key, String uuid, boolean indicate, DeviceInfo callback) {
        this.device = device;
        this.serviceUuid = serviceUuid;
        this.characteristic = characteristic;
        this.characteristicUuid = characteristicUuid;
        this.enable = enable;
        this.lock = lock;
        this.key = key;
        this.uuid = uuid;
        this.indicate = indicate;
        this.callback = callback;
    }

    @Override
    public void execute2() {
        BleHandler device = this.device;
        String serviceUuid = this.serviceUuid;
        BluetoothGattCharacteristic characteristic = this.characteristic;
        String characteristicUuid = this.characteristicUuid;
        boolean enable = this.enable;
        NotifyLock lock = this.lock;
        String key = this.key;
        String uuid = this.uuid;
        boolean indicate = this.indicate;
        DeviceInfo callback = this.callback;

        // The model carries the characteristic UUID as its name. Its detail holds the service UUID
        // and the characteristic's properties as converted by BleHandler.
        NameModel notifyModel = new NameModel();
        TextCount textCount = new TextCount();
        notifyModel.detail = textCount;
        textCount.text = serviceUuid;
        textCount.count = BleHandler.toCharacteristicProperties(characteristic.getProperties());
        notifyModel.name = characteristicUuid;

        // wait must be called while holding the monitor of lock.lock, or Java throws
        // IllegalMonitorStateException. The thread stays blocked until another thread calls notify
        // or notifyAll on that object, or until it is interrupted.
        synchronized (lock.lock) {
            try {
                lock.lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The result is posted to the dispatcher's work thread.
        ThreadDispatcher.getInstance().postToWork(new SetNotifyResultTask(device, key, uuid, notifyModel, enable, indicate, callback));
    }
}
