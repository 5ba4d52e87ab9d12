/*
 * Runs one heart-rate sensor session as a fixed chain of callbacks. onStart connects, a connected
 * state starts service discovery, discovery asks for the characteristics of the heart-rate
 * service, and those lead to enabling notifications on its data characteristic. Each failure along
 * the way calls stopAndDisconnect, and any other connect state finishes the worker and publishes
 * Disconnected. The first successful notify publishes Connected. After that, every value from the
 * heart-rate service becomes an upload-data event. The notifyEnabled flag is shared by these steps
 * and also decides how unsupported settings are answered.
 */
package app.device3;

import app.upload.model.TextCount;
import app.parse.DeviceHelper;
import app.worker.BaseBleWorker;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * HeartRateDevice — a minimal BLE heart-rate device worker.
 * Standard HRS service 0x180D, data characteristic 0x2A37:
 * the heart rate is taken from byte 1 of a notification, or from byte 0 when only one byte arrives.
 */
public final class HeartRateDevice extends BaseBleWorker {

    /**
     * Both UUIDs are the 128-bit Bluetooth base-UUID forms of 16-bit identifiers.
     */
    private static final String UUID_HR_SVC = "0000180D-0000-1000-8000-00805F9B34FB";
    private static final String UUID_HR_CHR = "00002A37-0000-1000-8000-00805F9B34FB";

    @Override public void onBleStateChanged() { finish(); }

    @Override public void onStart() {
        // Reset on each start so that Connected can be published again once notify succeeds after
        // a restart.
        notifyEnabled = false;
        new ArrayList<>();
        connect();
    }

    @Override public void onConnectChanged(ICDeviceConnectState connectState, Exception e) {
        if (connectState == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            finish();
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override public void onServicesDiscovered(Exception e, List services) {
        if (e == null && services != null) {
            discoverCharacteristics(UUID_HR_SVC);
        } else {
            stopAndDisconnect();
        }
    }

    @Override public void onCharacteristicsDiscovered(String serviceUUID, ArrayList characters, Exception e) {
        if (e != null) {
            stopAndDisconnect();
            return;
        }
        // Characteristic discovered — now enable notifications
        setNotify(UUID_HR_SVC, UUID_HR_CHR, true);
    }

    @Override public void onNotifySet(String serviceUUID, TextCount characteristic, Exception e) {
        if (e != null) {
            stopAndDisconnect();
            return;
        }
        // Notify enabled successfully
        if (notifyEnabled) return;
        // Set before publishing, so Connected goes out at most once per start however often
        // success is reported.
        notifyEnabled = true;
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
    }

    @Override public void onWriteResult(String serviceUUID, TextCount characteristic, Exception e) { }

    @Override public void onValueRead(byte[] value, String serviceUUID, TextCount characteristic, Exception e) {
        // Compared ignoring case, so a service UUID reported in lower case still matches the
        // upper-case constant.
        if (serviceUUID.equalsIgnoreCase(UUID_HR_SVC)) {
            String characteristicUUID = characteristic.text;
            // The mask keeps the value in 0..255: byte values {0x00, 0x48} give 72, a lone byte
            // 0xC8 gives 200 rather than -56, and an empty array gives 0.
            int hr = value.length == 1 ? (value[0] & 0xFF) : (value.length >= 2 ? (value[1] & 0xFF) : 0);
            HashMap msg = new HashMap<>();
            DeviceHelper.putTwo(hr, msg, "hr", 6157, "type");
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, msg);
        }
    }

    // ── Disconnect override ───────────────────────────────────────────────────
    // Override to disable notifications before disconnecting

    @Override
    public void disconnect() {
        // Broadcast devices hold no connection, so that branch only marks the worker disconnected,
        // stops scanning and finishes.
        if (device.communicationType != ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            // Notifications are switched off only while connected.
            if (connectState == ICDeviceConnectState.ICDeviceConnectStateConnected) {
                setNotify(UUID_HR_SVC, UUID_HR_CHR, false);
            }
            // Blocks the calling thread for 150 ms between the notify-off request and the real
            // disconnect.
            try {
                Thread.sleep(150L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.disconnect();
        } else {
            disconnected = true;
            stopScan();
            finish();
        }
    }

    @Override public void destroy() { super.destroy(); }

    @Override
    public void onUnsupportedSetting(Integer code, ICSettingPublishEvent.ICSettingPublishCode publishCode, Object data) {
        // Until notifications are on, every setting is answered Failed; afterwards the owner
        // answers FunctionIsNotSupport.
        if (!notifyEnabled) {
            replySetting(code, ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        owner.replySetting(code, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    /**
     * False from onStart until the first successful notify; read by onNotifySet and
     * onUnsupportedSetting.
     */
    public boolean notifyEnabled;
}
