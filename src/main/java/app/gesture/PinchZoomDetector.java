/*
 * Adds pinch zoom to pointer-tracked dragging. Every event goes to a ScaleGestureDetector first
 * and then to the drag handling, so isInProgress is already current when the drag code checks it.
 * Each scale step multiplies the ZoomAttacher's matrix around the pinch focus point.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.galvilio.component.selectpicture.widget.zoomview.ZoomAttacher;

@TargetApi(8)
public final class PinchZoomDetector extends PointerTrackingDetector {

    public final ScaleGestureDetector scaleDetector;

    public PinchZoomDetector(Context context) {
        super(context);

        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                float scaleFactor = detector.getScaleFactor();

                // Returning false on a non-finite factor makes the platform detector keep
                // accumulating from its previous span instead of accepting this step.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                ZoomAttacher attacher = (ZoomAttacher) listener;
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                // Zooming in stops once the scale reaches maxScale, but the step that crosses it
                // is applied whole: scale 2.9, max 3 and factor 1.1 give about 3.19. Zooming out
                // is never blocked here.
                if (attacher.getScale() < attacher.maxScale
                        || scaleFactor < 1f) {
                    attacher.transformMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                    attacher.checkAndDisplayMatrix();
                }

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    @Override
    public final void onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        super.onTouchEvent(ev);
    }

}
