/*
 * Opens the photo picker's camera for the member info screen, but only when a granted
 * FUNCTION_CAMERA result arrives. It first sets the host, one item, image type and primary colour.
 * The captured photo goes to a MemberListShowListener for the same activity.
 */
package app.member

import color.ColorUtils
import app.permission.PermissionRequest
import cn.galvilio.component.selectpicture.utils.MediaType
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity
import app.internal.PhotoPicker

class MemberCameraListener(
    val activity: ICAFMemberInfoActivity
) : PermissionRequest.Callback {

    override fun onResult(permission: String?, granted: Boolean) {
        // A denied result, or any other permission string, does nothing.
        if ("FUNCTION_CAMERA" == permission && granted) {
            PhotoPicker.setHost(activity)
            PhotoPicker.setCount(1)
            PhotoPicker.mediaType = MediaType.Image
            PhotoPicker.setColor(ColorUtils.getColor(R.color.colorPrimary))
            PhotoPicker.openCamera(MemberListShowListener(activity))
        }
    }
}
