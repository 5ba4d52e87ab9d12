/*
 * Lets a subclass decide, row by row, which sides of an item get a coloured bar. getItemOffsets
 * and onDraw both ask getDividerSpec for the same position and pass each side through sizeOf. The
 * space reserved around a child and the bars painted into it therefore match, as long as the spec
 * for a position does not change between the two calls.
 */
package cn.galvilio.ui.adapter.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ColorScheme;
import app.theme.TintStyle;

/**
 * Draws per-row divider lines. getDividerSpec gives, for an adapter position, the four sides in
 * the order left, top, right, bottom; a side is drawn when its style is filled, width in dp. A
 * null spec means no lines for that row.
 */
public abstract class ICMDividerItemDecoration extends RecyclerView.ItemDecoration {
    public final Context context;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ICMDividerItemDecoration(Context context) {
        this.context = context;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * position can be RecyclerView.NO_POSITION (-1) for a child that is being removed, so an
     * implementation must handle it, for example by returning null.
     */
    public abstract ColorScheme getDividerSpec(int position);

    public final int sizeOf(TintStyle style) {
        if (style == null || !style.filled) {
            return 0;
        }
        // Example: width 1 dp at density 2.75 gives 2.75 px, which rounds to 3. Width 0.2 dp at
        // density 1 gives 0.2 px, which rounds to 0 and is raised to 1.
        float px = style.width * context.getResources().getDisplayMetrics().density;
        // A positive width never rounds down to nothing.
        return px > 0 ? Math.max(1, Math.round(px)) : 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ColorScheme spec = getDividerSpec(parent.getChildAdapterPosition(view));
        if (spec == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // normalStyle is the left side, pressedStyle the top, disabledStyle the right and
        // focusedStyle the bottom; onDraw uses the same mapping.
        outRect.set(sizeOf(spec.normalStyle), sizeOf(spec.pressedStyle), sizeOf(spec.disabledStyle), sizeOf(spec.focusedStyle));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ColorScheme spec = getDividerSpec(parent.getChildAdapterPosition(child));
            if (spec == null) {
                continue;
            }
            int left = sizeOf(spec.normalStyle);
            int top = sizeOf(spec.pressedStyle);
            int right = sizeOf(spec.disabledStyle);
            int bottom = sizeOf(spec.focusedStyle);
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            // Bars lie outside the child, in the space reserved by getItemOffsets. Side bars span
            // the full height including the top and bottom strips, so the corners are filled.
            // Example: a child at 100,50,300,150 with left 2 and bottom 1 gets a left bar from
            // 98,50 to 100,151.
            if (left > 0) {
                drawLine(c, spec.normalStyle, l - left, t - top, l, b + bottom);
            }
            if (top > 0) {
                drawLine(c, spec.pressedStyle, l - left, t - top, r + right, t);
            }
            if (right > 0) {
                drawLine(c, spec.disabledStyle, r, t - top, r + right, b + bottom);
            }
            if (bottom > 0) {
                drawLine(c, spec.focusedStyle, l - left, b, r + right, b + bottom);
            }
        }
    }

    public final void drawLine(Canvas c, TintStyle style, int left, int top, int right, int bottom) {
        paint.setColor(style.color);
        c.drawRect(left, top, right, bottom, paint);
    }
}
