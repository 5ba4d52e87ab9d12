/*
 * Passes each pinch step from a ScaleGestureDetector to the zoom layout's helper as a scale factor
 * together with its focus point.
 */
package app.zoom;

import android.view.ScaleGestureDetector;

public final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final ZoomGestureHandler handler;

    public ScaleListener(ZoomGestureHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // NaN or infinite factors return false; a negative factor is consumed without scaling.
        if(!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
            if(scaleFactor >= 0.0f) {
                ((ZoomLayout.ZoomHelper)this.handler.callback).onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets every pinch go on to onScale.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
