/*
 * Runs a queue of BLE adverts one at a time from a repeating timer, starting from the head of the
 * BleHandler's pendingAdverts list. Each tick checks whether the head advert has run long enough,
 * drops it and starts the next, and stops the timer once the queue is empty. The handler's
 * advertiser, inited flag and pendingState callback are shared state. inited is true only while an
 * advert started here is running, and pendingState holds the callback needed to stop it.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.ParcelUuid;
import android.util.Log;

import app.device.RepeatTimer;
import app.util2.AppUtil;

import java.util.ArrayList;

public final class AdvertiseScheduler implements RepeatTimer.TickListener {
    public final BleHandler manager;

    public AdvertiseScheduler(BleHandler manager) {
        this.manager = manager;
    }

    @Override
    public void onTick() {
        BleHandler manager = this.manager;
        ArrayList taskList = manager.pendingAdverts;
        BluetoothLeAdvertiser advertiser = null;
        // With an empty queue, the timer and any running advert are stopped, so the scheduler
        // stays idle until a new timer is set up.
        if (taskList.size() == 0) {
            RepeatTimer advertTimer = manager.advertTimer;
            if (advertTimer != null) {
                advertTimer.stop();
                manager.advertTimer = null;
            }
            if (manager.advertiser != null) {
                advertiser = manager.advertiser;
                if (manager.inited) {
                    AdvertiseCallback pendingState = manager.pendingState;
                    advertiser.stopAdvertising(pendingState);
                    manager.inited = false;
                    return;
                }
                return;
            }
            return;
        } else if (manager.advertiser != null) {
            advertiser = manager.advertiser;
        } else {
            // The advertiser is fetched once and cached. If the adapter gives none, the tick ends
            // and the next tick tries again.
            BluetoothAdapter adapter = manager.adapter;
            advertiser = adapter.getBluetoothLeAdvertiser();
            manager.advertiser = advertiser;
            if (advertiser == null) {
                return;
            }
        }
        AdvertiseTask task = (AdvertiseTask) manager.pendingAdverts.get(0);
        // Time is kept in whole seconds, so elapsed time is compared in steps of 1000 ms. With
        // lastSent 100 and an interval of 3000, now 102 gives 2000 < 3000 and the advert keeps
        // running. Now 103 gives 3000, so the advert is removed.
        int now = (int) (System.currentTimeMillis() / 1000);
        int lastSent = task.lastSentSeconds;
        // A lastSentSeconds of zero marks a task that has not been started yet.
        if (lastSent > 0) {
            // A started advert keeps running until its interval has passed
            if ((now - lastSent) * 1000 < task.intervalMillis) {
                return;
            }
            manager.pendingAdverts.remove(0);
            if (manager.inited) {
                advertiser.stopAdvertising(manager.pendingState);
                manager.inited = false;
            }
        }
        if (manager.pendingAdverts.size() == 0) {
            RepeatTimer timer = manager.advertTimer;
            if (timer != null) {
                timer.stop();
                manager.advertTimer = null;
                return;
            }
            return;
        }
        task = (AdvertiseTask) manager.pendingAdverts.get(0);
        // Any running advert is stopped before the next one starts, because pendingState tracks
        // only one callback.
        if (manager.inited) {
            advertiser.stopAdvertising(manager.pendingState);
            manager.inited = false;
        }
        // The advert is low latency, non-connectable and high TX power, with no timeout, so it
        // runs until a later tick stops it.
        AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
        settingsBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        settingsBuilder.setConnectable(false);
        settingsBuilder.setTimeout(0);
        settingsBuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        AdvertiseSettings settings = settingsBuilder.build();
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        dataBuilder.setIncludeDeviceName(false);
        dataBuilder.setIncludeTxPowerLevel(true);
        ArrayList uuids = task.serviceUuids;
        for (int index = 0; index < uuids.size(); index++) {
            ParcelUuid uuid = (ParcelUuid) uuids.get(index);
            dataBuilder.addServiceUuid(uuid);
        }
        AdvertiseData data = dataBuilder.build();
        // A fresh callback is stored so that the later stopAdvertising call refers to this advert.
        manager.pendingState = new AdvertiseCallbackHandler();
        Log.e("Test", "change unit " + AppUtil.bytesToHex(task.payload));
        BluetoothLeAdvertiser advertiser2 = manager.advertiser;
        advertiser2.startAdvertising(settings, data, manager.pendingState);
        task.lastSentSeconds = now;
        manager.inited = true;
    }
}
