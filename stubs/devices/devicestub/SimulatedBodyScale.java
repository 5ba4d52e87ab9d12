package devicestub;

import android.bluetooth.BluetoothAdapter;

import java.util.ArrayList;

/**
 * Stands in for a body scale that talks the app's 0xDB frame protocol (app.scale.GattScaleSession):
 * it advertises as MGV2060 with manufacturer data BC 01, and on service FFF0 notifies weights on
 * FFF1 (the app writes to FFF2); weighings it stored with no phone connected it sends once the app
 * has set its clock.
 */
public class SimulatedBodyScale extends SimulatedDevice {
    public static final String SERVICE = "0000FFF0-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY = "0000FFF1-0000-1000-8000-00805F9B34FB";
    public static final String WRITE = "0000FFF2-0000-1000-8000-00805F9B34FB";
    private static final byte[] ADVERTISEMENT = {0x08, 0x09, 'M', 'G', 'V', '2', '0', '6', '0',
            0x07, (byte) 0xFF, (byte) 0xBC, 0x01, 0, 0, 0, 0, 0};

    /** Weighings kept while no phone was connected (history frames), sent once. */
    private final ArrayList<byte[]> stored = new ArrayList<>();

    public SimulatedBodyScale(BluetoothAdapter adapter, String mac) {
        super(adapter, mac, ADVERTISEMENT, SERVICE, NOTIFY, WRITE);
    }

    /**
     * A weighing made at time (seconds) with no phone connected: the scale keeps it and sends it
     * (command 2) once the connected app has set its clock (BD 05 01).
     */
    public void store(double kg, int impedance, long time) {
        stored.add(frame(2, (int) Math.round(kg * 100), impedance, (int) time, 2));
    }

    @Override
    protected void onWrite(byte[] value) {
        if (value.length > 2 && value[0] == (byte) 0xBD && value[1] == 0x05 && value[2] == 0x01) {
            for (byte[] frame : stored) {
                notify(NOTIFY, frame);
            }
            stored.clear();
        }
    }

    /**
     * A weighing: someone steps on (a live frame at half the weight, so a weighing of the same
     * weight again is a new one), the reading settles (live), then the final frame with the
     * impedance (0.01 kg units, LE fields).
     */
    public void weigh(double kg, int impedance) {
        int time = (int) (System.currentTimeMillis() / 1000);
        notify(NOTIFY, frame(1, (int) Math.round(kg * 50), 0, time, 1));
        notify(NOTIFY, frame(1, (int) Math.round(kg * 100), 0, time, 1));
        notify(NOTIFY, frame(1, (int) Math.round(kg * 100), impedance, time, 2));
    }

    /**
     * 0xDB, length, command (1 weighing, 2 stored weighing), weight u16, adc u16, time u32
     * (seconds), flag (1 live, 2 final).
     */
    static byte[] frame(int command, int weight, int adc, int time, int flag) {
        return new byte[]{(byte) 0xDB, 0x0C, (byte) command, (byte) weight, (byte) (weight >> 8), (byte) adc, (byte) (adc >> 8),
                (byte) time, (byte) (time >> 8), (byte) (time >> 16), (byte) (time >> 24), (byte) flag};
    }
}
