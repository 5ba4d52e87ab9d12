/*
 * Checks the conditions a Bluetooth connection needs, in a fixed order: location permission below
 * Android 12, nearby-devices permission from Android 12, the location service, then whether the
 * Bluetooth adapter is on. The first check that fails picks a mark. A missing permission starts a
 * runtime request and stops there. Any other outcome first posts an ICAFBluetoothInitSDKRequest
 * event, then opens location settings or the Bluetooth enable prompt and records that in a flag.
 * Only when every check passes does it close the condition activity through the callback and
 * dispatch a positive "FUNCTION_CONNECT" result, then clear callback and logTag.
 */
package cn.galvilio.ui.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import app.event.EventBus;
import app.permission.PermissionRequest;
import calnorix.UiCallbackDispatcher;

import cn.galvilio.base.SystemUtils;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;

/**
 * 权限请求工具类（蓝牙 + 定位）
 * <p>
 * 依次检查定位权限、附近设备权限、定位服务与蓝牙开关，
 * 缺少时发起对应的系统请求；全部满足时通过回调关闭连接条件页。
 */
public final class PermissionRequester {

    /**
     * 获取权限结果回调接口
     */
    public interface PermissionCallback {

    }

    /**
     * Compared with the host activity's simple class name in isCurrentActivity, and cleared at the
     * end of a fully successful or callback-less request.
     */
    public String logTag;
    /**
     * Must be a UiCallbackDispatcher that targets an ICAPermissionConnectConditionActivity,
     * because request casts it that way.
     */
    public PermissionCallback callback;
    /**
     * Set to true when the Bluetooth enable prompt is launched; nothing in this class sets it back
     * to false.
     */
    public boolean bluetoothEnableRequested = false;
    /**
     * Set to true after the location settings screen is launched (even if the launch threw);
     * nothing here resets it.
     */
    public boolean locationSettingsOpened = false;
    public boolean connectPending = false;
    public boolean initialized = false;
    /**
     * Time in epoch milliseconds of the last runtime permission dialog started by request.
     */
    public long lastRequestTime = 0L;
    public final Activity activity;

    /**
     * 构造方法
     *
     * @param activity 宿主 Activity（不可传 null）
     */
    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * The nearby-devices permission exists only from Android 12 (API 31), so older versions always
     * pass this check.
     */
    public final boolean hasNearbyPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ICAPermissionControl.checkPermission(activity, "FUNCTION_NEARBY");
        } else {
            return true;
        }
    }

    /**
     * The mirror of hasNearbyPermission: on Android 12 and later the location permission is not
     * checked at all, while older versions must hold it.
     */
    public final boolean hasLocationPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            return true;
        }else{
            return ICAPermissionControl.checkPermission(activity, "FUNCTION_LOCATION");
        }

    }

    /**
     * Reports true whenever SystemUtils.isBackgroundRestricted() is false; only when it is true
     * does the system location switch decide the result.
     */
    public final boolean isLocationServiceEnabled() {
        return !SystemUtils.isBackgroundRestricted() ||
                SystemUtils.isLocationEnabled(this.activity);
    }

    /**
     * 检查是否是当前 Activity（避免 Activity 切换时错误执行）
     */
    public final boolean isCurrentActivity() {
        // A null or empty logTag always gives false.
        return !TextUtils.isEmpty(logTag) && logTag.equals(activity.getClass().getSimpleName());
    }



    @SuppressLint("CheckResult")
    public final void request() {
        // 200 means every check passed; the negative marks name the first check that failed.
        int mark = 200;

        if (!hasLocationPermission()) {
            mark = -2;// 没有权限
        } else if (!hasNearbyPermission()) {
            mark = -5;// 没有权限
        } else if (!isLocationServiceEnabled()) {
            mark = -4;// 没有打开
        } else {
            // A null adapter, as on a device without Bluetooth, is handled like an adapter that is
            // switched off.
            BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                mark = -3;// 蓝牙没有打开
            }
        }

        // Permission requests return before the SDK init event is posted; results come back to the
        // activity with request code 888 or 889.
        if (mark == -2) {
            ActivityCompat.requestPermissions(this.activity,
                    ICAPermissionControl.getPermissionLocation(), 888);
            this.lastRequestTime = System.currentTimeMillis();
            return;
        } else if (mark == -5) {
            ActivityCompat.requestPermissions(this.activity,
                    ICAPermissionControl.getPermissionNearby(), 889);
            this.lastRequestTime = System.currentTimeMillis();
            return;
        }

        // Posted for the location-service case, the Bluetooth-off case and the all-clear case
        // alike.
        ICAFBluetoothInitSDKRequest query = new ICAFBluetoothInitSDKRequest();
        EventBus.getInstance().post(query, ICAFBluetoothInitSDKRequest.class.getName());


        if (mark == -4) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                //下面这种防止没有这个 action 直接崩溃
                if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    intent.setAction(Settings.ACTION_SETTINGS);
                }
                // NEW_TASK opens the settings screen as its own task instead of stacking it on the
                // host's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(intent);
            } catch (Exception e) {
                // 忽略
            }

            // Set even when the launch threw, because the catch block swallows the failure.
            locationSettingsOpened = true;
            return;
        } else if (mark == -3) {
            // The user's answer comes back in the activity's onActivityResult with request code
            // 666.
            this.activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 666);// 打开蓝牙
            bluetoothEnableRequested = true;
            return;
        }

        // With no callback nothing is finished or dispatched, but logTag and callback are still
        // cleared below.
        if (callback != null) {

            // callback must be a UiCallbackDispatcher whose target is an
            // ICAPermissionConnectConditionActivity, or these casts throw.
            UiCallbackDispatcher dispatcher = (UiCallbackDispatcher) callback;
            ICAPermissionConnectConditionActivity target = (ICAPermissionConnectConditionActivity) dispatcher.target;
            Log.i(target.logTag, "request()");
            // The condition page is closed before the connect result is dispatched to the waiting
            // requester.
            target.finish();
            PermissionRequest.getInstance().dispatchResult("FUNCTION_CONNECT", true);

        }
        // Clearing the callback means a repeat call cannot finish the page or dispatch the result
        // twice until a new callback is set.
        callback = null;
        logTag = null;
    }

}
