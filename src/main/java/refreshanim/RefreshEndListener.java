/*
 * When the animation ends, hides the layout's d view, shows its e view and animates e's scale back
 * to 1 on both axes, then after 200 ms starts e's h animator if one exists.
 */
package refreshanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

public final class RefreshEndListener extends AnimatorListenerAdapter {
    public final BezierLayout layout;

    public RefreshEndListener(BezierLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        layout.d.setVisibility(View.GONE);
        layout.e.setVisibility(View.VISIBLE);
        // Scale on each axis is requested through a separate animate() call on the same view.
        layout.e.animate().scaleX(1f);
        layout.e.animate().scaleY(1f);
        layout.e.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ValueAnimator valueAnimator = layout.e.h;
                // h may be null, so the start is guarded.
                if (valueAnimator != null) {
                    valueAnimator.start();
                }
            }
        }, 200L);
    }
}
