/*
 * Holds the requester, countdown index and permission name of the step that opened the hint
 * screen, so its callbacks can resume that chain.
 */
package cn.galvilio.ui.utils.permission;

public final class HintActivityListener implements CommPermissionHintActivity.PermissionCallback {

    public final PermissionRequester owner;
    public final int index;
    public final String permissionName;

    public HintActivityListener(PermissionRequester owner, int index, String permissionName) {
        this.owner = owner;
        this.index = index;
        this.permissionName = permissionName;
    }
}
