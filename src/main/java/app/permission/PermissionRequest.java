/*
 * Process-wide broker for Android permission requests, keyed by function name. A caller stores a
 * callback per function. If the permission is already granted, the callback fires at once with
 * true. Otherwise a permission activity is started with the function passed as an extra, and the
 * result comes back later through dispatchResult. The connect-condition flow stores its callback
 * under FUNCTION_CONNECT and always opens its own activity.
 */
package app.permission;

import app.parse.CssUnits;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.galvilio.ui.permission.ICAPermissionConnectConditionActivity;
import cn.galvilio.ui.permission.ICAPermissionControl;
import cn.galvilio.ui.permission.ICAPermissionControlActivity;

import java.util.HashMap;

public final class PermissionRequest
{
    /**
     * Holds one callback per function, so a second request for the same function replaces the
     * earlier one; this class never removes entries.
     */
    public final HashMap<String, Callback> callbacks = new HashMap<>();

    public static PermissionRequest instance;
    public static final Integer lock = 1;

    /**
     * Creation is guarded by the lock, and once set the same instance is returned on every call.
     */
    public static PermissionRequest getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PermissionRequest();
            }
        }
        return instance;
    }

    public final void requestConnectCondition2(Activity activity,Callback callback){
        Log.i("ICAPermissionRequest", "requestConnectCondition() activity:" + activity.getClass().getSimpleName());
        // Overwrites any earlier connect callback before the activity opens.
        callbacks.put("FUNCTION_CONNECT", callback);
        Intent intent = new Intent(activity, ICAPermissionConnectConditionActivity.class);
        activity.startActivity(intent);
    }

    public final void request2(Activity activity, String function, Callback callback)
    {
        Log.i("ICAPermissionRequest", CssUnits.builderOf("request() function:", function, "activity:") + activity.getClass().getSimpleName());
        this.callbacks.put(function, callback);
        if (ICAPermissionControl.checkPermission(activity, function))
        {
            // Runs the callback synchronously, before request2 returns.
            this.dispatchResult(function, true);
        }
        else
        {
            Intent intent = new Intent(activity, ICAPermissionControlActivity.class);
            // The activity receives the function name so its result can be routed back through
            // dispatchResult.
            intent.putExtra("PAGE_TRANSPORT_VALUE_STRING", function);
            activity.startActivity(intent);
        }
    }

    /**
     * A function with no stored callback is ignored, and the stored callback stays in place after
     * it fires.
     */
    public final void dispatchResult(String function, boolean granted)
    {
        Callback callback = this.callbacks.get(function);
        if (callback != null)
        {
            callback.onResult(function, granted);
        }

    }

    public interface Callback
    {
        void onResult(String function, boolean granted);
    }
}
