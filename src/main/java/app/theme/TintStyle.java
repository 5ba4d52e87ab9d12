/*
 * Describes one tint: filled or outlined, a packed ARGB color and a stroke width, with both
 * offsets fixed at zero.
 */
package app.theme;

import androidx.annotation.ColorInt;

public final class TintStyle {

    public final float offsetX = 0.0F;
    public final float offsetY = 0.0F;
    public boolean filled = false;
    public final float width;
    public final int color;

    public TintStyle(boolean filled, @ColorInt int color, float width) {
        this.filled = filled;
        this.color = color;
        this.width = width;
    }
}
