/*
 * Callback handed to each startAdvertising call and later to stopAdvertising. A successful start
 * defers to the base class, and failure codes are ignored.
 */
package app.ble;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;

public final class AdvertiseCallbackHandler extends AdvertiseCallback {

    @Override
    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
        super.onStartSuccess(settingsInEffect);
    }

    @Override
    public void onStartFailure(int errorCode) {
    }
}
