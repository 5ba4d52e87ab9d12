/*
 * Tracks the pan and zoom matrix for an image view and keeps it within limits. applyMatrix copies
 * an incoming matrix into baseMatrix, clamps its scale and translation against contentRect through
 * clampToBounds, optionally invalidates the view, and writes the clamped values back into the
 * caller's matrix. scrollToPoint builds a translated copy of baseMatrix in workingMatrix and
 * routes it through applyMatrix. setContentRect insets from viewWidth and viewHeight, so those
 * must be set first. The edge checks compare contentRect's sides with limits supplied by the
 * caller.
 */
package app.zoom2;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * 图像状态管理类
 */
public class ImageZoomState {

    public final Matrix baseMatrix = new Matrix();
    public final RectF contentRect = new RectF();

    /**
     * Both default to 0, so calling setContentRect before these are set gives a right and bottom
     * equal to the negated insets.
     */
    public float viewWidth = 0;
    public float viewHeight = 0;

    /**
     * Per-axis scale limits applied in clampToBounds; the upper limits default to Float.MAX_VALUE.
     */
    public float minScaleY = 1.0f;
    public float maxScaleY = Float.MAX_VALUE;

    public float minScaleX = 1.0f;
    public float maxScaleX = Float.MAX_VALUE;

    /**
     * Last clamped scale on each axis and the last clamped X translation, all rewritten by every
     * clampToBounds call.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public float translateX = 0.0f;
    /**
     * Extra room allowed past the content edges when translation is clamped.
     */
    public float overflowX = 0.0f;
    public float overflowY = 0.0f;

    public final Matrix workingMatrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues and setValues, reused on every clamp rather than
     * allocated per call.
     */
    public final float[] matrixValues = new float[9];

    /**
     * 显示指定点数据
     *
     * @param imageView 显示图形的控件
     * @param newFocusPoint 当前显示的Rect的左上角坐标数据
     */
    public final void scrollToPoint(View imageView, float[] newFocusPoint) {
        workingMatrix.reset();
        workingMatrix.set(baseMatrix);

        // Shifting by the distance from the content's top-left corner to the requested point moves
        // that point onto the content origin. For example, with contentRect.left at 20 and a point
        // at x 120, dx is 100 and the matrix moves 100 to the left before clamping may reduce it.
        float dx = newFocusPoint[0] - contentRect.left;
        float dy = newFocusPoint[1] - contentRect.top;

        workingMatrix.postTranslate(-dx, -dy);
        applyMatrix(workingMatrix, imageView, true);
    }

    /**
     * 获取当前显示区域的宽度
     *
     * @return 当前显示区域的宽度
     */
    public final float maxContentFocusWidth() {
        return contentRect.width();
    }

    public final boolean isScaleXMinimal() {
        // True only when the scale is not above its floor and the floor itself does not zoom in.
        // With minScaleX 1 and scaleX 1 it is true; with minScaleX 1.5 it is false even at scale
        // 1.5.
        return !(scaleX > minScaleX) && !(minScaleX > 1);
    }

    public final boolean isScaleYMinimal() {
        return !(scaleY > minScaleY) && !(minScaleY > 1);
    }

    public final boolean isBottomReached(float overflowY) {
        // The limit is truncated toward zero to two decimals before the comparison, so 12.349
        // becomes 12.34.
        return contentRect.bottom >= (int) (overflowY * 100) / 100.00f;
    }

    public final boolean isLeftEdge(float move) {
        // Passes while left is at most 1 past move; for example, move 0 accepts a left of up to 1.
        return contentRect.left <= move + 1.0f;
    }

    public final boolean isRightEdge(float move) {
        // move is truncated to two decimals and then lowered by 1. For example, move 50.257 gives
        // 49.25, and any right of 49.25 or more passes.
        return contentRect.right >= (float) (int) (move * 100) / 100.00f - 1;
    }

    public final boolean isTopEdge(float overflowY) {
        return contentRect.top <= overflowY;
    }

    public final boolean isAtHorizontalEdges(float overflowX){
        return isLeftEdge(overflowX) && isRightEdge(overflowX);
    }

    public final boolean isAtVerticalEdges(float overflowY){
        return isTopEdge(overflowY) && isBottomReached(overflowY);
    }

    public final void clampToBounds(RectF contentFocusRect, Matrix matrix) {
        matrix.getValues(matrixValues);

        final float senseScaleXVa = matrixValues[Matrix.MSCALE_X];
        final float senseTranslateX =  matrixValues[Matrix.MTRANS_X];
        final float senseScaleYVa = matrixValues[Matrix.MSCALE_Y];
        final 	float senseTranslateY =  matrixValues[Matrix.MTRANS_Y];

        // Each axis's scale is held within its min and max; for example, min 1, max 4 and a matrix
        // scale of 5 give 4.
        scaleX = Math.max(minScaleX, senseScaleXVa);
        scaleX = Math.min(scaleX, maxScaleX);

        scaleY = Math.max(minScaleY, senseScaleYVa);
        scaleY = Math.min(scaleY, maxScaleY);

        float contentFocusWidth = 0.0f;
        float contentFocusHeight = 0.0f;

        // A null rect leaves width and height at 0, so the X range shrinks to the overflow margins
        // alone.
        if (contentFocusRect != null) {
            contentFocusWidth = contentFocusRect.width();
            contentFocusHeight = contentFocusRect.height();
        }

        // The left limit grows with the extra width the zoom adds. For example, width 200, scaleX
        // 2 and overflowX 0 allow translateX from -200 to 0, and overflowX 10 widens that to -210
        // to 10.
        final float maxTranslateX = -contentFocusWidth * (scaleX - 1) - overflowX ;		 // 向左偏移的极限
        final float minTranslateX = overflowX;											     // 向右偏移的极限
        translateX = Math.max(senseTranslateX, maxTranslateX);		// 不超过向左偏移的极限
        translateX = Math.min(translateX, minTranslateX);			// 不超过向右偏移的极限

        // 同理
        final float maxTranslateY = contentFocusHeight * (scaleY - 1) + overflowY;
        final float minTranslateY = -overflowY;

        final float newTranslateY = Math.max(Math.min(senseTranslateY, maxTranslateY), minTranslateY);

        // Only the scale and translation entries are rewritten; skew and perspective keep the
        // values read from the matrix.
        matrixValues[Matrix.MTRANS_X] = translateX;
        matrixValues[Matrix.MSCALE_X] = scaleX;

        matrixValues[Matrix.MTRANS_Y] = newTranslateY;
        matrixValues[Matrix.MSCALE_Y] = scaleY;

        matrix.setValues(matrixValues);
    }

    public final float getBottomOverflow() {
        // Positive when the content ends before the view's bottom edge, negative when it extends
        // past it.
        return viewHeight - contentRect.bottom;
    }

    public final void applyMatrix(Matrix matrix, View imageView, boolean needInvalidate) {
        // Clamping is done on baseMatrix so the stored state holds limited values; copying back
        // into matrix then hands the corrected values to the caller.
        baseMatrix.set(matrix);
        clampToBounds(contentRect, baseMatrix);

        if (needInvalidate)
            imageView.invalidate();

        matrix.set(baseMatrix);
    }

    public final void setContentRect(float startX, float startY, float endX, float endY) {
        // endX and endY are insets from the right and bottom edges, not coordinates. For example,
        // viewWidth 1080 and endX 40 give a right side of 1040.
        contentRect.set(startX, startY, this.viewWidth - endX, this.viewHeight - endY);
    }

}
