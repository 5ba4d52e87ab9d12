/*
 * A two-tab bar that has a left and a right item, each made of a text and an underline. Tapping an
 * item calls updateSelection, which shows the selected side's underline, bolds its text and
 * reports the choice to an optional listener as index 0 for left or 1 for right. The checkable
 * attribute only decides whether the right-hand image is shown. setThemeColor colours both
 * underlines with a rounded background.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import callback.OnCheckedChangeListener;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import drawable.DrawableUtils;

public class ICMTableBar extends RelativeLayout
{
    public static final int DEFAULT_VALUE = 0;

    public ICMTableBar(Context context)
    {
        super(context);
        init(context, null);
    }

    public ICMTableBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMTableBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public View leftLine;
    public View rightLine;

    public LinearLayoutCompat leftContainer;
    public LinearLayoutCompat rightContainer;

    public ICMCommonTextView leftText;
    public ICMCommonTextView rightText;

    /**
     * The field initialiser runs before init, so init starts with the left side selected.
     */
    public boolean leftSelected = true;
    public boolean checkable;

    public final void init(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICMTableBar);

            // Read before inflation, because it sets the visibility of the right image below.
            checkable = a.getBoolean(0, false);

            a.recycle();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.icm_layout_table_bar, this, true);
        leftContainer = view.findViewById(R.id.ll_item_left);
        rightContainer = view.findViewById(R.id.ll_item_right);
        leftText = view.findViewById(R.id.tv_item_left);
        rightText = view.findViewById(R.id.tv_item_right);
        leftLine = view.findViewById(R.id.line_item_left);
        rightLine = view.findViewById(R.id.line_item_right);
        AppCompatImageView ivSelected = view.findViewById(R.id.iv_item_right);
        ivSelected.setVisibility(checkable ? View.VISIBLE : View.GONE);

        leftContainer.setOnClickListener(v -> updateSelection(true));
        rightContainer.setOnClickListener(v -> updateSelection(false));

        // Because leftSelected already starts true, this call returns at the first check and
        // leaves the underlines and typefaces as the layout defines them.
        updateSelection(true);
    }

    public int themeColor;

    public OnCheckedChangeListener onCheckedListener;

    public final void updateSelection(boolean isLeft)
    {
        // Tapping the already selected side does nothing and sends no callback.
        if (leftSelected == isLeft)
        {
            return;
        }
        leftSelected = isLeft;

        // INVISIBLE, not GONE, keeps the hidden underline's space, so the layout does not shift
        // when the selection changes.
        leftLine.setVisibility(isLeft ? View.VISIBLE : View.INVISIBLE);
        rightLine.setVisibility(!isLeft ? View.VISIBLE : View.INVISIBLE);
        leftText.setTypeface(isLeft ? Typeface.BOLD : Typeface.NORMAL);
        rightText.setTypeface(!isLeft ? Typeface.BOLD : Typeface.NORMAL);

        if (onCheckedListener != null)
        {
            // The second argument is always true on this path, because only a real change of side
            // reaches this point.
            onCheckedListener.onCheckedChanged(!isLeft ? 1 : 0, true);
        }
    }

    public void setData(Object data)
    {
    }

    public void setOnCheckedListener(OnCheckedChangeListener onCheckedListener)
    {
        this.onCheckedListener = onCheckedListener;
    }

    public void setThemeColor(int themeColor)
    {
        this.themeColor = themeColor;

        // Both underlines get the same colour with a 1.5 dp corner radius, so the selected one
        // always shows the theme colour.
        leftLine.setBackground(DrawableUtils.createRoundedDrawable(themeColor, ViewUtils.dpToPx(1.5f)));
        rightLine.setBackground(DrawableUtils.createRoundedDrawable(this.themeColor, ViewUtils.dpToPx(1.5f)));
    }
}
