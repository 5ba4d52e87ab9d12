/*
 * A simple list row: init inflates a row layout with left and right text, an arrow icon, and top
 * and bottom lines, then adds it as this frame's only child. The two constructors that take
 * attributes run init through the three-argument one. The context-only constructor calls init
 * directly with no attributes, so every part stays as the layout defines it. The text getters and
 * setters act directly on the two text views.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.fitdayspro.silvergear.R;

public class ICMSimpleListView extends FrameLayout {

    public View topLine, bottomLine;
    public AppCompatImageView arrowIcon;
    public ICMCommonTextView tvLeft, tvRight;

    /**
     * Set only from attributes; without them they stay false and do not reflect the views.
     */
    public boolean showArrow, showTopLine, showBottomLine;

    public ICMSimpleListView(Context context) {
        super(context);
        init(context, null);
    }

    public ICMSimpleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMSimpleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Inflated without a parent and attached by addView below, so the row gets this frame's
        // default layout params.
        View contentView = View.inflate(context, R.layout.icm_common_list_simple_item_layout, null);
        topLine = contentView.findViewById(R.id.top_line);
        bottomLine = contentView.findViewById(R.id.bottom_line);
        tvLeft = contentView.findViewById(R.id.tv_left);
        tvRight = contentView.findViewById(R.id.tv_right);
        arrowIcon = contentView.findViewById(R.id.iv_arrow);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICMSimpleListView);
            // Defaults: both lines hidden, arrow shown.
            showBottomLine = typedArray.getBoolean(0, false);
            showTopLine = typedArray.getBoolean(2, false);
            showArrow = typedArray.getBoolean(1, true);
            typedArray.recycle();
            topLine.setVisibility(showTopLine ? VISIBLE : GONE);
            bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
            arrowIcon.setVisibility(showArrow ? VISIBLE : GONE);
        }
        addView(contentView);
    }


    public String getLeftText() {
        // Returns trimmed text, so whitespace around the string given to setLeftText is not
        // returned.
        return tvLeft.getText().toString().trim();
    }

    public String getRightText() {
        return tvRight.getText().toString().trim();
    }

    public void setLeftText(String leftText) {
        tvLeft.setText(leftText);
    }

    public void setRightText(String rightText) {
        tvRight.setText(rightText);
    }
}
