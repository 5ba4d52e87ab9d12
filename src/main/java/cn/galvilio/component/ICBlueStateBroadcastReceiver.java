package cn.galvilio.component;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.event.EventBus;

import cn.galvilio.center.bluetooth.response.ICAFBluetoothStateResponse;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Registered by MainActivity for BluetoothAdapter.ACTION_STATE_CHANGED: when Bluetooth is turned
 * on or off it posts the new state as an ICAFBluetoothStateResponse, so the pages that show the
 * Bluetooth state refresh.
 */
public class ICBlueStateBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        // The turning-on/off steps in between are not reported.
        if (state == BluetoothAdapter.STATE_ON) {
            EventBus.getInstance().post(new ICAFBluetoothStateResponse(ICConstant.ICBleState.ICBleStatePoweredOn),
                    ICAFBluetoothStateResponse.class.getName());
        } else if (state == BluetoothAdapter.STATE_OFF) {
            EventBus.getInstance().post(new ICAFBluetoothStateResponse(ICConstant.ICBleState.ICBleStatePoweredOff),
                    ICAFBluetoothStateResponse.class.getName());
        }
    }
}
