/*
 * Copies measured child sizes into an ICMHeightAnalysisLayout after its first layout pass, then
 * has the layout redraw its analysis from those values.
 */
package app.ruler.listeners;

import android.view.ViewTreeObserver;

/**
 * 指示板测量监听器
 */
public final class HeightAnalysisMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final cn.galvilio.uikit.rulser_height.ICMHeightAnalysisLayout layout;

    public HeightAnalysisMeasureListener(cn.galvilio.uikit.rulser_height.ICMHeightAnalysisLayout layout) {
        this.layout = layout;
    }

    /**
     * The listener unregisters itself first, so the values are copied once even though global
     * layout fires again. Float halving keeps odd widths exact: a 41px ball gives a radius of
     * 20.5.
     */
    @Override
    public void onGlobalLayout() {
        // 只执行一次
        layout.rangeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        layout.ballRadius = layout.ballImage.getMeasuredWidth() / 2.0f;
        layout.rangeLineWidth = layout.rangeFour.getMeasuredWidth();
        layout.rangeItemWidth = layout.rangeOne.getMeasuredWidth();
        layout.rangeWidth = layout.rangeLayout.getMeasuredWidth() / 2.0f;
        layout.updateAnalysis();
    }
}
