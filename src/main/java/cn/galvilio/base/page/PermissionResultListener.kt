package cn.galvilio.base.page

import app.listeners.HostDispatcher

import color.ColorUtils

import cn.galvilio.component.selectpicture.utils.MediaType
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity

import app.permission.PermissionRequest

import app.internal.PhotoPicker

/**
 * Permission result callback that runs the action selected by [kind] on [target]: 0 the
 * permission page goes on, 1 the feedback album, 2 the feedback camera.
 */
class PermissionResultListener(@JvmField val target: ICMInitBaseActivity, @JvmField val kind: Int) : PermissionRequest.Callback {
    /**
     * Kind 0 goes on whatever the result, even if permission is denied.
     */
    override fun onResult(permissionName: String?, isGranted: Boolean) {
        when (kind) {
            0 -> {
                val activity = target as ICMRequestPermissionActivity
                activity.proceedAfterPermission()
            }
            2 -> {
                val activity = target as ICAFFeedbackCreateActivity
                // Kind 2 is the feedback camera: a granted camera permission opens it for the
                // remaining attachment slots.
                if ("FUNCTION_CAMERA" == permissionName && isGranted) {
                    PhotoPicker.setHost(activity)
                    PhotoPicker.mediaType = MediaType.Image
                    PhotoPicker.setColor(ColorUtils.getColor(R.color.colorPrimary))
                    PhotoPicker.setCount(4 - activity.attachments.size)
                    PhotoPicker.openCamera(HostDispatcher(activity, 10))
                }
            }
            else -> {
                val activity = target as ICAFFeedbackCreateActivity
                // The picker opens only when the album permission is granted. Any other result
                // does nothing.
                if ("FUNCTION_ALBUM" == permissionName && isGranted) {
                    // Open the image picker for the remaining attachment slots
                    PhotoPicker.setHost(activity)
                    PhotoPicker.mediaType = MediaType.Image
                    PhotoPicker.setColor(ColorUtils.getColor(R.color.colorPrimary))
                    // The remaining slots are 4 minus the current attachments, e.g. one attachment
                    // leaves 3.
                    PhotoPicker.setCount(4 - activity.attachments.size)
                    PhotoPicker.openAlbum(HostDispatcher(activity, 10))
                }
            }
        }
    }
}
