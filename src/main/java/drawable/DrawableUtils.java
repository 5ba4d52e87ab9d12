/*
 * Maps a device's type and sub type to its module's theme colour, builds GradientDrawable and
 * StateListDrawable backgrounds, and applies tints and click listeners to views. Most public
 * methods are thin aliases that forward to one builder, so a change to createRoundDrawable,
 * createOvalDrawable, createStrokeDrawable, createCornersDrawable, applyAlpha or
 * getThemeColor(int, int) reaches every alias that calls it. Colour choices by module go through
 * byModule, which picks among five colour resources, while the no-argument getThemeColor reads the
 * open module from ICAFCommonlyCenter instead. Each GradientDrawable builder creates a new
 * instance per call, so callers can change the result without touching another caller's drawable.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;

import color.ColorUtils;

/**
 * Shape backgrounds, tints and small view helpers shared by the pages and widgets.
 * Radii named "radiusPx" are pixels; radii given as plain small numbers (4, 8, 12) are dp.
 */
public final class DrawableUtils {

    /**
     * Picks the module's value by device type and sub type: scale (1, 0), rope (3, any), height
     * (2, 2), girth (2, 1), kitchen scale (1, 3). Any other pair gets the scale's.
     */
    public static <T> T byModule(int type, int sub, T scale, T rope, T height, T girth, T kitchen) {
        // Type 3 is tested first, so it matches for any sub type: (3, 1) gives rope, not girth.
        if (type == 3) {
            return rope;
        }
        // Within type 2 only sub 1 is girth; every other sub, such as 0, 2 or 5, gets height.
        if (type == 2) {
            return sub == 1 ? girth : height;
        }
        // Type 1 reaches kitchen only with sub 3; (1, 0), (1, 2) and types such as 0, 4 or
        // negative ones all fall through to the scale.
        if (type == 1 && sub == 3) {
            return kitchen;
        }
        return scale;
    }

    public static int getThemeColor(int type, int sub) {
        // The five arguments are colour resource ids; byModule picks one, and the result of
        // ColorUtils.getColor on that id is returned.
        return ColorUtils.getColor(byModule(type, sub, R.color.colorPrimary, R.color.colorPrimaryRope,
                R.color.colorPrimaryHeight, R.color.colorPrimaryGirth, R.color.colorPrimaryKitchenScale));
    }

    /** The theme colour of the device's module; the scale's for no device. */
    public static int getThemeColor(ICAFDevice device) {
        // A null device goes straight to the scale colour without being dereferenced; otherwise
        // the device's own type and sub type choose the module.
        return device == null ? getDefaultThemeColor() : getThemeColor(device.getDevice_type(), device.getDevice_sub_type());
    }

    /**
     * Same result as getThemeColor(device), including the null case; the next alias behaves the
     * same way.
     */
    public static int getDeviceThemeColor(ICAFDevice device) {
        return getThemeColor(device);
    }

    public static int getDeviceColor(ICAFDevice device) {
        return getThemeColor(device);
    }

    /**
     * This alias and the int-pair aliases below return getThemeColor(type, sub) unchanged.
     */
    public static int getCategoryThemeColor(int type, int sub) {
        return getThemeColor(type, sub);
    }

    public static int resolveColor(int type, int sub) {
        return getThemeColor(type, sub);
    }

    public static int getResId(int type, int sub) {
        return getThemeColor(type, sub);
    }

    public static int getSpacing(int type, int sub) {
        return getThemeColor(type, sub);
    }

    /** The scale's theme colour, the app's default. */
    public static int getDefaultThemeColor() {
        return ColorUtils.getColor(R.color.colorPrimary);
    }

    /** The theme colour of the module now open (the scale's until a module page sets its own). */
    public static int getThemeColor() {
        // Unlike the overloads, this reads state held by ICAFCommonlyCenter, so two calls can
        // differ if the open module's theme params change between them.
        return ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor();
    }

    /**
     * Follows the open module through getThemeColor(), not a fixed module.
     */
    public static int getTintColor() {
        return getThemeColor();
    }

