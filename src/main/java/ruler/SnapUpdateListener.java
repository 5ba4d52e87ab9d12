package ruler;

import android.animation.ValueAnimator;

import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;

/** Moves the ruler onto its tick as the snap settles, and keeps the place so the next drag starts there. */
public final class SnapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ICMRulerSelectView rulerView;

    public SnapUpdateListener(ICMRulerSelectView rulerView) {
        this.rulerView = rulerView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        rulerView.scrollOffset = (float) animation.getAnimatedValue();
        rulerView.lastScrollOffset = rulerView.scrollOffset;
        rulerView.invalidate();
    }
}
