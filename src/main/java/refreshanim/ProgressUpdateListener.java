/*
 * Animator listener that copies each integer frame value into the view's f field and asks for a
 * redraw through postInvalidate, which may be called from any thread.
 */
package refreshanim;

import android.animation.ValueAnimator;

import com.lcodecore.tkrefreshlayout.header.bezierlayout.RoundProgressView;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RoundProgressView view;

    public ProgressUpdateListener(RoundProgressView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (Integer) valueAnimator.getAnimatedValue();
        view.f = value;
        view.postInvalidate();
    }
}
