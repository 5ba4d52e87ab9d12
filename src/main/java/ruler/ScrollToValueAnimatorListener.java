package ruler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;

/** Once the ruler has reached a value set from code, that value is no longer pending. */
public final class ScrollToValueAnimatorListener extends AnimatorListenerAdapter {
    public final ICMRulerSelectView rulerView;

    public ScrollToValueAnimatorListener(ICMRulerSelectView rulerView) {
        this.rulerView = rulerView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        rulerView.pendingValue = -1f;
        rulerView.lastScrollOffset = rulerView.scrollOffset;
        rulerView.invalidate();
    }
}
