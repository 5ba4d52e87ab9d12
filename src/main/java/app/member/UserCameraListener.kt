package app.member

import app.listeners.HostDispatcher

import color.ColorUtils
import app.permission.PermissionRequest
import cn.galvilio.component.selectpicture.utils.MediaType
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.account.user.ICAFUserInfoActivity
import app.internal.l_2

class UserCameraListener(
    val activity: ICAFUserInfoActivity
) : PermissionRequest.Callback {

    /**
     * Camera flow for the user screen. Only a granted camera permission proceeds, and any other
     * result does nothing.
     */
    override fun onResult(permission: String?, granted: Boolean) {
        if ("FUNCTION_CAMERA" == permission && granted) {
            l_2.h(activity)
            l_2.h = MediaType.Image
            l_2.f(1)
            l_2.g(ColorUtils.getColor(R.color.colorPrimary))
            l_2.e(HostDispatcher(activity, 4))
        }
    }
}
