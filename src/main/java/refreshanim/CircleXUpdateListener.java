/*
 * Animator listener that turns each float frame value into an x offset: the value times -40, cast
 * to int, is passed to setCir_x on the layout's d member, which is then invalidated; 0.5 gives
 * -20.
 */
package refreshanim;

import android.animation.ValueAnimator;

import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

public final class CircleXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BezierLayout layout;

    public CircleXUpdateListener(BezierLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        layout.d.setCir_x((int) (-value * 40.0F));
        layout.d.invalidate();
    }
}
