/*
 * Forwards long presses detected by a GestureDetector to the ZoomAttacher's long-click listener,
 * passing its image view; when no listener is set the press is ignored.
 */
package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.galvilio.component.selectpicture.widget.zoomview.ZoomAttacher;

public final class LongPressListener extends GestureDetector.SimpleOnGestureListener {

	public final ZoomAttacher zoomView;

	public LongPressListener(ZoomAttacher zoomView) {
		this.zoomView = zoomView;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		if (zoomView.longClickListener != null) {
			zoomView.longClickListener.onLongClick(zoomView.getImageView());
		}
	}
}
