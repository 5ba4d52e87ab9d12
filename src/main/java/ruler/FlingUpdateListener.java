package ruler;

import android.animation.ValueAnimator;

import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;

/**
 * Carries the ruler on after a fling: each step of the animated count moves it that many pixels,
 * kept between the ends of the scale as a drag is.
 */
public final class FlingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ICMRulerSelectView rulerView;
    private int last;

    public FlingUpdateListener(ICMRulerSelectView rulerView) {
        this.rulerView = rulerView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        ICMRulerSelectView view = rulerView;
        view.scrollOffset += value - last;
        last = value;
        if (view.scrollOffset >= view.viewWidth / 2) {
            view.scrollOffset = view.viewWidth / 2;
        } else if (view.scrollOffset <= view.valueToX(view.maxScale)) {
            view.scrollOffset = view.valueToX(view.maxScale);
        }
        view.lastScrollOffset = view.scrollOffset;
        view.invalidate();
    }
}
