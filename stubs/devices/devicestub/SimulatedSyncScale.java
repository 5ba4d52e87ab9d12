package devicestub;

import android.bluetooth.BluetoothAdapter;

/**
 * Stands in for a body scale on the protocol of app.scale.ScaleSyncHandler: it advertises as Shouba
 * with 20 bytes of manufacturer data starting FD FD, offers service FFF0 (notify FFF1, the app
 * writes commands such as the unit to FFF2) and the weight service 181B (notify 2A9C).
 */
public class SimulatedSyncScale extends SimulatedDevice {
    private static final byte[] ADVERTISEMENT = {0x07, 0x09, 'S', 'h', 'o', 'u', 'b', 'a',
            0x15, (byte) 0xFF, (byte) 0xFD, (byte) 0xFD, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public SimulatedSyncScale(BluetoothAdapter adapter, String mac) {
        super(adapter, mac, ADVERTISEMENT, SimulatedBodyScale.SERVICE, SimulatedBodyScale.NOTIFY, SimulatedBodyScale.WRITE);
        addService("0000181B-0000-1000-8000-00805F9B34FB", "00002A9C-0000-1000-8000-00805F9B34FB");
    }
}
