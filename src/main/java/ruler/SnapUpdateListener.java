package ruler;

import android.animation.ValueAnimator;

import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;

/** Holds the ruler where the drag left it while the snap settles, so the next drag starts there. */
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
