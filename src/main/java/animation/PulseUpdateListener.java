/*
 * Bridges a ValueAnimator to a BallPulseView, so one listener instance drives one pulse slot. On
 * each frame it writes the animated value into slot index of the view's b array and posts a
 * redraw.
 */
package animation;

import android.animation.ValueAnimator;

import com.lcodecore.tkrefreshlayout.footer.BallPulseView;

/**
 * 动画监听器实现，将动画值设置到指定BallPulseView索引中
 */
public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 刷新View
     */
    public final BallPulseView view;

    /**
     * 对应脉冲单元索引
     */
    public final int index;

    /**
     * 构造脉冲动画监听器（AnimatorUpdateListener实现）
     *
     * @param view 刷新View
     * @param index 目标pulse索引
     */
    public PulseUpdateListener(BallPulseView view, int index) {
        this.view = view;
        this.index = index;
    }

    /**
     * The animator must produce Float values, because any other type makes the cast throw
     * ClassCastException.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 将动画计算值更新到指定index
        view.b[index] = (Float) animation.getAnimatedValue();
        // 强制View重绘
        view.postInvalidate();
    }
}
