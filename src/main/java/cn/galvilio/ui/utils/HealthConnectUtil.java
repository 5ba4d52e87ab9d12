package cn.galvilio.ui.utils;

import android.content.Context;
import android.content.Intent;

import androidx.health.connect.client.HealthConnectClient;

import cn.galvilio.ICAFApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Health Connect access of the app: whether the app may write weights and body fat there, and the
 * way to Health Connect's own page. Results of the permission check: 1 all granted, 0 not (yet)
 * granted, -1 Health Connect is not available on this device.
 */
public final class HealthConnectUtil {
    public static HealthConnectUtil instance;
    public final Set<String> requiredPermissions = new HashSet<>(Arrays.asList(
            "android.permission.health.WRITE_WEIGHT", "android.permission.health.WRITE_BODY_FAT"));

    public interface PermissionCallback {
        void onResult(int code);
    }

    public static final class Provider {
        public static synchronized HealthConnectUtil getInstance() {
            if (instance == null) {
                instance = new HealthConnectUtil();
            }
            return instance;
        }
    }

    public static HealthConnectUtil getInstance() {
        return Provider.getInstance();
    }

    public void checkHealthConnectPermission(PermissionCallback callback) {
        Context context = ICAFApplication.appContext;
        if (HealthConnectClient.getSdkStatus(context) != HealthConnectClient.SDK_AVAILABLE) {
            callback.onResult(-1);
            return;
        }
        Set<String> granted = HealthConnectClient.getOrCreate(context).getPermissionController().getGrantedPermissions();
        callback.onResult(granted.containsAll(requiredPermissions) ? 1 : 0);
    }

    /** The sync button's check; the same answer as checkHealthConnectPermission. */
    public void checkPermission(PermissionCallback callback) {
        checkHealthConnectPermission(callback);
    }

    public void openHealthConnect(Context context) {
        Intent intent = new Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
