package cn.galvilio.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import cn.galvilio.ICAFApplication;

/**
 * dp to pixel conversions on the application's display metrics, rounded like ViewUtils.dpToPx.
 */
public final class DensityUtils {

    public static int dpToPx(float dp) {
        return (int) (convertDpToPixel(dp) + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static float convertDpToPixel(float dp) {
        return dp * ICAFApplication.instance.getResources().getDisplayMetrics().density;
    }

    public static float convertSize(float dp) {
        return convertDpToPixel(dp);
    }

    /** Draws the drawable at its intrinsic size into a new ARGB bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
