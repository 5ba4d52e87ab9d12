package feedbackui;

import app.listeners.HostDispatcher;
import app.permission.PermissionRequest;
import cn.galvilio.component.selectpicture.utils.MediaType;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import color.ColorUtils;
import kotlin.jvm.internal.l_2;

/**
 * Camera flow for the feedback page: a granted camera permission opens the camera, and the shot
 * joins the feedback attachments.
 */
public final class CameraPermissionCallback implements PermissionRequest.Callback {

    public final ICAFFeedbackCreateActivity activity;

    public CameraPermissionCallback(ICAFFeedbackCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String permission, boolean granted) {
        if ("FUNCTION_CAMERA".equals(permission) && granted) {
            l_2.h(activity);
            l_2.h = MediaType.Image;
            l_2.f(1);
            l_2.g(ColorUtils.getColor(R.color.colorPrimary));
            l_2.e(new HostDispatcher(activity, 10));
        }
    }
}
