package cn.galvilio.uikit;

import android.animation.TypeEvaluator;

// Jumps from the start value to the end value halfway through the animation.
public final class StepTypeEvaluator implements TypeEvaluator {
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // Exactly 0.5 still returns the start value. For example, 0.51 returns the end value.
        return fraction <= 0.5d ? startValue : endValue;
    }
}
