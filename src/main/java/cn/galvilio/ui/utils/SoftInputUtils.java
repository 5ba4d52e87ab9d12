/*
 * Static helpers that hide or show the on-screen keyboard through InputMethodManager, and that
 * open the system app-details settings screen for this package.
 */
package cn.galvilio.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.galvilio.base.page.ICMInitBaseActivity;

public final class SoftInputUtils {

    public static void hideKeyboard(final ICMInitBaseActivity activity) {
        // peekDecorView returns null while the window has no decor view yet; in that case there is
        // no window token and nothing is hidden.
        final View view = activity.getWindow().peekDecorView();
        if (view != null) {
            final InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                 inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void openAppSettings(final Activity context) {
        // The "package:" URI selects this app's own details page.
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public static void hideSoftInput(final View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED, while hideKeyboard
            // passes 0 and hides it in that case too.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showSoftInput(final View view) {
        // Focus is requested first because the input method attaches to the focused view; if the
        // view cannot take focus, showSoftInput may have no effect.
        view.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(view, 0);
        }
    }
}