    /**
     * This alias and the next two return the same value as getDefaultThemeColor.
     */
    public static int getDefaultResId() {
        return getDefaultThemeColor();
    }

    public static int getDefaultPeriod() {
        return getDefaultThemeColor();
    }

    public static int getDefaultTint() {
        return getDefaultThemeColor();
    }

    /** The skipping rope's theme colour. */
    public static int getDefaultColor() {
        // The same colour byModule picks for type 3, read here without a device or type.
        return ColorUtils.getColor(R.color.colorPrimaryRope);
    }

    /**
     * This alias and the three after it return getDefaultColor's value.
     */
    public static int getDefaultTextColor() {
        return getDefaultColor();
    }

    public static int getPrimaryColor() {
        return getDefaultColor();
    }

    public static int getSkipThemeColor() {
        return getDefaultColor();
    }

    public static int getDefaultSpacing() {
        return getDefaultColor();
    }

    /** The girth ruler's theme colour. */
    public static int getActiveColor() {
        return ColorUtils.getColor(R.color.colorPrimaryGirth);
    }

    /**
     * type and sub are ignored, so every module gets the same dialog style.
     */
    public static int getThemeDialogResId(int type, int sub) {
        return R.style.Theme_FitdaysPro_Dialog;
    }

    public static int getDialogTheme(int type, int sub) {
        return getThemeDialogResId(type, sub);
    }

    public static int getEditTextBackgroundRes(int type, int sub) {
        // Also ignores type and sub; the two aliases below return this same drawable id.
        return R.drawable.icm_edit_bg_light;
    }

    public static int getEditTextBackground(int type, int sub) {
        return getEditTextBackgroundRes(type, sub);
    }

    public static int getEditInputBg(int type, int sub) {
        return getEditTextBackgroundRes(type, sub);
    }

    /** The module's checked-box icon. */
    public static int getCheckboxIcon(int type, int sub) {
        // type and sub are ignored, so every module gets the same checked icon.
        return R.drawable.ic_icm_svg_height_check;
    }

