/*
 * Animator listener that halves each integer frame value, sets it as the wave height on the
 * layout's b member and invalidates it; integer division drops the remainder, so 101 becomes 50.
 */
package refreshanim;

import android.animation.ValueAnimator;

import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

public final class WaveHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BezierLayout layout;

    public WaveHeightUpdateListener(BezierLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        layout.b.setWaveHeight(height / 2);
        layout.b.invalidate();
    }
}
