/*
 * Chart description label with fixed text and right alignment. Its constructor runs the
 * ComponentBase initializers first, then replaces their 10dp text size with an 8dp conversion.
 */
package chart;

import android.graphics.Paint;

import cn.galvilio.ui.utils.DensityUtils;

/**
 * 图表的描述文字组件。
 */
public final class Description extends ComponentBase {

    /**
     * Description 文字
     */
    public final String text = "Description Label";

    /**
     * Description 的对齐方式
     */
    public final Paint.Align textAlign = Paint.Align.RIGHT;

    /**
     * 构造函数设置文本大小。
     */
    public Description() {
        super();

        textSize = DensityUtils.convertDpToPixel(8f);
    }
}
