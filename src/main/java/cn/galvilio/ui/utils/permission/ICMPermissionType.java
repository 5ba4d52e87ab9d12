/*
 * Maps each permission group to a display name and one or more Android permission strings; callers
 * read the label with getPermissionName and the strings with getPermission.
 */
package cn.galvilio.ui.utils.permission;

import android.Manifest;

/**
 * The permission groups the app asks for through PermissionRequester: a name shown in its hints
 * ("Turn on your Location to ...") and the Android permissions the group stands for.
 */
public enum ICMPermissionType {
    Camera("Camera", Manifest.permission.CAMERA),
    Storage("Storage", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    /**
     * Shares the display name "Storage" with the group above, so the name alone does not identify
     * a constant; this one holds only the write permission.
     */
    WriteExternalStorage("Storage", Manifest.permission.WRITE_EXTERNAL_STORAGE),
    ReadMediaImage("Photos", Manifest.permission.READ_MEDIA_IMAGES),
    /**
     * Background location is listed here along with fine and coarse location; LocationBackground
     * holds it on its own as well.
     */
    Location("Location", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION),
    LocationBackground("Background location", Manifest.permission.ACCESS_BACKGROUND_LOCATION),
    Phone("Phone", Manifest.permission.READ_PHONE_STATE),
    Bluetooth("Bluetooth", Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
    Notification("Notifications", Manifest.permission.POST_NOTIFICATIONS),
    GoogleFit("Google Fit", Manifest.permission.ACTIVITY_RECOGNITION),
    Microphone("Microphone", Manifest.permission.RECORD_AUDIO);

    private final String permissionName;
    private final String[] permission;

    ICMPermissionType(String permissionName, String... permission) {
        this.permissionName = permissionName;
        this.permission = permission;
    }

    public String getPermissionName() {
        return permissionName;
    }

    /**
     * The same array instance is returned on every call and shared by all callers of this
     * constant.
     */
    public String[] getPermission() {
        return permission;
    }
}
