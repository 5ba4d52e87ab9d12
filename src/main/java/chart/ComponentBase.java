/*
 * Holds the shared, mutable text and position styling that chart components inherit as public
 * fields. Subclass constructors overwrite some of these defaults, as AxisBase does for size and
 * offsets.
 */
package chart;

import android.graphics.Color;
import android.graphics.Typeface;

import cn.galvilio.ui.utils.DensityUtils;

public abstract class ComponentBase {

    /**
     * 此组件启用/禁用？
     */
    public boolean enabled = true;

    /**
     * 额外偏移
     */
    public float xOffset = 5f;
    public float yOffset = 5f;

    /**
     * 文本的字体
     */
    public Typeface typeface = null;

    /**
     * 文本的字体大小（大小像素）
     */
    public float textSize = DensityUtils.convertDpToPixel(10f);

    /**
     *  文本字体颜色
     */
    public int     textColor = Color.BLACK;

    public ComponentBase() {

    }

    /**
     * 重置text为10dp。
     */
    public final void resetTextSize() {
        // Recomputes the same 10dp conversion that the field initializer uses, so the resulting
        // pixel size depends on the screen density.
        textSize = DensityUtils.convertDpToPixel(10f);
    }
}
