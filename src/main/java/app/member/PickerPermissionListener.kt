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
        // A mismatched activity type throws on the cast, and it does so even when the permission
        // was denied.
        when (permissionType) {
            0 -> {
                val memberActivity = activity as ICAFMemberInfoActivity
                // Only a granted album permission continues. A denial or any other permission
                // leaves the screen unchanged.
                if ("FUNCTION_ALBUM" == permission && granted) {
                    PhotoPicker.h(memberActivity)
                    PhotoPicker.h = MediaType.Image
                    PhotoPicker.g(ColorUtils.getColor(R.color.colorPrimary))
                    PhotoPicker.f(1)
                    PhotoPicker.d(MemberListHideListener(memberActivity))
                }
            }
            else -> {
                val userActivity = activity as ICAFUserInfoActivity
                if ("FUNCTION_ALBUM" == permission && granted) {
                    PhotoPicker.h(userActivity)
                    PhotoPicker.h = MediaType.Image
                    PhotoPicker.f(1)
                    PhotoPicker.g(ColorUtils.getColor(R.color.colorPrimary))
                    // The user screen passes DispatchingListener with 2 where the member screen passes
                    // MemberListHideListener.
                    PhotoPicker.d(DispatchingListener(userActivity, 2))
                }
            }
        }
    }
}
