/*
 * Static checks of device state: whether location is enabled, and whether background work should
 * be treated as restricted based on the OS version and brand.
 */
package cn.galvilio.base;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 系统相关工具类
 */
public final class SystemUtils {

    public static boolean isLocationEnabled(Context context) {
        // The legacy secure setting lists the enabled providers as a string. Any non-empty value
        // counts as enabled, without checking which providers it names.
        String allowed = Settings.System.getString(context.getContentResolver(), Settings.System.LOCATION_PROVIDERS_ALLOWED);
        if (!TextUtils.isEmpty(allowed)) {
            return true;
        }
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Fallback when the setting is empty or null: only the GPS provider is checked, so
        // network-only location reports false here.
        return service.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isBackgroundRestricted() {

        // On API 29 and above the result is always true. On API 28 it is true only when
        // Build.BRAND contains the literal checked string, and the match is case-sensitive. Below
        // API 28 it is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Build.BRAND.contains("OnePlus");
        } else {
            return false;
        }

    }
}
