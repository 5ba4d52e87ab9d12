/*
 * Inflates a bottom menu layout into a frame, applies padding from attributes with a 12dp default,
 * and shows or hides its buttons, gaps and checkbox row according to a string menu type read from
 * attributes. Type "2" shows both buttons and the outer gap, type "1" hides the end button, both
 * gaps and the checkbox row, and any other value hides the end button but keeps the middle gap and
 * checkbox row. Clicks on the two buttons and the checkbox row go to listener objects built with
 * this view.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher2;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;

public class ICAFHistoryCommonBottomMenu extends FrameLayout {
    public ICMTextButton btnStart;
    public ICMTextButton btnEnd;
    public View gap_mid;
    public LinearLayoutCompat ckbLL;
    /**
     * Compared as a string: "1" and "2" select their own layouts, and null or any other value
     * selects the default one.
     */
    public String menuType;
    public int paddingLeft;
    public int paddingRight;
    public int paddingBottom;
    public int paddingTop;

    /**
     * Only stores the value and redraws; visibility and widths are chosen once in the constructor
     * and are not recomputed here.
     */
    public void setMenuType(String menuType) {
        this.menuType = menuType;
        this.invalidate();
    }

    public ICAFHistoryCommonBottomMenu(@NonNull Context context) {
        this(context, null);
    }

    public ICAFHistoryCommonBottomMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public static final int DEFAULT_INT = 0;

    public ICAFHistoryCommonBottomMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, defStyleAttr);
        int paddingDefault = DensityUtils.dpToPx(12.0F);

        View view = View.inflate(getContext(), R.layout.icm_layout_history_bottom_menu, this);

        paddingLeft = paddingDefault;
        paddingRight = paddingDefault;
        paddingBottom = paddingDefault;
        paddingTop = paddingDefault;

        // Without attributes, menuType stays null, which falls to the default layout below, and
        // all four paddings keep the 12dp default.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICAFHistoryCommonBottomMenu);
            menuType = ta.getString(4);
            paddingBottom = ta.getDimensionPixelSize(0, paddingDefault);
            paddingTop = ta.getDimensionPixelSize(3, paddingDefault);
            paddingLeft = ta.getDimensionPixelSize(2, paddingDefault);
            paddingRight = ta.getDimensionPixelSize(1, paddingDefault);

            ta.recycle();
        }
        // The padding goes on this frame, so it surrounds the whole inflated layout rather than
        // individual buttons.
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        btnStart = view.findViewById(R.id.btnStart);
        btnEnd = view.findViewById(R.id.btnEnd);
        gap_mid = view.findViewById(R.id.gap_mid);
        ckbLL = view.findViewById(R.id.ckbLL);
        ICMCommonTextView tvAll = view.findViewById(R.id.tv_all);
        AppCompatImageView ivCheckBox = view.findViewById(R.id.iv_checkbox);
        view.findViewById(R.id.gap).setVisibility("2".equals(menuType) ? View.VISIBLE : View.GONE);
        btnEnd.setVisibility("2".equals(menuType) ? View.VISIBLE : View.GONE);
        gap_mid.setVisibility("1".equals(menuType) ? View.GONE : View.VISIBLE);
        ckbLL.setVisibility("1".equals(menuType) ? View.GONE : View.VISIBLE);
        // Start button width: 105dp for type "2", full width for type "1", and 220dp for the
        // default type.
        LinearLayout.LayoutParams params = null;
        if ("2".equals(menuType)) {
            params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(105.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        } else if ("1".equals(menuType)) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // The same params object is also handed to btnStart below, so for type "1" both
            // buttons share one instance.
            btnEnd.setLayoutParams(params);
        } else {
            params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(220.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        }
        btnStart.setLayoutParams(params);


        // Each listener is built with this view plus an integer action code.
        btnStart.setOnClickListener(new ClickDispatcher2(this, 14));
        btnEnd.setOnClickListener(new ClickActionListener(this, 19));
        ckbLL.setOnClickListener(new BottomMenuClickListener(this));
    }

}
