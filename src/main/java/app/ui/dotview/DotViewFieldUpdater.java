/*
 * Copies each frame's animated value into the GoogleDotView's field f without requesting a redraw;
 * the animator must produce Float values or the cast fails.
 */
package app.ui.dotview;

import android.animation.ValueAnimator;

import com.lcodecore.tkrefreshlayout.header.GoogleDotView;

public final class DotViewFieldUpdater implements ValueAnimator.AnimatorUpdateListener {
	public final GoogleDotView view;
	
	public DotViewFieldUpdater(GoogleDotView view) {
		this.view = view;
	}
	
	@Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		view.f = (float) valueAnimator.getAnimatedValue();
	}
}