    /** Check box button: the module's checked icon when checked, the empty box otherwise. */
    public static Drawable getCheckBoxDrawable(int type, int sub) {
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, ColorUtils.getDrawable(getCheckboxIcon(type, sub)));
        // The empty state set goes in last; added before the checked entry, it would always match
        // first and the checked icon would never show.
        drawable.addState(new int[]{}, ColorUtils.getDrawable(R.drawable.ic_icm_svg_skip_no_check));
        return drawable;
    }

    /** Shows the rope's checked or empty box icon. */
    public static void setCheckState(ImageView view, boolean checked) {
        // Passes the rope's pair (3, 0), though getCheckboxIcon gives the same icon for any pair.
        view.setImageResource(checked ? getCheckboxIcon(3, 0) : R.drawable.ic_icm_svg_skip_no_check);
    }

    public static void setChecked(ImageView view, boolean checked) {
        setCheckState(view, checked);
    }

    /** Filled rectangle with every corner rounded by radiusPx. */
    public static GradientDrawable createRoundDrawable(int color, float radiusPx) {
        // A new drawable each call, so setting a colour or radius on the result changes no other
        // view's background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(int color, float radiusPx) {
        return createRoundDrawable(color, radiusPx);
    }

    public static GradientDrawable createRoundRectDrawable(int color, float radiusPx) {
        return createRoundDrawable(color, radiusPx);
    }

    public static GradientDrawable createRoundedBackground(int color, float radiusPx) {
        return createRoundDrawable(color, radiusPx);
    }

    public static GradientDrawable createRoundBackground(int color, float radiusPx) {
        return createRoundDrawable(color, radiusPx);
    }

    /** Plain filled rectangle. */
    public static GradientDrawable createSolidDrawable(int color) {
        // A radius of 0 gives square corners.
        return createRoundDrawable(color, 0);
    }

    public static GradientDrawable createColorDrawable(int color) {
        // Gives a filled oval, the same as createOvalDrawable, not a rectangle.
        return createOvalDrawable(color);
    }

    /** Filled circle (oval fitting the view). */
    public static GradientDrawable createOvalDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // With no size set, the oval stretches to the bounds it is drawn in: a square view gives a
        // circle, a wide one an ellipse.
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createBackground(int color) {
        return createOvalDrawable(color);
    }

    public static GradientDrawable createThemeBackground(int color) {
        return createOvalDrawable(color);
    }

    public static GradientDrawable createColorBackground(int color) {
        return createOvalDrawable(color);
    }

    public static GradientDrawable createGradientDrawable(int color) {
        return createOvalDrawable(color);
    }

    /** Filled circle of the given pixel size. */
    public static GradientDrawable createDotDrawable(int color, int sizePx) {
        GradientDrawable drawable = createOvalDrawable(color);
        // setSize sets the intrinsic size, which holders that size themselves from the drawable
        // use; 24 gives a 24 by 24 circle.
        drawable.setSize(sizePx, sizePx);
        return drawable;
    }

    /** Top corners rounded (top = true) or bottom corners rounded (top = false), radius in dp. */
    public static GradientDrawable createCornerDrawable(int color, float radiusDp, boolean top) {
        // Converted to pixels once here, because createCornersDrawable takes pixels.
        float r = DensityUtils.convertDpToPixel(radiusDp);
        // With top = true and r = 8 the radii are (8, 8, 0, 0), rounding top-left and top-right;
        // top = false gives (0, 0, 8, 8).
        return createCornersDrawable(color, top ? r : 0, top ? r : 0, top ? 0 : r, top ? 0 : r);
    }

    public static GradientDrawable createCornerBackground(int color, float radiusDp, boolean top) {
        return createCornerDrawable(color, radiusDp, top);
    }

    public static GradientDrawable halfRoundedDrawable(int color, float radiusDp, boolean top) {
        return createCornerDrawable(color, radiusDp, top);
    }

    /** All four corners rounded by radiusDp (0 gives a plain rectangle); the flag is unused. */
    public static GradientDrawable roundedDrawable(int color, float radiusDp, boolean unused) {
        // Unlike createRoundDrawable, the radius here is in dp and is converted to pixels first.
        return createRoundDrawable(color, DensityUtils.convertDpToPixel(radiusDp));
    }

    public static GradientDrawable createSolidBackground(int color, float radiusDp, boolean unused) {
        return roundedDrawable(color, radiusDp, unused);
    }

    /** Left corners rounded (left = true) or right corners rounded (left = false), radius in dp. */
    public static GradientDrawable createSideRoundedDrawable(int color, float radiusDp, boolean left) {
        float r = DensityUtils.convertDpToPixel(radiusDp);
        // left = true gives (r, 0, 0, r), rounding top-left and bottom-left; left = false gives
        // (0, r, r, 0).
        return createCornersDrawable(color, left ? r : 0, left ? 0 : r, left ? 0 : r, left ? r : 0);
    }

    /** Corner radii in pixels, clockwise from top-left. */
    public static GradientDrawable createCornersDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // setCornerRadii takes eight values, an x and a y radius for each corner in the order
        // top-left, top-right, bottom-right, bottom-left, so each radius is written twice to keep
        // the corners circular.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    /** Filled rectangle with a stroke; radiusPx rounds the corners (half the size gives a circle). */
    public static GradientDrawable createStrokeDrawable(int fillColor, int strokeWidthPx, int strokeColor, float radiusPx) {
        // Fill and radius come from createRoundDrawable, and the stroke follows the same rounded
        // outline.
        GradientDrawable drawable = createRoundDrawable(fillColor, radiusPx);
        drawable.setStroke(strokeWidthPx, strokeColor);
        return drawable;
    }

    public static GradientDrawable createStrokeRoundRectDrawable(int fillColor, int strokeWidthPx, int strokeColor, float radiusPx) {
        return createStrokeDrawable(fillColor, strokeWidthPx, strokeColor, radiusPx);
    }

    public static GradientDrawable createStrokeBackground(int fillColor, int strokeWidthPx, int strokeColor, float radiusPx) {
        return createStrokeDrawable(fillColor, strokeWidthPx, strokeColor, radiusPx);
    }

    public static GradientDrawable createStrokeCircleDrawable(int fillColor, int strokeWidthPx, int strokeColor, float radiusPx) {
        GradientDrawable drawable = createStrokeDrawable(fillColor, strokeWidthPx, strokeColor, radiusPx);
        // The intrinsic size is twice the radius, so 12 px gives 24 by 24 with the corners meeting
        // in a circle; the cast truncates, so 12.3 px gives 24, not 24.6.
        drawable.setSize((int) (radiusPx * 2), (int) (radiusPx * 2));
        return drawable;
    }

    public static GradientDrawable createBorderedDrawable(int fillColor, int strokeWidthPx, int strokeColor, float radiusPx) {
        return createStrokeCircleDrawable(fillColor, strokeWidthPx, strokeColor, radiusPx);
    }

    /** Chart fill under a line: the colour fading from half alpha at the top to transparent. */
    public static GradientDrawable createFillDrawable(int color) {
        // The first colour in the array sits at the top and the second at the bottom; opaque red
        // starts as half-alpha red and fades to nothing.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{applyAlpha(0.5f, color), Color.TRANSPARENT});
    }

    public static GradientDrawable createGradientFill(int color) {
        return createFillDrawable(color);
    }

    /** The colour with its alpha replaced by alpha (0..1) of full. */
    public static int applyAlpha(float alpha, int color) {
        // Math.round turns 0.5 into 128 (127.5 rounds up), 1 into 255 and 0 into 0; the colour's
        // own alpha is replaced, not multiplied.
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int adjustAlpha(float alpha, int color) {
        return applyAlpha(alpha, color);
    }

    public static int withAlpha(float alpha, int color) {
        return applyAlpha(alpha, color);
    }

    /** Checked (selected) state uses checkedColor, every other state normalColor. */
    public static ColorStateList createColorStateList(int checkedColor, int normalColor) {
        // State rows are matched in order and the empty row matches every state, so it must stay
        // last or checkedColor would never apply.
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkedColor, normalColor});
    }

    public static void tintImage(int color, ImageView view) {
        // A single-colour tint list looks the same in every state, and it replaces any tint set
        // before.
        view.setImageTintList(ColorStateList.valueOf(color));
    }

    public static void setImageTint(int color, ImageView view) {
        tintImage(color, view);
    }

    public static void applyTint(int color, ImageView view) {
        tintImage(color, view);
    }

    public static void tintIcon(int color, ImageView view) {
        tintImage(color, view);
    }

    public static void setSvgColor(int color, ImageView view) {
        tintImage(color, view);
    }

    /**
     * With no views given, nothing is tinted; each view gets its own tintImage call.
     */
    public static void tint(int color, ImageView... views) {
        for (ImageView view : views) {
            tintImage(color, view);
        }
    }

    public static void setClickListener(View.OnClickListener listener, View view) {
        // Unlike setOnClickListenerSafe, this calls straight into view with no null check.
        view.setOnClickListener(listener);
    }

    public static void setOnClickListenerSafe(View.OnClickListener listener, View view) {
        // A null view is skipped and no listener is set.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void bindClickListener(View.OnClickListener listener, View view) {
        view.setOnClickListener(listener);
    }

    /**
     * Sets the same listener instance on each view in order; an empty array does nothing.
     */
    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public static void bindClickListeners(View.OnClickListener listener, View... views) {
        setOnClickListeners(listener, views);
    }

    /** Position of item in the bottom navigation's menu, or -1. */
    public static int indexOfMenuItem(BottomNavigationView navigationView, MenuItem item) {
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Compared by identity, so item must be the instance from this view's own menu; an
            // equal-looking item from another menu gives -1.
            if (menu.getItem(i) == item) {
                return i;
            }
        }
        // An empty menu also gives -1.
        return -1;
    }

    public static int indexOf(BottomNavigationView navigationView, MenuItem item) {
        return indexOfMenuItem(navigationView, item);
    }

    public static int getItemIndex(BottomNavigationView navigationView, MenuItem item) {
        return indexOfMenuItem(navigationView, item);
    }
}
