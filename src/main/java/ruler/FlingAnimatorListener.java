package ruler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;

/** When a fling runs out, the ruler snaps and reports the value under its centre line. */
public final class FlingAnimatorListener extends AnimatorListenerAdapter {
    public final ICMRulerSelectView rulerView;

    public FlingAnimatorListener(ICMRulerSelectView rulerView) {
        this.rulerView = rulerView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        rulerView.stopSnap = true;
        rulerView.invalidate();
    }
}
