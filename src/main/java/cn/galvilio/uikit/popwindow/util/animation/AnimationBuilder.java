package cn.galvilio.uikit.popwindow.util.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/** Builds a popup's open (fade and grow from the top) or close (the reverse) animation. */
public class AnimationBuilder {
    private AnimationStyle style = AnimationStyle.ENTER;

    public void setStyle(AnimationStyle style) {
        this.style = style;
    }

    /** Builds the animation of the set style (enter by default). */
    public Animation buildEnter() {
        return build();
    }

    /** Builds the animation of the set style, as {@link #buildEnter()} does. */
    public Animation buildExit() {
        return build();
    }

    private Animation build() {
        boolean enter = style == AnimationStyle.ENTER;
        float from = enter ? 0f : 1f;
        float to = enter ? 1f : 0f;
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(from, to));
        set.addAnimation(new ScaleAnimation(0.8f + 0.2f * from, 0.8f + 0.2f * to, 0.8f + 0.2f * from, 0.8f + 0.2f * to,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.setFillAfter(true);
        return set;
    }
}
