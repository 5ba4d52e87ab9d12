/*
 * Opens the photo picker's album after a granted FUNCTION_ALBUM result, for either the member info
 * or the user info screen as chosen by permissionType. Both branches set the same host, image
 * type, single-item count and primary colour before openAlbum. They differ only in the listener
 * that receives the picked image.
 */
package app.member

import app.listeners.DispatchingListener

import color.ColorUtils
import app.permission.PermissionRequest
import cn.galvilio.base.page.ICMInitBaseActivity
import cn.galvilio.component.selectpicture.utils.MediaType
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity
import cn.galvilio.ui.account.user.ICAFUserInfoActivity
import app.internal.PhotoPicker

class PickerPermissionListener(
    val activity: ICMInitBaseActivity,
    val permissionType: Int
) : PermissionRequest.Callback {

    // 0: member info screen, otherwise: user info screen
    override fun onResult(permission: String?, granted: Boolean) {
        when (permissionType) {
            0 -> {
                // The cast happens before the permission check, so an activity of the wrong type
                // throws ClassCastException even when the permission is denied.
                val memberActivity = activity as ICAFMemberInfoActivity
                // Only a granted FUNCTION_ALBUM result opens the album; other permission strings
                // are ignored.
                if ("FUNCTION_ALBUM" == permission && granted) {
                    PhotoPicker.setHost(memberActivity)
                    PhotoPicker.mediaType = MediaType.Image
                    PhotoPicker.setColor(ColorUtils.getColor(R.color.colorPrimary))
                    PhotoPicker.setCount(1)
                    PhotoPicker.openAlbum(MemberListHideListener(memberActivity))
                }
            }
            else -> {
                // Every permissionType other than 0, including negative values, lands here and
                // needs an ICAFUserInfoActivity.
                val userActivity = activity as ICAFUserInfoActivity
                if ("FUNCTION_ALBUM" == permission && granted) {
                    PhotoPicker.setHost(userActivity)
                    PhotoPicker.mediaType = MediaType.Image
                    PhotoPicker.setCount(1)
                    PhotoPicker.setColor(ColorUtils.getColor(R.color.colorPrimary))
                    // The user screen passes DispatchingListener with 2 where the member screen passes
                    // MemberListHideListener.
                    PhotoPicker.openAlbum(DispatchingListener(userActivity, 2))
                }
            }
        }
    }
}
