/*
 * Process-wide holder of BLE manager state: Bluetooth power state, active scan listener, user list
 * and readiness flags, reached through a lazily created singleton. Callbacks are posted to the
 * main thread through ThreadDispatcher, and enqueueIfAttached drops them while no listener is
 * attached.
 */
package app.callback;

import app.device.ThreadDispatcher;
import app.scan.ScanListener;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import scale.model.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;

public final class DeviceManager
{
    public static DeviceManager instance;
    /**
     * Monitor used only to guard singleton creation.
     */
    public static final Integer lock = 1;
    public RegistryHolder listener = null;
    public HashSet<String> addressSet;
    /**
     * Replaced by UserInfoListTask, which stores at most eight entries.
     */
    public final ArrayList userInfoList = new ArrayList();
    public boolean ready = false;
    /**
     * Starts powered off, so StartScanTask refuses to scan until this becomes powered on.
     */
    public ICBleState bleState = ICBleState.ICBleStatePoweredOff;
    public boolean initialized = false;
    public UserInfo userInfo;
    /**
     * Non-null while a scan is active; StartScanTask sets it and StopScanTask clears it.
     */
    public ScanListener scanListener;

    public static void enqueue(ThreadDispatcher.Callback callback)
    {
        ThreadDispatcher.getInstance().postToMain(callback);
    }

    /**
     * While listener is null the callback is silently dropped.
     */
    public final void enqueueIfAttached(ThreadDispatcher.Callback callback)
    {
        if (listener != null)
        {
            enqueue(callback);
        }
    }

    public static DeviceManager getInstance()
    {
        synchronized (lock)
        {
            if (instance == null)
            {
                instance = new DeviceManager();
            }

            return instance;
        }
    }
}
