package com.hjq.permissions;

import java.util.List;

/**
 * Stands in for XXPermissions' result callback: {@code onGranted} gets the granted permissions and
 * whether all were granted, {@code onDenied} the denied ones and whether Android will no longer ask
 * for them.
 */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
