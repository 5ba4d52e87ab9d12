/*
 * Focus listener for an ICMHintInputView that restyles the background view and, when the field is
 * empty, animates the hint label toward or away from its focused position. It then forwards the
 * event to the view's own focusChangeListener, if one is set. Styling and animation run before the
 * forwarded callback.
 */
package cn.galvilio.uikit;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class HintFocusListener implements View.OnFocusChangeListener {
    public final ICMHintInputView hintView;

    public HintFocusListener(ICMHintInputView hintView) {
        this.hintView = hintView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 根据焦点状态更新背景样式
        if (hasFocus) {
            // The focused state takes its fill, border colour and border width from textColor,
            // hintColor and buttonPadding.
            hintView.backgroundView.setBgColor(hintView.textColor);
            hintView.backgroundView.setBorderColor(hintView.hintColor);
            hintView.backgroundView.setBorderWidth(hintView.buttonPadding);
        } else {
            hintView.backgroundView.setBgColor(hintView.backgroundColor);
            hintView.backgroundView.setBorderColor(hintView.borderColor);
            hintView.backgroundView.setBorderWidth(hintView.borderWidth);
        }
        // 如果当前输入框为空，则处理提示文字动画
        if (TextUtils.isEmpty(hintView.editView.getText())) {
            if (hasFocus) {
                hintView.animateHint();
            } else {
                // 恢复提示文字位置
                ViewCompat.animate(hintView.hintView).scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(300L).start();
                ValueAnimator colorAnimator = ObjectAnimator.ofInt(hintView.hintView, "textColor", -14539221, -9800835);
                colorAnimator.setDuration(300L);
                // ArgbEvaluator blends each colour channel separately instead of interpolating the
                // packed int.
                colorAnimator.setEvaluator(new ArgbEvaluator());
                colorAnimator.setRepeatCount(0);
                colorAnimator.start();
            }
        }
        // 触发自定义的焦点变化监听器（如果有）
        View.OnFocusChangeListener listener = hintView.focusChangeListener;
        if (listener != null) {
            listener.onFocusChange(v, hasFocus);
        }
    }
}
