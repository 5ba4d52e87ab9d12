/*
 * Reports the ruler's settled value when its snap animation finishes: onDraw attaches this to the
 * snap ValueAnimator, and on end it passes the ruler's resultText to onResultChosen if a choose
 * listener is set.
 */
package cn.galvilio.uikit.ruler_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RulerSelectAnimatorListener extends AnimatorListenerAdapter {
    public final ICMRulerSelectView rulerView;

    public RulerSelectAnimatorListener(ICMRulerSelectView rulerView) {
        super();
        this.rulerView = rulerView;
    }

    @Override
    public final void onAnimationEnd(Animator animation)   {
        super.onAnimationEnd(animation);
        ICMRulerSelectView.OnChooseResulterListener listener = rulerView.chooseListener;
        if (listener != null) {
            listener.onResultChosen(rulerView.resultText);
        }
    }
}
