/*
 * Draws a text view as a button whose background, border, text color and optional icon come from
 * styled attributes or setters. The constructor reads the attributes and picks enabled or disabled
 * colors through refreshColors. The first onMeasure with a nonzero height records the size and
 * calls refreshLayout once, which sets the font, loads an SVG icon as a compound drawable, fixes
 * gravity and builds the background. updateBackground rebuilds the background from the current
 * colors, and onTouchEvent swaps those colors for pressed ones while a finger is down. onDraw
 * shifts the canvas so icon and text sit together at the stored gravity.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;

import com.caverock.androidsvg.SVG;

public class ICMTextButton extends AppCompatTextView {
    /**
     * Bounds of the whole view in its own coordinates, reset on every measure pass.
     */
    public final Rect hitRect = new Rect();
    public int bgColor;
    public int bgColorDisabled = Color.parseColor("#CED6DE");
    public int bgColorPress;
    public int borderColor;
    public int borderColorDisabled = Color.parseColor("#CED6DE");
    public int borderColorPress;
    public int borderWidth;
    /**
     * In refreshLayout, 0 forces square corners and 1 a radius equal to the larger measured side;
     * other values keep radians as set.
     */
    public int buttonShape;

    /**
     * Selects which corners buildCornerRadii rounds; 0 and values outside 1..14 round all four.
     */
    public int cornerType;

    /**
     * Colors updateBackground actually paints; refreshColors and onTouchEvent switch them between
     * the normal, disabled and pressed values.
     */
    public int currentBgColor;
    public int currentBorderColor;

    /**
     * Dash length and gap for the plain stroke; with both at 0 the stroke is a solid line.
     */
    public int dashWidth;
    public int dashGap;
    /**
     * Lets onMeasure run refreshLayout only once, on the first pass with a nonzero height.
     */
    public boolean needsInit = true;
    /**
     * Null until updateBackground builds it from the foreground start, center and end colors; an
     * empty array means a solid fill with currentBgColor.
     */
    public int[] foregroundColors; // 只用于背景渐变，不影响文字色
    /**
     * Same life cycle for the border: empty selects a single drawable with a plain stroke,
     * non-empty selects the ring layer.
     */
    public int[] borderColors;
    public int textColor;
    public int textColorDisabled = Color.parseColor("#FFFFFF");
    public int textColorPress;
    /**
     * Corner radius in pixels, also passed as the gradient radius for radial fills.
     */
    public int radians;
    /**
     * Last measured size; updateBackground does nothing while either value is 0.
     */
    public int viewWidth;
    public int viewHeight;
    public String svgPath;          // SVG-like assets path
    /**
     * Icon size in pixels; -1 means take the SVG document size as dp.
     */
    public int iconWidth;
    public int iconHeight;
    /**
     * Gravity asked for through attributes or setGravity, kept apart from the gravity
     * refreshLayout applies so onDraw can place the icon-and-text group; -1 means none was given.
     */
    public int gravity;
    public int iconTint = 0;        // 0=no tint
    public String fontPath;
    public int iconPosition = 0; // 0=left, 1=top, 2=right, 3=bottom
    public int foregroundStartColor, foregroundCenterColor, foregroundEndColor;
    public int gradientOrientation;
    public int gradientType;
    public int borderStartColor, borderCenterColor, borderEndColor;
    public int borderOrientation;
    /**
     * True when any compound drawable is present; onDraw only shifts the canvas in that case.
     */
    public boolean hasDrawables;
    /**
     * Advance width and ink height of the text, filled by measureTextBounds so onDraw can size the
     * icon-and-text group.
     */
    public float textWidth;
    public float textHeight;

    public ICMTextButton(Context context) {
        this(context, null);
    }

    public ICMTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by index from the styleable array, which is then recycled. Without
     * attributes only the text colors are set, so pressed text matches normal text. refreshColors
     * runs last, but its background step waits for a measured size.
     */
    public ICMTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICMTextButton);
            bgColor = a.getColor(1, Color.LTGRAY);
            bgColorPress = a.getColor(4, Color.TRANSPARENT);
            bgColorDisabled = a.getColor(3, 0xFFCED6DE);
            borderWidth = a.getDimensionPixelOffset(16, 0);
            borderColor = a.getColor(7, Color.TRANSPARENT);
            borderColorPress = a.getColor(9, borderColor);
            borderColorDisabled = a.getColor(8, Color.TRANSPARENT);
            dashWidth = a.getDimensionPixelOffset(10, 0);
            dashGap = a.getDimensionPixelOffset(11, 0);
            foregroundStartColor = a.getColor(21, Color.TRANSPARENT);
            foregroundCenterColor = a.getColor(20, Color.TRANSPARENT);
            foregroundEndColor = a.getColor(19, Color.TRANSPARENT);
            gradientOrientation = a.getInteger(22, 0);
            gradientType = a.getInteger(23, 0);
            borderStartColor = a.getColor(14, Color.TRANSPARENT);
            borderCenterColor = a.getColor(13, Color.TRANSPARENT);
            borderEndColor = a.getColor(12, Color.TRANSPARENT);
            borderOrientation = a.getInteger(15, 0);
            // Pressed and normal text colors default to whatever color the TextView took from its
            // own attributes in super.
            textColorPress = a.getColor(32, getCurrentTextColor());
            textColorDisabled = a.getColor(31, Color.WHITE);
            // Default corner radius is 4dp, converted with dpToPx.
            radians = a.getDimensionPixelOffset(24, dpToPx(4));
            cornerType = a.getInteger(17, 0);
            buttonShape = a.getInteger(25, 0);
            textColor = getCurrentTextColor();
            svgPath = a.getString(29);
            iconWidth = a.getDimensionPixelOffset(30, -1);
            iconHeight = a.getDimensionPixelOffset(27, -1);
            iconTint = a.getColor(26, 0);
            gravity = a.getInt(0, -1);
            iconPosition = a.getInt(28, 0);
            fontPath = a.getString(18);
            a.recycle();
        } else {
            textColor = getCurrentTextColor();
            textColorPress = textColor;
        }
        refreshColors();
    }

    // GradientDrawable.Orientation 转换
    public static GradientDrawable.Orientation toOrientation(int gradientOrientation) {
        // Maps the stored int to an orientation; 4 and any unlisted value fall back to
        // top-to-bottom.
        switch (gradientOrientation) {
            case 0:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 1:
                return GradientDrawable.Orientation.TR_BL;
            case 2:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 3:
                return GradientDrawable.Orientation.BR_TL;
            case 5:
                return GradientDrawable.Orientation.BL_TR;
            case 6:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 7:
                return GradientDrawable.Orientation.TL_BR;
        }
        return GradientDrawable.Orientation.TOP_BOTTOM;
    }

    /**
     * Rounds to the nearest pixel: 4dp at density 2.75 gives 11.0 + 0.5 = 11.5, which truncates to
     * 11.
     */
    public final int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Turns three optional colors into the array GradientDrawable expects, treating transparent as
     * unset. For a linear or radial fill, start and end alone give {start, end}; with gradientType
     * 2 the same input gives {start, end, start}, so the sweep ends on the color it began with.
     * All three unset returns an empty array, which updateBackground reads as no gradient.
     */
    public final int[] buildColors(int start, int center, int end) {
        if (gradientType == 2) {
            // sweep: 首尾同色闭合
            if (start != Color.TRANSPARENT && center != Color.TRANSPARENT && end != Color.TRANSPARENT) {
                return new int[]{start, center, end, start};
            } else if (start != Color.TRANSPARENT && end != Color.TRANSPARENT) {
                return new int[]{start, end, start};
            } else if (start == Color.TRANSPARENT && center == Color.TRANSPARENT && end == Color.TRANSPARENT) {
                return new int[]{};
            }
        } else {
            // linear / radial: 2 或 3
            if (start != Color.TRANSPARENT && center != Color.TRANSPARENT && end != Color.TRANSPARENT) {
                return new int[]{start, center, end};
            } else if (start != Color.TRANSPARENT && end != Color.TRANSPARENT) {
                return new int[]{start, end};
            } else if (start == Color.TRANSPARENT && center == Color.TRANSPARENT && end == Color.TRANSPARENT) {
                return new int[]{};
            }
        }
        // 兜底：防止有一个不透明但没选全
        return new int[]{start, center, end};
    }

    /**
     * Radii come in x,y pairs per corner, so cornerType 5 with radius 12 gives
     * {12,12,12,12,0,0,0,0} and rounds only the top edge.
     */
    public final float[] buildCornerRadii(float radius) {
        // 0: top-left(x), 1: top-left(y)
        // 2: top-right(x), 3: top-right(y)
        // 4: bottom-right(x), 5: bottom-right(y)
        // 6: bottom-left(x), 7: bottom-left(y)
        switch (cornerType) {
            case 1:
                // 左上
                return new float[]{radius, radius, 0, 0, 0, 0, 0, 0};
            case 2:
                // 右上
                return new float[]{0, 0, radius, radius, 0, 0, 0, 0};
            case 3:
                // 右下
                return new float[]{0, 0, 0, 0, radius, radius, 0, 0};
            case 4:
                // 左下
                return new float[]{0, 0, 0, 0, 0, 0, radius, radius};
            case 5:
                // 左上 右上
                return new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
            case 6:
                // 右下左下
                return new float[]{0, 0, 0, 0, radius, radius, radius, radius};
            case 7:
                // 左上，左下
                return new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
            case 8:
                // 右上，右下
                return new float[]{0, 0, radius, radius, radius, radius, 0, 0};
            case 9:
                // 除左上
                return new float[]{0, 0, radius, radius, radius, radius, radius, radius};
            case 10:
                // 除右上
                return new float[]{radius, radius, 0, 0, radius, radius, radius, radius};
            case 11:
                // 除右下
                return new float[]{radius, radius, radius, radius, 0, 0, radius, radius};
            case 12:
                // 除左下
                return new float[]{radius, radius, radius, radius, radius, radius, 0, 0};
            case 13:
                // 左上，右下
                return new float[]{radius, radius, 0, 0, radius, radius, 0, 0};
            case 14:
                // 右上，左下
                return new float[]{0, 0, radius, radius, 0, 0, radius, radius};
            default:
                return new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        }
    }

    // ---------- 布局相关 ----------
    public final void refreshLayout() {
        // Shape 1 uses the measured size, so it needs a measure pass first; before that viewWidth
        // and viewHeight are 0 and the radius becomes 0.
        switch (buttonShape) {
            case 0:
                radians = 0;
                break;
            case 1:
                radians = Math.max(viewWidth, viewHeight);
                break;
        }
        // Without a font path, a default font name from resources is applied.
        if (!TextUtils.isEmpty(fontPath)) {
            FontUtils.applyFont(this, fontPath);
        } else {
            FontUtils.applyFont(this, ColorUtils.getString(R.string.gravity_bold));
        }
        // Each call reloads the SVG and replaces the compound drawables.
        if (!TextUtils.isEmpty(svgPath)) {
            try {
                // 1. 读取 SVG
                SVG svg = SVG.getFromAsset(getContext().getAssets(), svgPath);
                // An unset size takes the document size as dp: a 24-unit document at density 3
                // becomes 72 px, and that value is kept for later calls.
                if (iconWidth == -1) iconWidth = dpToPx(svg.getDocumentWidth());
                if (iconHeight == -1) iconHeight = dpToPx(svg.getDocumentHeight());
                // 2. 按图标像素尺寸设置文档宽高 (an empty document throws IllegalArgumentException)
                svg.setDocumentWidth((float) iconWidth);
                svg.setDocumentHeight((float) iconHeight);
                PictureDrawable pd = new PictureDrawable(svg.renderToPicture());
                Drawable drawable;
                // The tint is applied to a bitmap copy of the rendered picture.
                if (iconTint != 0) {
                    // 给图标上色
                    Bitmap bmp = DensityUtils.drawableToBitmap(pd);
                    BitmapDrawable bd = new BitmapDrawable(getContext().getResources(), bmp);
                    bd.setTint(iconTint);
                    drawable = bd;
                } else {
                    drawable = pd;
                }
                // setCompoundDrawables uses these bounds as they are, so they must be set before
                // it is called.
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                switch (iconPosition) {
                    case 0:
                        // 图标在左边
                        setCompoundDrawables(drawable, null, null, null);
                        break;
                    case 1:
                        // 图标在上
                        setCompoundDrawables(null, drawable, null, null);
                        break;
                    case 2:
                        // 图标在右
                        setCompoundDrawables(null, null, drawable, null);
                        break;
                    case 3:
                        // 图标在下
                        setCompoundDrawables(null, null, null, drawable);
                        break;
                    default: // 0 左侧
                        setCompoundDrawables(drawable, null, null, null);
                        break;
                }
                hasDrawables = true;
            } catch (Exception ignore) {
            }

        }
        // Checks left, top, right and bottom in that order, so drawables from setImageRes or XML
        // count too, and the first one found decides the gravity. Text is pushed toward the icon
        // side here, and onDraw then moves the whole group to the requested gravity.
        if (getCompoundDrawables()[0] != null) {
            hasDrawables = true;
            super.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            measureTextBounds();
        } else if (getCompoundDrawables()[1] != null) {
            hasDrawables = true;
            super.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            measureTextBounds();
        } else if (getCompoundDrawables()[2] != null) {
            hasDrawables = true;
            super.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            measureTextBounds();
        } else if (getCompoundDrawables()[3] != null) {
            hasDrawables = true;
            super.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            measureTextBounds();
        } else {
            hasDrawables = false;
        }
        // Runs last so a shape change is reflected in the corner radius.
        updateBackground();
    }

    /**
     * textWidth is the advance width and textHeight the tight ink height of the text. When either
     * is 0 the icon padding is dropped, so an icon-only button is not offset by empty spacing.
     */
    public final void measureTextBounds() {
        final Rect textBounds = new Rect(); // 文字真实占用矩形
        textWidth = getPaint().measureText(getText().toString());
        // 纯文字高度
        getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), textBounds);
        textHeight = textBounds.height();
        if (textWidth == 0 || textHeight == 0) {
            setCompoundDrawablePadding(0);
        }
    }

    // ---------- 颜色 / 背景 ----------
    public final void refreshColors() {
        // Also called by setEnabled, so the disabled colors apply whenever the state flips;
        // pressed colors are set only in onTouchEvent.
        if (isEnabled()) {
            currentBgColor = bgColor;
            currentBorderColor = borderColor;
            setTextColor(textColor);
        } else {
            currentBgColor = bgColorDisabled;
            currentBorderColor = borderColorDisabled;
            setTextColor(textColorDisabled);
        }
        updateBackground();
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBgColorDisabled() {
        return bgColorDisabled;
    }

    public int getBgColorPress() {
        return bgColorPress;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderColorDisabled() {
        return borderColorDisabled;
    }

    public int getBorderColorPress() {
        return borderColorPress;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getButtonShape() {
        return buttonShape;
    }

    public int getRadians() {
        return radians;
    }

    public int getTextColorDisabled() {
        return textColorDisabled;
    }

    public int getTextColorPress() {
        return textColorPress;
    }

    @SuppressLint("NewApi")
    public final void updateBackground() {
        // Nothing can be drawn before the first measure, so calls made during construction return
        // here and onMeasure's refreshLayout builds the background instead.
        if (viewWidth == 0 || viewHeight == 0) return;
        if (borderColors == null) {
            borderColors = buildColors(borderStartColor, borderCenterColor, borderEndColor);
        }
        if (foregroundColors == null) {
            foregroundColors = buildColors(foregroundStartColor, foregroundCenterColor, foregroundEndColor);
        }
        // With an empty border array, one GradientDrawable carries both the fill and the stroke,
        // using currentBorderColor and the dash settings.
        if (borderColors.length <= 0) {
            // 无渐变描边：直接背景
            final GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (foregroundColors.length > 0) {
                drawable.setColors(foregroundColors);
            } else {
                drawable.setColor(currentBgColor);
            }
            drawable.setStroke(borderWidth, currentBorderColor, dashWidth, dashGap);
            drawable.setGradientType(gradientType);
            drawable.setOrientation(toOrientation(gradientOrientation));
            drawable.setCornerRadii(buildCornerRadii(radians));
            // Used only when gradientType is radial; the corner radius doubles as the gradient
            // radius.
            drawable.setGradientRadius(this.radians);
            drawable.setDither(true);
            setBackground(drawable);
            return;
        }
        // 有渐变描边：外环
        final GradientDrawable ring = new GradientDrawable();
        // With border gradient colors, this layer fills the whole shape with the border gradient
        // and InnerBorderDrawable clears its middle, leaving a ring.
        ring.setShape(GradientDrawable.RECTANGLE);
        ring.setColors(borderColors);
        ring.setGradientType(gradientType);
        ring.setOrientation(toOrientation(borderOrientation));
        ring.setCornerRadii(buildCornerRadii(radians));
        ring.setDither(true);
        // The cleared area uses radii reduced by borderWidth·π/4 to follow the inset edge: radius
        // 20 with a 4 px border gives 20 − 3.14 ≈ 16.86.
        Drawable outer = new InnerBorderDrawable(
                ring,
                borderWidth,
                buildCornerRadii((float) ((float) radians - borderWidth * (Math.PI / 4)))
        );
        // 内填充：透明描边使填充向内收缩
        final GradientDrawable inner = new GradientDrawable();
        inner.setShape(GradientDrawable.RECTANGLE);
        if (foregroundColors.length > 0) {
            inner.setColors(foregroundColors);
        } else {
            inner.setColor(currentBgColor);
        }
        inner.setStroke(borderWidth * 2, Color.TRANSPARENT);
        inner.setGradientType(gradientType);
        inner.setOrientation(toOrientation(gradientOrientation));
        // The same reduced radii as the ring's cleared area, so the fill and the ring follow one
        // curve.
        inner.setCornerRadii(buildCornerRadii((float) ((float) radians - borderWidth * (Math.PI / 4))));
        inner.setDither(true);
        // The ring comes first, so the fill is drawn on top of it.
        Drawable[] layers = new Drawable[]{outer, inner};
        setBackground(new LayerDrawable(layers));
    }

    // ---------- 触摸 ----------
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-clickable buttons get plain TextView handling and keep their current
        // colors.
        if (!isEnabled() || !isClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pressed color of 0 counts as unset, so the normal color stays on press; the
                // pressed text color is applied either way.
                if (bgColorPress != 0) currentBgColor = bgColorPress;
                if (borderColorPress != 0) currentBorderColor = borderColorPress;
                setTextColor(textColorPress);
                updateBackground();
                super.onTouchEvent(event);   // 把 ACTION_DOWN 交给父类，保证后续事件能回来
                return true;                 // 表示已消费事件，后续事件会继续回来
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel restore the normal enabled colors; move events reach only the
                // TextView handler.
                currentBgColor = bgColor;
                currentBorderColor = borderColor;
                setTextColor(textColor);
                updateBackground();
                break;
        }
        // On ACTION_UP the TextView handler calls performClick, so the listener fires once.
        return super.onTouchEvent(event);
    }

    // ---------- 公开方法 ----------
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean performClick() {
        // Calls to performClick on this view, including the platform's own, reach the listener.
        return super.performClick();
    }

    /**
     * When a compound drawable is present, refreshLayout has pushed the text and icon to one edge,
     * so this shifts the canvas by the free space to put the group at the stored gravity before
     * TextView draws. For a left icon, a width of 300, text 100, drawable padding 8, icon 24 and
     * paddings 16 + 16 give allWidth 164, and the default center case shifts by (300 − 164) / 2 =
     * 68.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (!hasDrawables) {
            super.onDraw(canvas);
            return;
        }
        final Drawable[] compoundDrawables = getCompoundDrawables();
        if (compoundDrawables[0] != null) {
            int drawableWidth = compoundDrawables[0].getIntrinsicWidth();
            float allWidth = textWidth + getCompoundDrawablePadding() + drawableWidth + getPaddingLeft() + getPaddingRight();
            // Compared as whole values, so unlisted combinations and the -1 default take the
            // center branch.
            switch (gravity) {
                case Gravity.RIGHT:
                case Gravity.END:
                case Gravity.RIGHT | Gravity.CENTER_VERTICAL:
                case Gravity.END | Gravity.CENTER_VERTICAL:
                    canvas.translate(getWidth() - allWidth, 0);
                    break;
                case Gravity.LEFT | Gravity.CENTER_VERTICAL:
                case Gravity.LEFT:
                case Gravity.START:
                case Gravity.START | Gravity.CENTER_VERTICAL:
                    canvas.translate(0, 0);
                    break;
                case Gravity.CENTER_VERTICAL:
                case Gravity.CENTER_HORIZONTAL:
                case Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL:
                default:
                    canvas.translate((getWidth() - allWidth) / 2, 0);
                    break;
            }
        } else if (compoundDrawables[1] != null) {
            // With a top icon the text is aligned to the top, so the shift is vertical and uses
            // textHeight.
            int drawableHeight = compoundDrawables[1].getIntrinsicHeight();

            float allHeight = textHeight + getCompoundDrawablePadding() + drawableHeight + getPaddingTop() + getPaddingBottom();
            switch (gravity) {
                case Gravity.BOTTOM:
                case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
                    canvas.translate(0, getHeight() - allHeight);
                    break;
                case Gravity.CENTER:
                default:
                    canvas.translate(0, (getHeight() - allHeight) / 2);
                    break;
            }
        } else if (compoundDrawables[2] != null) {
            // With a right icon the text sits at the end, so the shifts are negative and move the
            // group back toward the start.
            int drawableWidth = compoundDrawables[2].getIntrinsicWidth();
            float allWidth = textWidth + getCompoundDrawablePadding() + drawableWidth + getPaddingLeft() + getPaddingRight();
            switch (gravity) {
                case Gravity.LEFT:
                case Gravity.START:
                    canvas.translate(-(getWidth() - allWidth), 0);
                    break;
                default:
                    canvas.translate(-(getWidth() - allWidth) / 2, 0);
            }
        } else if (compoundDrawables[3] != null) {

            // A bottom icon mirrors the top case with a negative vertical shift.
            int drawableHeight = compoundDrawables[3].getIntrinsicHeight();
            float allHeight = textHeight + getCompoundDrawablePadding() + drawableHeight + getPaddingTop() + getPaddingBottom();
            switch (gravity) {
                case Gravity.TOP:
                case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
                    canvas.translate(0, -(getHeight() - allHeight));
                    break;
                case Gravity.CENTER:
                default:
                    canvas.translate(0, -(getHeight() - allHeight) / 2);
                    break;
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Records the measured size for the background and shape, then runs the one-time layout setup.
     * Later passes only update the size fields; the background is rebuilt on the next
     * updateBackground call.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        hitRect.set(0, 0, viewWidth, viewHeight);
        if (needsInit && viewHeight != 0) {
            refreshLayout();
            needsInit = false;
        }
    }

    /**
     * Clearing the foreground array makes updateBackground use this solid color instead of any
     * gradient.
     */
    public void setBgColor(int color) {
        bgColor = color;
        currentBgColor = bgColor;
        foregroundColors = new int[]{};
        updateBackground();
    }

    /**
     * Only stored; it shows once refreshColors copies it, for example through setEnabled(false).
     */
    public void setBgColorDisabled(int color) {
        bgColorDisabled = color;
        updateBackground();
    }

    /**
     * Read on the next ACTION_DOWN; a value of 0 leaves the normal color in place on press.
     */
    public void setBgColorPress(int color) {
        bgColorPress = color;
        updateBackground();
    }

    /**
     * An empty border array drops the gradient ring in favor of a plain stroke in this color.
     */
    public void setBorderColor(int color) {
        borderColor = color;
        currentBorderColor = borderColor;
        borderColors = new int[]{};
        updateBackground();
    }

    public void setBorderColorDisabled(int color) {
        borderColorDisabled = color;
        borderColors = new int[]{};
        updateBackground();
    }

    public void setBorderColorPress(int color) {
        borderColorPress = color;
        borderColors = new int[]{};
        updateBackground();
    }

    /**
     * A non-empty array switches to the ring layer and an empty one back to the plain stroke; null
     * makes the next updateBackground rebuild it from the start, center and end colors.
     */
    public void setBorderGradientColors(int[] colors) {
        this.borderColors = colors;
        updateBackground();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        updateBackground();
    }

    /**
     * Goes through refreshLayout rather than just updateBackground, because the shape overwrites
     * radians.
     */
    public void setButtonShape(int shape) {
        buttonShape = shape;
        refreshLayout();
    }

    /**
     * Also updates the color that refreshColors and touch release restore, not only the one shown
     * now.
     */
    public void setButtonTextColor(int color) {
        textColor = color;
        setTextColor(color);
    }

    public void setCornerType(int corners) {
        cornerType = corners;
        updateBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshColors();
    }

    public void setFont(String path) {
        fontPath = path;
        refreshLayout();
    }

    /**
     * Null makes the next updateBackground rebuild the array from the foreground fields; an empty
     * array selects the solid currentBgColor.
     */
    public void setForegroundColors(int[] colors) {
        foregroundColors = colors;
        updateBackground();
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        this.gravity = gravity;
        refreshLayout();
    }

    /**
     * Places the drawable on top at its intrinsic size; hasDrawables and the icon-side gravity
     * change only when refreshLayout next runs.
     */
    public void setImageRes(@DrawableRes int res) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), res);
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        updateBackground();
    }

    /**
     * A later refreshLayout overwrites this value when buttonShape is 0 or 1.
     */
    public void setRadians(int radians) {
        this.radians = radians;
        updateBackground();
    }

    /**
     * Stored for refreshColors; the text color changes only when that runs while the button is
     * disabled.
     */
    public void setTextColorDisabled(int color) {
        textColorDisabled = color;
        updateBackground();
    }

    /**
     * Read on the next ACTION_DOWN.
     */
    public void setTextColorPress(int color) {
        textColorPress = color;
    }

    // ---------- 内环自定义 Drawable ----------
    public static final class InnerBorderDrawable extends GradientDrawable {
        public final Drawable content;
        public final int inset;
        public final float[] radii;
        /**
         * Opaque white, so the saved layer is composited at full alpha; during the clear step only
         * its transfer mode matters.
         */
        public final Paint paint;
        public final Path path = new Path();
        public final RectF rect = new RectF();

        public InnerBorderDrawable(
                GradientDrawable content,
                int strokeWidth,
                float[] radii
        ) {
            this.content = content;
            this.inset = strokeWidth;
            this.radii = radii;
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setColor(0xFFFFFFFF);
        }

        @SuppressLint("WrongCall")
        @Override
        public final void draw(@NonNull Canvas canvas) {
            // This drawable's own GradientDrawable state is drawn first, beneath the layer.
            super.draw(canvas);
            Rect bounds = getBounds();
            // The content follows this drawable's bounds on every draw.
            content.setBounds(bounds);
            float w = getBounds().width(), h = getBounds().height();
            // The layer lets CLEAR erase only the content drawn into it, not whatever was drawn
            // under the button.
            int layerCount = canvas.saveLayer(0, 0, w, h, paint, Canvas.ALL_SAVE_FLAG);
            // Bounds of 200×60 with a 4 px inset give a cleared rectangle from 5 to 195 across and
            // 5 to 55 down.
            rect.left = getBounds().left + this.inset + 1.0F;
            rect.top = getBounds().top + this.inset + 1.0F;
            rect.right = getBounds().right - this.inset - 1.0F;
            rect.bottom = getBounds().bottom - this.inset - 1.0F;
            path.reset();
            path.addRoundRect(rect, radii, Path.Direction.CW);
            content.draw(canvas);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(path, paint);
            // Reset so the paint does not keep CLEAR mode for the next draw's layer.
            paint.setXfermode(null);
            canvas.restoreToCount(layerCount);
        }
    }
}
