/*
 * Copies measured child sizes into an ICMHeightShareAnalysisLayout after its first layout pass and
 * then calls updateView. It mirrors HeightAnalysisMeasureListener using the share layout's own
 * fields.
 */
package app.ruler.listeners;

import android.view.ViewTreeObserver;

/**
 * 分享测量监听器
 */
public final class ShareHeightMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final cn.galvilio.uikit.rulser_height.ICMHeightShareAnalysisLayout layout;

    public ShareHeightMeasureListener(cn.galvilio.uikit.rulser_height.ICMHeightShareAnalysisLayout layout) {
        this.layout = layout;
    }

    /**
     * Unregisters itself before reading sizes, so only the first layout pass is used; halfWidth is
     * half the range layout's width, so 300px gives 150.0.
     */
    @Override
    public void onGlobalLayout() {
        // 只执行一次
        layout.rangeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        layout.ballRadius = layout.ballImage.getMeasuredWidth() / 2.0f;
        layout.rangeMiddle = layout.rangeFourView.getMeasuredWidth();
        layout.rangeItem = layout.rangeOneView.getMeasuredWidth();
        layout.halfWidth = layout.rangeLayout.getMeasuredWidth() / 2.0f;
        layout.updateView();
    }
}
