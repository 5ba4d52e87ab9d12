package color;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.galvilio.ICAFApplication;

/**
 * Resource lookups that need no Context: they read the application's resources.
 */
public final class ColorUtils {

    public static Resources getResources() {
        return ICAFApplication.instance.getResources();
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(ICAFApplication.instance, resId);
    }

    public static int getColorById(int resId) {
        return getColor(resId);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    /** A font asset path kept as a string resource (e.g. R.string.gravity_bold). */
    public static String getFontString(int resId) {
        return getString(resId);
    }

    /** An svg document kept as a string resource. */
    public static String getSvgString(int resId) {
        return getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ICAFApplication.instance, resId);
    }
}
