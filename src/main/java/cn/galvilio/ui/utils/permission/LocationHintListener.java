/*
 * Pairs a location guide dialog with its requester and countdown index, so the dialog's callback
 * can return to that step.
 */
package cn.galvilio.ui.utils.permission;

public final class LocationHintListener extends LocationGuideDialog.DefaultCallback {

    public final PermissionRequester owner;
    public final LocationGuideDialog dialog;
    public final int index;

    public LocationHintListener(PermissionRequester owner, LocationGuideDialog dialog, int index) {
        this.owner = owner;
        this.dialog = dialog;
        this.index = index;
    }
}
