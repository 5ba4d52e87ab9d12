package app.member

import color.ColorUtils
import app.permission.PermissionRequest
import cn.galvilio.component.selectpicture.utils.MediaType
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity
import app.internal.l_2

class MemberCameraListener(
    val activity: ICAFMemberInfoActivity
) : PermissionRequest.Callback {

    override fun onResult(permission: String?, granted: Boolean) {
        // Camera flow for the member screen. Only a granted camera permission proceeds; other
        // results are ignored.
        if ("FUNCTION_CAMERA" == permission && granted) {
            l_2.h(activity)
            l_2.f(1)
            l_2.h = MediaType.Image
            l_2.g(ColorUtils.getColor(R.color.colorPrimary))
            l_2.e(MemberListShowListener(activity))
        }
    }
}
