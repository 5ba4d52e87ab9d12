/*
 * Lets the user drag and pinch-zoom an ImageView by editing a Matrix kept on CropPhotoActivity.
 * Each gesture works from savedMatrix, a snapshot taken at the first touch or when the second
 * finger lands. Each move therefore replaces the matrix from that snapshot instead of piling up
 * per event. The activity's mode field chooses between drag and zoom, and the matrix is written
 * back to the view after every event.
 */
package app.listeners;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.galvilio.component.selectpicture.activity.CropPhotoActivity;

public final class CropPhotoTouchListener implements View.OnTouchListener {

    public final CropPhotoActivity activity;

    public CropPhotoTouchListener(CropPhotoActivity a) {
        this.activity = a;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        int mode = CropPhotoActivity.NONE;

        CropPhotoActivity a = activity;
        ImageView view = (ImageView) v;

        // a.mode: 0 = idle, 1 = dragging, 2 = pinch zooming
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starting from the view's current matrix keeps the image where it is when a new
                // drag begins.
                a.matrix.set(view.getImageMatrix());
                a.savedMatrix.set(a.matrix);
                a.startPoint.set(event.getX(), event.getY());
                a.mode = 1;
                break;
            case MotionEvent.ACTION_UP:
                a.mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (a.mode == 1) {
                    a.matrix.set(a.savedMatrix);
                    // The offset is measured from the touch-down point; a touch down at (100,100)
                    // and now at (130,90) shifts the snapshot by (30,-10).
                    a.matrix.postTranslate(event.getX() - a.startPoint.x, event.getY() - a.startPoint.y);
                } else if (a.mode == 2) {
                    float newDist = CropPhotoActivity.spacing(event);
                    if (newDist > 10f) {
                        a.matrix.set(a.savedMatrix);
                        // The scale is the current finger gap over the starting gap, so 300 over
                        // 150 gives 2, pivoting on the midpoint saved when the zoom began.
                        float scale = newDist / a.oldDistance;
                        a.matrix.postScale(scale, scale, a.midPoint.x, a.midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                a.mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                a.oldDistance = CropPhotoActivity.spacing(event);
                // Gaps of 10 pixels or less do not start a zoom, which avoids dividing by a
                // near-zero oldDistance later.
                if (a.oldDistance > 10f) {
                    a.savedMatrix.set(a.matrix);
                    float mx = (event.getX(0) + event.getX(1)) / 2;
                    float my = (event.getY(0) + event.getY(1)) / 2;
                    a.midPoint = new PointF(mx, my);
                    a.mode = 2;
                }
                break;
        }

        view.setImageMatrix(a.matrix);
        return true;
    }
}
