/*
 * Maps the function keys used by the permission pages to the Android runtime permissions they
 * need, and checks whether all of them are granted. checkPermission uses getPermissionsByFunction
 * as its single lookup. FUNCTION_LOCATION and FUNCTION_LOCATION_WIFI share the location pair. Keys
 * without a case, such as FUNCTION_CONNECT, map to an empty array. Each getter builds a new array
 * per call.
 */
package cn.galvilio.ui.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.Serializable;

/**
 * @Description 权限控制
 */
public class ICAPermissionControl implements Serializable {
    /**
     * These keys are matched case-sensitively in getPermissionsByFunction, while
     * ICAPermissionControlActivity compares some of them with equalsIgnoreCase.
     */
    public final static String FUNCTION_NEARBY = "FUNCTION_NEARBY";
    public final static String FUNCTION_LOCATION = "FUNCTION_LOCATION";
    public final static String FUNCTION_LOCATION_WIFI = "FUNCTION_LOCATION_WIFI";
    public static final String FUNCTION_CAMERA = "FUNCTION_CAMERA";
    public static final String FUNCTION_ALBUM = "FUNCTION_ALBUM";
    public static final String FUNCTION_CONNECT = "FUNCTION_CONNECT";
    public static final String FUNCTION_NOTIFICATION = "FUNCTION_NOTIFICATION";
    public static final String FUNCTION_RECORD_AUDIO = "FUNCTION_RECORD_AUDIO";

    public static String[] getPermissionLocation() {
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
    }

    public static String[] getPermissionNearby() {
        return new String[]{
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
        };
    }

    /**
     * 获取通知的权限
     */
    public static String[] getPermissionNotification() {
        return new String[]{
                Manifest.permission.POST_NOTIFICATIONS,
        };
    }

    /**
     * 获取摄像头权限
     */
    public static String[] getPermissionCamera() {
        return new String[]{
                Manifest.permission.CAMERA,
        };
    }

    /**
     * On API 33 (TIRAMISU) and above only READ_MEDIA_IMAGES is needed; below it, the storage read
     * and write pair is needed.
     */
    public static String[] getPermissionAlbum() {
        String[] permissionArray;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionArray = new String[]{Manifest.permission.READ_MEDIA_IMAGES,};
        } else {
            permissionArray = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,};
        }
        return permissionArray;
    }

    public static String[] getPermissionRecordAudio() {
        return new String[]{Manifest.permission.RECORD_AUDIO,};
    }

    /**
     * A switch on a null String throws NullPointerException, so callers must pass a non-null key;
     * an unknown key returns the empty array.
     */
    public static String[] getPermissionsByFunction(String function) {
        String[] permissions = new String[0];
        switch (function) {
            case FUNCTION_NEARBY:
                permissions = getPermissionNearby();
                break;
            case FUNCTION_NOTIFICATION:
                permissions = getPermissionNotification();
                break;
            case FUNCTION_CAMERA:
                permissions = getPermissionCamera();
                break;
            case FUNCTION_ALBUM:
                permissions = getPermissionAlbum();
                break;
            case FUNCTION_RECORD_AUDIO:
                permissions = getPermissionRecordAudio();
                break;
            //FUNCTION_LOCATION_WIFI 和FUNCTION_LOCATION 所需定位权限相同,功能不同
            case FUNCTION_LOCATION_WIFI:
            case FUNCTION_LOCATION:
                permissions = getPermissionLocation();
                break;
            default:
                break;
        }
        return permissions;
    }

    /**
     * 功能是否有对应的权限
     */
    public static boolean checkPermission(Context context, String function) {
        // Every listed permission must be granted, and the loop stops at the first denied one. An
        // empty array leaves grant true, so FUNCTION_CONNECT counts as granted. E.g.
        // FUNCTION_ALBUM below API 33 with read granted and write denied returns false.
        String[] permissions = getPermissionsByFunction(function);
        boolean grant = true;
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                ) != PackageManager.PERMISSION_GRANTED) {
                    grant = false;
                    break;
                }
            }
        }
        return grant;
    }
}
