/*
 * On each touch of the camera preview, starts a CameraX focus-and-metering action at the touched
 * point and briefly shows a circle image there. The preview's metering point factory maps the view
 * coordinates to camera coordinates. Errors are only logged, and the touch is never consumed.
 */
package app.listeners;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;

import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity;
import cn.galvilio.fitdayspro.silvergear.R;

public final class TapToFocusListener implements View.OnTouchListener {

    public final ICMTakePhotoActivity activity;

    public TapToFocusListener(ICMTakePhotoActivity a) {
        this.activity = a;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        ICMTakePhotoActivity a = activity;

        MeteringPoint meteringPoint = a.previewView.getMeteringPointFactory()
            .createPoint(event.getX(), event.getY());
        FocusMeteringAction action = new FocusMeteringAction.Builder(meteringPoint).build();

        try {
            int x = (int) event.getX();
            int y = (int) event.getY();

            PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(a);
            imageView.setImageResource(R.drawable.icm_widget_hes_circle_up);
            popupWindow.setContentView(imageView);
            // showAsDropDown offsets from the preview's bottom edge, so subtracting the height
            // puts the popup's top-left at the touch; y=200 in a 1000-pixel preview gives an
            // offset of -800.
            popupWindow.showAsDropDown(a.previewView, x, y - a.previewView.getHeight());

            // The focus indicator is taken down after 600 ms.
            a.previewView.postDelayed(popupWindow::dismiss, 600);

            a.camera.getCameraControl().startFocusAndMetering(action);
        } catch (Exception e) {
            Log.e("CameraX", "Error focus camera");
        }
        // Returning false leaves the event unconsumed, so other touch handling on the view still
        // runs.
        return false;
    }
}
