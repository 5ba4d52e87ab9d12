/*
 * Copies each frame's animated value into the GoogleDotView's field e and invalidates the view so
 * it is redrawn with the new value; the animator must produce Float values.
 */
package app.ui.dotview;

import android.animation.ValueAnimator;

import com.lcodecore.tkrefreshlayout.header.GoogleDotView;

public final class DotViewInvalidateUpdater implements ValueAnimator.AnimatorUpdateListener {
	public final GoogleDotView view;
	
	public DotViewInvalidateUpdater(GoogleDotView view) {
		this.view = view;
	}
	
	@Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		view.e = (float) valueAnimator.getAnimatedValue();
		view.invalidate();
	}
}
