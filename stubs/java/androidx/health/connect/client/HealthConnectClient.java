package androidx.health.connect.client;

import android.content.Context;

/**
 * Stand-in for the Health Connect client library (androidx.health.connect:connect-client, not
 * served by Maven Central) and the Health Connect provider app behind it. Only what the app calls:
 * whether Health Connect is there, its permission controller, and writing records. The provider is
 * this process: the permissions it has granted and the records written are kept in memory.
 */
public final class HealthConnectClient {
    public static final int SDK_UNAVAILABLE = 1;
    public static final int SDK_AVAILABLE = 3;
    public static final String ACTION_HEALTH_CONNECT_SETTINGS = "androidx.health.ACTION_HEALTH_CONNECT_SETTINGS";

    private static HealthConnectClient client;
    private final PermissionController permissionController = new PermissionController();
    /** Records written so far, each a map of its fields (the library's Record classes are not needed). */
    public final java.util.List<java.util.Map<String, Object>> records = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    private HealthConnectClient() {
    }

    /** The stand-in provider is always installed. */
    public static int getSdkStatus(Context context) {
        return SDK_AVAILABLE;
    }

    public static synchronized HealthConnectClient getOrCreate(Context context) {
        if (client == null) {
            client = new HealthConnectClient();
        }
        return client;
    }

    public PermissionController getPermissionController() {
        return permissionController;
    }

    /** Writes the records (answers at once; the library's is a suspend call). */
    public void insertRecords(java.util.List<? extends java.util.Map<String, Object>> newRecords) {
        records.addAll(newRecords);
    }
}
