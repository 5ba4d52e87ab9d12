package androidx.health.connect.client;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Health Connect's permission controller (see HealthConnectClient). The permission
 * request goes to the provider's request page; the stand-in provider grants what was asked when
 * that page returns OK. getGrantedPermissions answers at once (the library's is a suspend call).
 */
public final class PermissionController {
    public static final String ACTION_REQUEST_PERMISSIONS = "androidx.health.ACTION_REQUEST_PERMISSIONS";
    public static final String EXTRA_PERMISSIONS = "androidx.health.EXTRA_PERMISSIONS";

    static final Set<String> granted = Collections.synchronizedSet(new HashSet<String>());

    public Set<String> getGrantedPermissions() {
        return new HashSet<>(granted);
    }

    public static ActivityResultContract<Set<String>, Set<String>> createRequestPermissionResultContract() {
        return new ActivityResultContract<Set<String>, Set<String>>() {
            @Override
            public Intent createIntent(Context context, Set<String> input) {
                return new Intent(ACTION_REQUEST_PERMISSIONS)
                        .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(input));
            }

            @Override
            public Set<String> parseResult(int resultCode, Intent intent) {
                if (resultCode == android.app.Activity.RESULT_OK && intent != null
                        && intent.getStringArrayListExtra(EXTRA_PERMISSIONS) != null) {
                    granted.addAll(intent.getStringArrayListExtra(EXTRA_PERMISSIONS));
                }
                return new HashSet<>(granted);
            }
        };
    }
}
