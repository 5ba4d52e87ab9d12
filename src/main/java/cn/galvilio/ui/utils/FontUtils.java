package cn.galvilio.ui.utils;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvilio.ICAFApplication;

import java.util.HashMap;

/**
 * Typefaces from the app's font assets ("fonts/GravityBold.otf"), loaded once and cached.
 */
public final class FontUtils {
    public static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(ICAFApplication.instance.getAssets(), assetPath);
            } catch (RuntimeException e) {
                // A font missing from the assets leaves the text in the default face.
                Log.w("FontUtils", "font not found: " + assetPath);
                typeface = Typeface.DEFAULT;
            }
            cache.put(assetPath, typeface);
        }
        return typeface;
    }

    public static Typeface loadTypeface(String assetPath) {
        return getTypeface(assetPath);
    }

    public static void setTypeface(TextView view, String assetPath) {
        if (view != null) {
            view.setTypeface(getTypeface(assetPath));
        }
    }

    public static void applyFont(TextView view, String assetPath) {
        setTypeface(view, assetPath);
    }

    public static void setFont(TextView view, String assetPath) {
        setTypeface(view, assetPath);
    }

    public static void setFontFromAsset(TextView view, String assetPath) {
        setTypeface(view, assetPath);
    }

    public static void applyTypeface(TextView view, String assetPath) {
        setTypeface(view, assetPath);
    }

    /** Applies a text appearance style (size, colour, font) to the view. */
    public static void applyTextStyle(int styleRes, TextView view) {
        view.setTextAppearance(styleRes);
    }

    public static void applyFontStyle(int styleRes, TextView view) {
        applyTextStyle(styleRes, view);
    }

    /**
     * Walks the view tree and gives every TextView whose tag names a font asset ("fonts/...")
     * that typeface.
     */
    public static void setFontByTag(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView && view.getTag() instanceof String && ((String) view.getTag()).startsWith("fonts/")) {
            ((TextView) view).setTypeface(getTypeface((String) view.getTag()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFontByTag(group.getChildAt(i));
            }
        }
    }

    public static void applyFont(View view) {
        setFontByTag(view);
    }
}
