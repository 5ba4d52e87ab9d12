package devicestub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Stands in for a Bluetooth LE device under Robolectric, at Android's Bluetooth API: it puts its
 * advertisement in the scan results of every running scan, accepts the app's GATT connection with
 * its services, takes the app's writes and sends notifications. Subclasses (one per kind of
 * device) send the bytes the app's own protocol code parses.
 */
public class SimulatedDevice {
    public static final String CCC = "00002902-0000-1000-8000-00805F9B34FB";

    public final BluetoothDevice device;
    private final byte[] advertisement;
    private final BluetoothGattService service;
    private final ArrayList<BluetoothGattService> services = new ArrayList<>();
    protected BluetoothGatt gatt;

    /**
     * The service has a notify characteristic (with its client configuration descriptor) and a
     * write characteristic.
     */
    public SimulatedDevice(BluetoothAdapter adapter, String mac, byte[] advertisement, String serviceUuid,
                           String notifyUuid, String writeUuid) {
        this.device = adapter.getRemoteDevice(mac);
        this.advertisement = advertisement;
        service = addService(serviceUuid, notifyUuid);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(writeUuid),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                // the app sets the bytes it writes here before it writes them
                new Handler(Looper.getMainLooper()).post(() -> onWrite(value));
                return super.setValue(value);
            }
        });
        // The connection is reported after connectGatt has returned to the app.
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt = newGatt;
            for (BluetoothGattService each : services) {
                shadowOf(newGatt).addDiscoverableService(each);
                shadowOf(newGatt).allowCharacteristicNotification(each.getCharacteristics().get(0));
            }
            new Handler(Looper.getMainLooper()).post(() ->
                    shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
        });
    }

    /**
     * A further service with one notify characteristic (and its client configuration descriptor).
     */
    protected BluetoothGattService addService(String serviceUuid, String notifyUuid) {
        BluetoothGattService added = new BluetoothGattService(UUID.fromString(serviceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(notifyUuid),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CCC),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        added.addCharacteristic(notify);
        services.add(added);
        return added;
    }

    /**
     * One advertising packet seen by every scan the app has running.
     */
    public void advertise(int rssi) throws ReflectiveOperationException {
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        parse.setAccessible(true);
        ScanResult result = new ScanResult(device, (ScanRecord) parse.invoke(null, advertisement), rssi, 0);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(ScanSettingsCallbackType.ALL_MATCHES, result);
        }
    }

    /**
     * A notification from the notify characteristic; nothing is sent before the app connected.
     */
    public void notify(String notifyUuid, byte[] value) {
        if (gatt == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(notifyUuid));
        characteristic.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
    }

    /**
     * Bytes the app wrote, seen after its write call has returned; a device answers here.
     */
    protected void onWrite(byte[] value) {
    }

    /**
     * The last bytes the app wrote, or null.
     */
    public byte[] lastWrite() {
        return gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
    }

    private static final class ScanSettingsCallbackType {
        static final int ALL_MATCHES = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
    }
}
