/*
 * Drives the device SDK under Robolectric. One group of tests starts the SDK, adds a MAC and hands
 * ScanResultHandler a hand-built advertisement on the SDK work thread, then checks which worker
 * DeviceManager holds for that MAC. Another group feeds GattScaleSession raw notification bytes
 * and catches the WeightData it publishes on the second event bus. Posted work runs only when the
 * test idles the loopers, so each posting step is followed by idleSdk.
 */
package app.scale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import androidx.test.core.app.ApplicationProvider;

import app.ble.BleHandler;
import app.ble.NotifyLock;
import app.ble.ScanResultHandler;
import app.data.WeightData;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.eventbus2.EventBus.EventHandler;
import app.upload.model.DeviceModel;
import app.upload.model.TextCount;
import app.worker.BaseBleWorker;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import scale.model.MacAddress;
import scale.model.UserInfo;
import scale.sdk.callback.SdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The device SDK's own rules: which worker an advertisement selects, the frame checksum, a bad
 * frame, and the kg to lb/st conversion of a weight frame.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSdkRulesTest {
    /**
     * Service UUID passed to onValueRead with each frame; the characteristic FFF1 sits under it.
     */
    private static final String SERVICE = "0000FFF0-0000-1000-8000-00805F9B34FB";
    private final List<WeightData> weights = new ArrayList<>();

    /**
     * Casts every event to ICWUploadEvent and keeps only upload-data events, casting their field f
     * to WeightData.
     */
    private final EventHandler collector = event -> {
        ICWUploadEvent upload = (ICWUploadEvent) event;
        if (upload.e == ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData) {
            weights.add((WeightData) upload.f);
        }
    };

    @Before
    public void collectWeights() {
        EventBus.register(ICWUploadEvent.class, collector);
    }

    @After
    public void stopCollecting() {
        // Unregistering stops the collector from gathering weights while later tests run.
        EventBus.unregister(collector);
    }

    /**
     * Builds a worker directly with init rather than through a scan, so frames can be fed to it
     * without a Bluetooth link.
     */
    private static GattScaleSession gattScale() {
        MacAddress mac = new MacAddress();
        mac.mac = "C8:47:8C:00:00:01";
        GattScaleSession worker = new GattScaleSession();
        worker.init("ID1", mac, new DeviceModel(), new UserInfo(), new ArrayList<>(), new HashMap());
        return worker;
    }

    /** 0xDB, length, cmd 1, weight (0.01 kg), adc, time (all little-endian), flag (2 = final). */
    private static byte[] weightFrame(int magic, int weight, int flag) {
        // Example: weight 7240 is 0x1C48, stored as 0x48 then 0x1C, meaning 72.40 kg. Byte 1,
        // 0x0C, matches the 12 bytes of the frame, and the last byte is the flag.
        return new byte[]{(byte) magic, 0x0C, 0x01, (byte) weight, (byte) (weight >> 8), 0, 0, 1, 0, 0, 0, (byte) flag};
    }

    private static void idleSdk() {
        // Three alternating passes let work that one looper posts to the other also run.
        for (int i = 0; i < 3; i++) {
            shadowOf(ThreadDispatcher.getInstance().workThread.getLooper()).idle();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The one worker serving the device (the SDK outlives a test). */
    private static BaseBleWorker workerOf(MacAddress mac) {
        // Filters a copy, so DeviceManager's own workers list is left unchanged.
        List<BaseBleWorker> workers = new ArrayList<>(app.device2.DeviceManager.instance.workers);
        workers.removeIf(worker -> !worker.context.mac.equals(mac.mac));
        assertEquals(1, workers.size());
        return workers.get(0);
    }

    @Test
    public void advertisementOfGattScalePicksGattScaleSession() {
        Application application = ApplicationProvider.getApplicationContext();
        BluetoothAdapter adapter = cn.galvilio.fitdayspro.silvergear.AppHost.bluetooth();
        SdkManager.getInstance().initMgr(application);
        idleSdk();
        MacAddress mac = new MacAddress();
        mac.mac = "C8:47:8C:00:00:02";
        SdkManager.getInstance().addDevices(Collections.singletonList(mac));
        idleSdk();

        // Local name MGV2060 and manufacturer data BC 01 ...: the pure-Java 0xDB frame scale. The TX power record
        // (type 0x0A) before the name is skipped.
        byte[] advertisement = {0x02, 0x0A, 0x00, 0x08, 0x09, 'M', 'G', 'V', '2', '0', '6', '0', 0x07, (byte) 0xFF, (byte) 0xBC, 0x01, 0, 0, 0, 0, 0};
        // Posted to the SDK work thread the way a scan result is, carrying the name argument and
        // the raw advertisement bytes.
        ThreadDispatcher.getInstance().postToWork(new ScanResultHandler(adapter.getRemoteDevice(mac.mac),
                BleHandler.instance, -50, "MGV2060", new ArrayList<>(), advertisement));
        idleSdk();

        assertTrue(workerOf(mac) instanceof GattScaleSession);
    }

    /** A scale seen by an earlier scan is found again from the SDK's device cache, with the same worker. */
    @Test
    public void scaleSeenBeforeGetsItsWorkerFromTheCache() {
        Application application = ApplicationProvider.getApplicationContext();
        BluetoothAdapter adapter = cn.galvilio.fitdayspro.silvergear.AppHost.bluetooth();
        SdkManager.getInstance().initMgr(application);
        idleSdk();
        MacAddress mac = new MacAddress();
        mac.mac = "C8:47:8C:00:00:0A";
        // The same layout without the TX power record: a name record of length 8 for MGV2070, then
        // a manufacturer record of length 7 that begins BC 01.
        byte[] advertisement = {0x08, 0x09, 'M', 'G', 'V', '2', '0', '7', '0', 0x07, (byte) 0xFF, (byte) 0xBC, 0x01, 0, 0, 0, 0, 0};
        ThreadDispatcher.getInstance().postToWork(new ScanResultHandler(adapter.getRemoteDevice(mac.mac),
                BleHandler.instance, -50, "MGV2070", new ArrayList<>(), advertisement));
        idleSdk();
        // Here the device is added only after the scan, the reverse of the order above, so its
        // worker has to come from what the scan left cached.
        SdkManager.getInstance().addDevices(Collections.singletonList(mac));
        idleSdk();

        assertTrue(workerOf(mac) instanceof GattScaleSession);
    }

    @Test
    public void frameChecksumIsTheXorOfItsBytes() {
        byte[] framed = GattScaleSession.Companion.withChecksum(new byte[]{(byte) 0xBD, 0x05, 0x01, 0x10});
        // Example: 0xBD ^ 0x05 = 0xB8, ^ 0x01 = 0xB9, ^ 0x10 = 0xA9, and this byte is appended
        // after the four input bytes.
        assertArrayEquals(new byte[]{(byte) 0xBD, 0x05, 0x01, 0x10, (byte) (0xBD ^ 0x05 ^ 0x01 ^ 0x10)}, framed);
    }

    @Test
    public void frameWithoutTheMagicByteIsDropped() {
        TextCount characteristic = new TextCount();
        characteristic.text = "0000FFF1-0000-1000-8000-00805F9B34FB";
        // The same frame as in the final-weight test except that the first byte is 0x00, and
        // nothing reaches the collector.
        gattScale().onValueRead(weightFrame(0x00, 7240, 2), SERVICE, characteristic, null);
        assertTrue(weights.isEmpty());
    }

    @Test
    public void finalWeightIsGivenInKgLbAndStone() {
        TextCount characteristic = new TextCount();
        characteristic.text = "0000FFF1-0000-1000-8000-00805F9B34FB";
        gattScale().onValueRead(weightFrame(0xDB, 7240, 2), SERVICE, characteristic, null);
        WeightData weight = weights.get(weights.size() - 1);
        assertTrue(weight.isStabilized);
        assertEquals(72.4, weight.weightKg, 0.001);
        // 72.4 kg × 2.2046 = 159.61 lb, given as 159.6. That is 11 stone (154 lb) with 5.6 lb left
        // over.
        assertEquals(159.6, weight.weightLb, 0.001);
        assertEquals(11, weight.weightSt);
        assertEquals(5.6, weight.weightStLb, 0.001);
    }

    /** A link loss (status 8) while a set-notify waits on the descriptor write frees the waiter. */
    @Test
    public void linkLossFreesTheSetNotifyWaiter() throws Exception {
        Application application = ApplicationProvider.getApplicationContext();
        BluetoothAdapter adapter = cn.galvilio.fitdayspro.silvergear.AppHost.bluetooth();
        SdkManager.getInstance().initMgr(application);
        idleSdk();
        MacAddress mac = new MacAddress();
        mac.mac = "C8:47:8C:00:00:0B";
        SdkManager.getInstance().addDevices(Collections.singletonList(mac));
        idleSdk();
        byte[] advertisement = {0x08, 0x09, 'M', 'G', 'V', '2', '0', '6', '0', 0x07, (byte) 0xFF, (byte) 0xBC, 0x01, 0, 0, 0, 0, 0};
        ThreadDispatcher.getInstance().postToWork(new ScanResultHandler(adapter.getRemoteDevice(mac.mac),
                BleHandler.instance, -50, "MGV2060", new ArrayList<>(), advertisement));
        idleSdk();

        // Registers a NotifyLock under the MAC as if a set-notify were waiting on its descriptor
        // write, and starts a thread that blocks on its lock object.
        NotifyLock lock = new NotifyLock();
        BleHandler.instance.indicateHandlers.put(mac.mac, lock);
        Thread waiter = new Thread(() -> {
            synchronized (lock.lock) {
                try {
                    lock.lock.wait();
                } catch (InterruptedException e) {
                    // ends the waiter
                }
            }
        });
        waiter.start();
        // Spins until the waiter is actually blocked in wait(), so a release cannot come before
        // the waiting starts.
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.sleep(1);
        }
        BluetoothGatt gatt = adapter.getRemoteDevice(mac.mac).connectGatt(application, false, BleHandler.instance.gattCallback);
        // Delivers status 8 with new state 0, disconnected, straight to the SDK's GATT callback.
        BleHandler.instance.gattCallback.onConnectionStateChange(gatt, 8, 0);
        idleSdk();
        // If the lock is never notified, the join gives up after 2 seconds with the thread still
        // alive. The thread is interrupted afterwards in either case, so it does not outlive the
        // test.
        waiter.join(2000);

        boolean stuck = waiter.isAlive();
        waiter.interrupt();
        assertFalse(stuck);
        assertFalse(BleHandler.instance.indicateHandlers.containsKey(mac.mac));
    }
}
