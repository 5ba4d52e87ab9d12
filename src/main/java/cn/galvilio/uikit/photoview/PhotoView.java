/*
 * Draws the image through a zoom matrix that is concatenated onto the canvas before the normal
 * ImageView drawing, so the zoom is kept apart from the image's own matrix. A ScaleGestureDetector
 * updates zoom and zoomMatrix together. Touch handling stops the parent from intercepting while
 * the image is zoomed in.
 */
package cn.galvilio.uikit.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view the report page shows its rendered bitmap in: the image fits the width, and two
 * fingers zoom it (1x to 4x) around the pinch point.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix zoomMatrix = new Matrix();
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the zoom to 1..4 and scales the matrix only by the part that survives the
                // clamp. For example, zoom 3.5 with a scale factor of 1.5 gives next 4, so the
                // matrix scales by 4 / 3.5 ≈ 1.14.
                float next = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor()));
                float factor = next / zoom;
                zoom = next;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (zoom == 1f) {
                    // At 1x the matrix is cleared so that pivot shifts from earlier pinches leave
                    // no offset.
                    zoomMatrix.reset();
                }
                invalidate();
                return true;
            }
        });
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        int save = canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (zoom > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always returns true, so this view keeps receiving the gesture's later events.
        return true;
    }
}
