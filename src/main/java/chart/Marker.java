package chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

/**
 * 用于提供自己的“标记”的接口。
 */
public interface Marker {
    /**
     * 刷新标记显示的内容。
     *
     * @param e
     * @param highlight 高亮显示的对象
     */
    void refreshContent(Entry e, Highlight highlight);

    /**
     * 在画布上绘制标记。
     *
     * @param canvas the canvas object we can draw on.        画布画布。
     * @param posX 标记在X轴上的屏幕位置
     * @param posY 标记在Y轴上的屏幕位置
     */
    void draw(Canvas canvas, float posX, float posY);
}
