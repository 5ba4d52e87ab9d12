package devicestub;

import android.bluetooth.BluetoothAdapter;

/**
 * Stands in for a kitchen scale: it advertises the generic frame the app's scan parsing reads
 * (manufacturer data AC 40: connect, category 4 kitchen, sub type 0) and offers service FFB0
 * (notify FFB2, write FFB1). Its weight frames are decoded by the native protocol library, whose
 * stand-in decodes no device format, so it sends none.
 */
public class SimulatedKitchenScale extends SimulatedDevice {
    private static final byte[] ADVERTISEMENT = {0x05, 0x09, 'K', 'S', '0', '1',
            0x09, (byte) 0xFF, (byte) 0xAC, 0x40, 0, 0, 0, 0, 0, 0, 0};

    public SimulatedKitchenScale(BluetoothAdapter adapter, String mac) {
        super(adapter, mac, ADVERTISEMENT, "0000FFB0-0000-1000-8000-00805F9B34FB",
                "0000FFB2-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB");
    }
}
