package com.hjq.permissions;

import android.Manifest;

/**
 * Stands in for XXPermissions' permission-name constants (the library is not served by any
 * reachable registry); only the names the app uses.
 */
public final class Permission {
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String ACCESS_BACKGROUND_LOCATION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;

    private Permission() {
    }
}
