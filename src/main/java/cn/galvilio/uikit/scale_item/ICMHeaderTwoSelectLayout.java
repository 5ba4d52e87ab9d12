/*
 * Provides a two-tab header. A tap on either side can bold that side's title and show its
 * indicator bar, and it reports the side to a HeaderSelectListener. initView inflates the layout,
 * sets up both click handlers, colours the indicators with the theme colour and selects the left
 * side. With clickJustSend set, callers keep control of the highlight by calling updateSelection
 * themselves. setThemeColor recolours both indicators.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import drawable.DrawableUtils;

public class ICMHeaderTwoSelectLayout extends FrameLayout {

    /**
     * This initialiser runs before the constructor body. initView reads the theme colour again
     * later, so the value from initView is the one used.
     */
    public int themeColor = DrawableUtils.getThemeColor();
    public LinearLayoutCompat leftLayout, rightLayout;

    public ICMCommonTextView leftTitleView, rightTitleView;

    public View leftIndicator, rightIndicator;
    /**
     * When true, taps only notify the listener and do not move the highlight.
     */
    public boolean clickJustSend = false;
    public HeaderSelectListener selectListener;

    public ICMHeaderTwoSelectLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMHeaderTwoSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMHeaderTwoSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View unitView = layoutInflater.inflate(R.layout.icm_view_header_two_select, this, true);

        leftLayout = unitView.findViewById(R.id.ll_left);
        rightLayout = unitView.findViewById(R.id.ll_right);
        leftTitleView = unitView.findViewById(R.id.tv_left_title);
        rightTitleView = unitView.findViewById(R.id.tv_right_title);
        leftIndicator = unitView.findViewById(R.id.v_left);
        rightIndicator = unitView.findViewById(R.id.v_right);

        // Every tap notifies the listener, even if that side is already selected. The highlight
        // moves too, unless clickJustSend is set.
        leftLayout.setOnClickListener(v -> {
            if (!clickJustSend) {
                updateSelection(true);
            }
            // 回调
            if (selectListener != null) {
                selectListener.onSelectChanged(true);
            }
        });

        rightLayout.setOnClickListener(v -> {
            if (!clickJustSend) {
                updateSelection(false);
            }
            // 回调
            if (selectListener != null) {
                selectListener.onSelectChanged(false);
            }
        });
        themeColor = DrawableUtils.getThemeColor();
        updateIndicators();
        // 默认选中左侧
        updateSelection(true);
        // This runs inside the constructor, before a caller can set a listener. A listener set
        // later is not told about this first left selection, so callers should assume the left
        // side is selected at the start.
        if (selectListener != null) {
            selectListener.onSelectChanged(true);
        }
    }

    public void setData(Object o) {
    }

    /**
     * Both indicators get the same rounded drawable with a 1.5dp corner radius. Their visibility
     * alone decides which one is seen.
     */
    public final void updateIndicators() {
        leftIndicator.setBackground(DrawableUtils.createRoundDrawable(themeColor, ViewUtils.dpToPx(1.5f)));
        rightIndicator.setBackground(DrawableUtils.createRoundDrawable(themeColor, ViewUtils.dpToPx(1.5f)));
    }

    /**
     * 更新选中状态样式
     * @param selectLeft
     */
    public final void updateSelection(boolean selectLeft) {

        // INVISIBLE keeps the space of the hidden indicator, unlike GONE, so the titles do not
        // shift when the selection moves.
        leftIndicator.setVisibility(selectLeft ? VISIBLE : INVISIBLE);
        rightIndicator.setVisibility(selectLeft ? INVISIBLE : VISIBLE);

        // The selected side's title is bold and the other is normal, so exactly one title is bold
        // after each call.
        leftTitleView.setTypeface(selectLeft ? Typeface.BOLD : Typeface.NORMAL);
        rightTitleView.setTypeface(selectLeft ? Typeface.NORMAL : Typeface.BOLD);

    }

    /**
     * 改变选中项回调
     */
    public interface HeaderSelectListener {
        /**
         * 选中事件
         * @param leftSelected
         */
        void onSelectChanged(boolean leftSelected);
    }

    /**
     * 设置点击事件是否只进行事件回调
     * @param clickJust
     */
    public void setClickJustSendListener(boolean clickJust) {
        clickJustSend = clickJust;
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks, since both click handlers
     * check for null.
     */
    public void setOnChangeHeaderSelectListener(HeaderSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 设置主题色
     * @param color
     */
    public void setThemeColor(int color) {
        // Only the indicator backgrounds are rebuilt in the new colour, and the title text colours
        // stay the same.
        this.themeColor = color;
        updateIndicators();
    }
}
