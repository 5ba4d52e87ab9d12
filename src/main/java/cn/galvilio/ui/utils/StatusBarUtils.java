package cn.galvilio.ui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Status bar helpers: pages draw behind a transparent status bar and their top views are padded
 * by its height; login-type pages switch the status bar icons between light and dark.
 */
public final class StatusBarUtils {

    private static final Set<View> FITTED = Collections.newSetFromMap(new WeakHashMap<>());

    /** Result of the last status bar change a page made. */
    public static boolean statusBarMode;

    private StatusBarUtils() {
    }

    /** Lets the window draw behind a transparent status bar. */
    public static boolean setTranslucentStatusBar(Window window, boolean translucent) {
        if (window == null) {
            return false;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (translucent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }

    /** Dark status bar icons when {@code light} is true (for light pages), light icons otherwise. */
    public static boolean setLightStatusBar(Window window, boolean light) {
        if (window == null) {
            return false;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }

    /** Pads the page's content view (or the given view) by the status bar height, once. */
    public static void initStatusBar(Activity activity, View view) {
        if (view == null && activity != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            view = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
        }
        fitStatusBar(activity, view);
    }

    /** Moves the view's content below the status bar by adding its height to the top padding, once. */
    public static void fitStatusBar(Activity activity, View view) {
        if (activity == null || view == null || !FITTED.add(view)) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity), view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
