/*
 * Permission gate for pages that need Bluetooth: requestPermission records a caller tag and a
 * callback and hands the activity to PermissionRequest together with a PermissionResultListener.
 * proceedAfterPermission checks permissions, location service and adapter state. It posts a
 * Bluetooth SDK init request once permissions are in place, and calls onGranted only when every
 * check passes before clearing the tag and callback. onActivityResult drops the pending request
 * when the tag matches this class's simple name.
 */
package cn.galvilio.base.page;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.event.EventBus;
import app.permission.PermissionRequest;

import cn.galvilio.base.SystemUtils;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;

public class ICMRequestPermissionActivity extends ICMInitBaseActivity {

    public static final int DEFAULT_VALUE2 = 0;

    public String pendingRequestTag; // 用来标识是哪个Activity发起权限请求
    public PermissionCallback permissionCallback; // 回调接口，处理初始化结果

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        // Returning 0 makes the base onCreate skip setContentView unless a subclass overrides
        // this.
        return 0;
    }

    public final int checkPermissionsAndBluetooth() {

        // Checks run in a fixed order and stop at the first failure: location permissions matter
        // only below API 31 (-2), Bluetooth connect and scan only from API 31 (-5), then the
        // location service (-4), then the adapter (-3); 200 means all passed.
        boolean isLocationOk = Build.VERSION.SDK_INT >= 31 || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        if (!isLocationOk) {
            return -2;
        }

        boolean isBlePermissionOk = Build.VERSION.SDK_INT < 31 || (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED);

        if (!isBlePermissionOk) {
            return -5;
        }

        // The location service counts as off only when SystemUtils reports background restriction
        // and location is disabled.
        boolean isLocationServiceOk = !SystemUtils.isBackgroundRestricted() || SystemUtils.isLocationEnabled(this);

        if (!isLocationServiceOk) {
            return -4;
        }

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        // A missing Bluetooth service or adapter is treated the same as an adapter that is
        // switched off.
        boolean isOpenBleOk = bluetoothAdapter != null && bluetoothAdapter.isEnabled();

        if (!isOpenBleOk) {
            return -3;
        }

        return 200;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pending state is cleared only when the stored tag equals this class's simple name;
        // afterwards proceedAfterPermission finds no callback to call.
        boolean isActionRequest = !TextUtils.isEmpty(pendingRequestTag) && pendingRequestTag.equals(getClass().getSimpleName());
        if (!isActionRequest) return;
        permissionCallback = null;
        pendingRequestTag = null;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRestart() {
        super.onRestart();
        if (!TextUtils.isEmpty(pendingRequestTag)) {
            pendingRequestTag.equals(getClass().getSimpleName());
        }

    }

    /**
     * 请求权限
     *
     * @param pendingRequestTag pendingRequestTag
     * @param callback          callback
     */
    public final void requestPermission(String pendingRequestTag, PermissionCallback callback) {

        this.pendingRequestTag = pendingRequestTag;
        this.permissionCallback = callback;

        PermissionRequest.getInstance().requestConnectCondition2(this, new PermissionResultListener(this, 0));
    }

    /**
     * 权限通过后执行后续动作
     */
    @SuppressLint("CheckResult")
    public final void proceedAfterPermission() {

        int statusCode = checkPermissionsAndBluetooth();

        // Without location or Bluetooth permissions nothing is posted, and the tag and callback
        // stay set.
        if (statusCode == -2) {
            return;
        }
        if (statusCode == -5) {
            return;
        }

        // Posted once permissions pass, even when the location service or adapter is still off.
        // Example: on API 33 with connect and scan granted but Bluetooth off, the status is -3,
        // the init request goes out and onGranted is not called.
        EventBus.getInstance().post(new ICAFBluetoothInitSDKRequest(), ICAFBluetoothInitSDKRequest.class.getName());

        if (statusCode == -3) {
            return;
        }
        if (statusCode == -4) {
            return;
        }

        // Reached only for status 200.
        if (permissionCallback != null) {
            permissionCallback.onGranted();
        }

        permissionCallback = null;
        pendingRequestTag = null;
    }

    // 权限初始化结果的回调接口
    public interface PermissionCallback {
        void onGranted();
    }
}
