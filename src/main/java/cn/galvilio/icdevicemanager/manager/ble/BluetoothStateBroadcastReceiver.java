/*
 * Turns adapter state broadcasts into ICBleState values and hands the update to ThreadDispatcher's
 * work thread. On that thread the shared BleHandler instance's bleState is written first, then
 * BleHandler.postStateChanged publishes the change. Code reading bleState on the work thread after
 * the notification therefore sees the new value.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ble.BleHandler;
import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Registered by BleHandler.init for ACTION_STATE_CHANGED: on the work thread it records the new
 * adapter state in the BLE manager and posts it as a StateChanged upload.
 */
public class BluetoothStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action reaching this receiver are ignored.
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // ERROR as the default sends a broadcast without the extra into the ignored branch below.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        // Declared final so the anonymous callback can capture it.
        final ICConstant.ICBleState bleState;
        if (state == BluetoothAdapter.STATE_ON) {
            bleState = ICConstant.ICBleState.ICBleStatePoweredOn;
        } else if (state == BluetoothAdapter.STATE_OFF) {
            bleState = ICConstant.ICBleState.ICBleStatePoweredOff;
        } else {
            // Transitional states such as STATE_TURNING_ON produce no update, so only the settled
            // on and off states are reported.
            return;
        }
        ThreadDispatcher.getInstance().postToWork(new ThreadDispatcher.Callback() {
            @Override
            public void execute2() {
                // The change is still posted when no BleHandler instance exists; only the stored
                // field update is skipped.
                if (BleHandler.instance != null) {
                    BleHandler.instance.bleState = bleState;
                }
                BleHandler.postStateChanged(bleState);
            }
        });
    }
}
