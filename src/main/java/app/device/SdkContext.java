/*
 * Lazily created, process-wide holder of SDK settings: the Android context that DeviceLog and
 * CachePrefs read, the SDK mode, a 5000 ms timeout, default width 36 and height 48, and a map and
 * a set created empty. The context and keys stay null until a caller assigns them.
 */
package app.device;

import android.content.Context;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class SdkContext {
    /**
     * The same cached Integer as the other lock fields boxed from 1, so these singletons share one
     * monitor.
     */
    public static final Integer lock = 1;
    public static SdkContext _sdkContext;
    public Context context = null;
    public int defaultWidth = 36;
    public final HashMap cacheMap;
    public int defaultHeight = 48;
    public ICConstant.ICSDKMode sdkMode = ICConstant.ICSDKMode.ICSDKModeDefault;
    public int timeoutMillis = 5000;

    public ArrayList<String> keys;

    public HashSet pendingSet = null;

    public boolean enabled = false;

    public SdkContext() {
        pendingSet = new HashSet();
        cacheMap = new HashMap();
    }

    public static SdkContext getInstance() {
        synchronized (lock) {
            if (_sdkContext == null) {
                _sdkContext = new SdkContext();
            }
            return _sdkContext;
        }
    }
}
