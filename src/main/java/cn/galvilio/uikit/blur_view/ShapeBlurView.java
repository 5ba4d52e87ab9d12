/*
 * On each onDraw, renders the window's whole view tree into a bitmap at one eighth of this view's
 * size, shifted so that it lines up with the area under this view. It then box-blurs that bitmap,
 * stretches it back into a rounded-rectangle or circle clip and paints a translucent white veil on
 * top. The capturing flag makes draw skip this view during the root render. applyBuilder copies
 * the shape settings in and redraws.
 */
package cn.galvilio.uikit.blur_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frosted-glass panel: draws a blurred copy of what lies behind it, cut to a rectangle whose
 * corners have the builder's radii (top-left, top-right, bottom-right, bottom-left) or, in shape
 * mode 1, to a circle, with a light white veil over it.
 */
public class ShapeBlurView extends View {

    /** Shape settings handed to {@link #applyBuilder}. */
    public static class Builder {
        /** 0: rounded rectangle, 1: circle */
        public int shapeMode;
        /** corner radii in pixels: top-left, top-right, bottom-right, bottom-left */
        public final float[] radii = new float[4];

        public Builder(Context context) {
        }
    }

    /**
     * Capture scale factor: a 400 by 240 px view is captured into a 50 by 30 bitmap, and
     * stretching it back widens the blur.
     */
    private static final int DOWNSCALE = 8;
    /**
     * Neighbours on each side that are averaged per pass, so each output pixel averages up to 9
     * samples along a line.
     */
    private static final int BLUR_RADIUS = 4;
    private int shapeMode;
    private final float[] radii = new float[4];
    private boolean capturing;
    private final Paint veil = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ShapeBlurView(Context context) {
        this(context, null);
    }

    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // White at alpha 90 of 255, drawn over the blur to lighten it.
        veil.setColor(Color.argb(90, 255, 255, 255));
    }

    public void applyBuilder(Builder builder) {
        shapeMode = builder.shapeMode;
        // The values are copied, so later changes to the builder reach this view only through
        // another applyBuilder call.
        System.arraycopy(builder.radii, 0, radii, 0, radii.length);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // While this view renders the root into its capture bitmap, the traversal reaches this
        // view too. Skipping it stops endless recursion and keeps the panel out of its own
        // background.
        if (capturing) {
            return;
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        View root = getRootView();
        int[] mine = new int[2];
        int[] rootAt = new int[2];
        getLocationInWindow(mine);
        root.getLocationInWindow(rootAt);
        // At least 1 by 1, so views smaller than DOWNSCALE still get a bitmap. A new bitmap is
        // made on every draw.
        Bitmap small = Bitmap.createBitmap(Math.max(1, w / DOWNSCALE), Math.max(1, h / DOWNSCALE), Bitmap.Config.ARGB_8888);
        Canvas capture = new Canvas(small);
        // Scale first, then translate: the translation is given in full-size pixels and moves the
        // root so that this view's top-left corner lands at the bitmap's origin.
        capture.scale(1f / DOWNSCALE, 1f / DOWNSCALE);
        capture.translate(rootAt[0] - mine[0], rootAt[1] - mine[1]);
        capturing = true;
        try {
            root.draw(capture);
        } finally {
            capturing = false;
        }
        blur(small);

        Path shape = new Path();
        if (shapeMode == 1) {
            shape.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            // Path radii come as x,y pairs clockwise from the top-left, so each builder radius is
            // used on both axes of its corner.
            shape.addRoundRect(new RectF(0, 0, w, h), new float[]{radii[0], radii[0], radii[1], radii[1],
                    radii[2], radii[2], radii[3], radii[3]}, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(shape);
        // Stretching the small bitmap to full size with bitmap filtering smooths it further.
        canvas.drawBitmap(small, null, new Rect(0, 0, w, h), bitmapPaint);
        canvas.drawRect(0, 0, w, h, veil);
        // Restoring removes the clip before the rest of the drawing is done.
        canvas.restoreToCount(save);
    }

    /** Box blur, horizontal then vertical pass. */
    private static void blur(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The first pass reads from pixels into out, and the second reads from out back into
        // pixels, which are then written to the bitmap.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // Horizontal pass: each of the h rows holds w pixels that are 1 apart, and rows start w
        // apart.
        pass(pixels, out, w, h, 1, w);
        // Vertical pass: each of the w columns holds h pixels that are w apart, and columns start
        // 1 apart.
        pass(out, pixels, h, w, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Averages each pixel with its neighbours along lines of {@code length} pixels ({@code step} apart). */
    private static void pass(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the ends of a line, so edge pixels average fewer samples:
                // at i 0 only 5 pixels count.
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha from going negative; the colour channels are
                    // shifted and masked to 0 to 255.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                // Integer division truncates each channel's average before the channels are packed
                // back into one pixel.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
