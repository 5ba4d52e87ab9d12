/*
 * An immutable PermissionDialog item that ties one permission string to its position index and to
 * the PermissionRequester that owns it.
 */
package cn.galvilio.ui.utils.permission;

public final class PermissionItem implements PermissionDialog.Item {

    public final PermissionRequester controller;
    public final int index;
    public final String permission;

    public PermissionItem(PermissionRequester controller, int index, String permission) {
        this.controller = controller;
        this.index = index;
        this.permission = permission;
    }
}
