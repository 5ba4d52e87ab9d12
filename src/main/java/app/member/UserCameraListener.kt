/*
 * Opens the photo picker's camera for the user info screen when a granted FUNCTION_CAMERA result
 * arrives. It first sets the host, image type, a single item and the primary colour. Captured
 * results go to a HostDispatcher built with the activity and 4.
 */
package app.member

import app.listeners.HostDispatcher

import color.ColorUtils
import app.permission.PermissionRequest
import cn.galvilio.component.selectpicture.utils.MediaType
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.account.user.ICAFUserInfoActivity
import app.internal.PhotoPicker

class UserCameraListener(
    val activity: ICAFUserInfoActivity
) : PermissionRequest.Callback {

    override fun onResult(permission: String?, granted: Boolean) {
        if ("FUNCTION_CAMERA" == permission && granted) {
            PhotoPicker.setHost(activity)
            PhotoPicker.mediaType = MediaType.Image
            PhotoPicker.setCount(1)
            PhotoPicker.setColor(ColorUtils.getColor(R.color.colorPrimary))
            PhotoPicker.openCamera(HostDispatcher(activity, 4))
        }
    }
}
