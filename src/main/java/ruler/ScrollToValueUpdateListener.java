package ruler;

import android.animation.ValueAnimator;

import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;

/** Moves the ruler along while it animates to a value set from code. */
public final class ScrollToValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ICMRulerSelectView rulerView;

    public ScrollToValueUpdateListener(ICMRulerSelectView rulerView) {
        this.rulerView = rulerView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        rulerView.scrollOffset = (float) animation.getAnimatedValue();
        rulerView.invalidate();
    }
}
