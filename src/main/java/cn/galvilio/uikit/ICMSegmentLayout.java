/*
 * A horizontal segmented control. setTabList builds one clickable tab view per item, puts a plain
 * divider View between neighbours, and tags each child with its position. onMeasure splits the
 * inner width evenly among the tabs after subtracting the divider widths. onLayout places each tab
 * by its tag and each divider right after the tab before it, centred vertically. Clicks,
 * setSelectIndex and setSelectIndexNoEvent all change selectIndex through updateSelection, which
 * also recolours the tabs and hides the dividers beside the selected one.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多标签分段控件, 自适应宽度, 控件高度自定义
 */
public class ICMSegmentLayout extends ViewGroup {

    /**
     * Resolved once when the class is initialised; the constructor and setTabList fall back to
     * these when no attribute or setter supplies a colour.
     */
    public static final int DEFAULT_SELECT_TEXT_COLOR = ColorUtils.getColor(R.color.ic_segment_label_color_pressed);
    public static final int DEFAULT_UNSELECT_TEXT_COLOR = ColorUtils.getColor(R.color.ic_segment_label_color_normal);

    /**
     * 单个分段的背景资源
     */
    public int tabBackground = R.drawable.icm_segment_selector_white;

    /**
     * 选中的分段文本颜色
     */
    @ColorInt
    public int selectTextColor = DEFAULT_SELECT_TEXT_COLOR;

    /**
     * 未选中的分段文本颜色
     */
    @ColorInt
    public int unSelectTextColor = DEFAULT_UNSELECT_TEXT_COLOR;

    /**
     * 分段文字大小
     */
    public float textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
            getResources().getDisplayMetrics());

    /**
     * 分隔条是否显示
     */
    public boolean showDivider = true;

    /**
     * 分隔加的颜色
     */
    @ColorInt
    public int dividerColor = 0xFFA8B2BD;

    /**
     * 分隔线条宽度
     */
    public int dividerWidth = dpToPx(0.5f);

    /**
     * 分隔线上下间隔
     */
    public int dividerPadding = dpToPx(15);

    /**
     * 分段个数
     */
    public int tabCount;

    /**
     * 选择的索引
     */
    public int selectIndex;

    /**
     * 分段选项之间是否可点击
     */
    public boolean tabClickable = true;

    /**
     * 是否可用
     */
    public boolean tabEnable = true;

    /**
     * Tabs in position order, so index i here matches the view's tag and selectIndex. setTabList
     * rebuilds it, and the colour setters and updateSelection read it.
     */
    public final ArrayList<ICMCenterTextView> tabViews = new ArrayList<>();
    /**
     * One shorter than tabViews whenever tabs exist: divider i sits between tab i and tab i+1,
     * which updateSelection relies on when it checks both neighbours.
     */
    public final ArrayList<View> dividerViews = new ArrayList<>();

    public ICMSegmentLayout(@NonNull Context context) {
        this(context, null);
    }

    public ICMSegmentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMSegmentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Attributes are read by position in the IcmSegmentLayout styleable array, and each
            // default matches the field initialiser, so a missing attribute leaves the same value
            // as the no-attrs path.
            TypedArray a = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.IcmSegmentLayout);
            tabBackground = a.getResourceId(0,
                    R.drawable.icm_segment_selector_white);
            selectTextColor = a.getColor(5, DEFAULT_SELECT_TEXT_COLOR);
            unSelectTextColor = a.getColor(6, DEFAULT_UNSELECT_TEXT_COLOR);
            textSize = a.getDimensionPixelSize(7, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                    getResources().getDisplayMetrics()));
            showDivider = a.getBoolean(3, true);
            dividerColor = a.getColor(1, 0xFFA8B2BD);
            dividerWidth = a.getDimensionPixelSize(4, dpToPx(0.5f));
            dividerPadding = a.getDimensionPixelSize(2, dpToPx(15));
            a.recycle();
        }
        // A background given in XML or by a style wins; the gray segment background applies only
        // when none is set.
        if (getBackground() == null) {
            setBackground(ContextCompat.getDrawable(context, R.drawable.icm_bg_segment_gray));
        }
    }

    /**
     * 设置分段的背景, 通常每个分段的背景有几个状态: normal, pressed, selected 等. 所以一般为selector.<br>
     * 系统默认: @drawable/icm_segment_selector_white
     */
    public void setTabBackgroundResource(@DrawableRes int resId) {
        // Passing the same non-zero resource again does nothing; a zero id is always stored and
        // applied.
        if (resId != 0 && resId == tabBackground) {
            return;
        }
        tabBackground = resId;
        // With no tabs the id is only stored, and setTabList uses it for the tabs it creates
        // later.
        if (tabCount == 0) {
            return;
        }
        for (ICMCenterTextView item : tabViews) {
            item.setBackground(ContextCompat.getDrawable(getContext(), tabBackground));
        }
    }

    public int getTabBackground() {
        return tabBackground;
    }

    /**
     * 选中文字的色值
     */
    public void setSelectTextColor(@ColorInt int selectTextColor) {
        this.selectTextColor = selectTextColor;
        if (tabCount == 0) {
            return;
        }
        // Only the selected tab changes colour, so the loop stops once it reaches selectIndex and
        // the other tabs keep unSelectTextColor.
        for (int i = 0; i < tabViews.size(); i++) {
            final ICMCenterTextView tabItemView = tabViews.get(i);
            if (selectIndex == i) {
                tabItemView.setTextColor(this.selectTextColor);
                break;
            }
        }
    }

    @ColorInt
    public int getSelectTextColor() {
        return selectTextColor;
    }

    /**
     * 非选中文字的色值
     */
    public void setUnSelectTextColor(@ColorInt int unSelectTextColor) {
        this.unSelectTextColor = unSelectTextColor;
        if (tabCount == 0) {
            return;
        }
        // Recolours every tab except the one at selectIndex, the mirror of setSelectTextColor.
        for (int i = 0; i < tabViews.size(); i++) {
            final ICMCenterTextView tabItemView = tabViews.get(i);
            if (selectIndex != i) {
                tabItemView.setTextColor(this.unSelectTextColor);
            }
        }
    }

    @ColorInt
    public int getUnSelectTextColor() {
        return unSelectTextColor;
    }

    /**
     * 设置分段之间分隔条是否显示
     */
    public void setShowDivider(boolean showDivider) {
        if (this.showDivider == showDivider) {
            return;
        }
        this.showDivider = showDivider;
        // Divider visibility changes the width each tab gets in onMeasure, so a layout pass is
        // needed rather than a redraw.
        requestLayout();
    }

    /**
     * 分隔条颜色
     */
    public void setDividerColor(@ColorInt int dividerColor) {
        this.dividerColor = dividerColor;
        if (tabCount == 0) {
            return;
        }
        // Colour needs no layout pass; existing dividers are recoloured, and new ones pick up
        // dividerColor in setTabList.
        for (View item : dividerViews) {
            item.setBackgroundColor(dividerColor);
        }
    }

    /**
     * 获取分隔条颜色
     */
    @ColorInt
    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * 设置分隔条的宽度
     */
    public void setDividerWidth(int dividerWidth) {
        if (this.dividerWidth == dividerWidth) {
            return;
        }
        this.dividerWidth = dividerWidth;
        // The width is subtracted from the space the tabs share in onMeasure, so a new layout pass
        // follows.
        requestLayout();
    }

    /**
     * 获取分隔条的宽度
     */
    public int getDividerWidth() {
        return dividerWidth;
    }

    /**
     * 设置分隔条上对齐下间隔
     */
    public void setDividerPadding(int dividerPadding) {
        if (this.dividerPadding == dividerPadding) {
            return;
        }
        this.dividerPadding = dividerPadding;
        // onMeasure makes dividers the height minus twice this value; e.g. 60 px tall with 15 px
        // padding gives a 30 px divider.
        requestLayout();
    }

    /**
     * 获取分隔条上下间隔
     */
    public int getDividerPadding() {
        return dividerPadding;
    }

    /**
     * 设置分段改变的监听器
     */
    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
    }

    /**
     * 为 true 时即使索引未变也刷新选中状态
     */
    public boolean updating = true;

    /**
     * 设置选中项
     *
     * @param index 选择索引
     */
    public void setSelectIndex(int index) {
        // When tabEnable is false the call is ignored entirely, so the selection and tab colours
        // stay as they were.
        if (!tabEnable) {
            return;
        }
        updateSelection(index);
    }

    /**
     * 根据索引设置选中项 可以触发状态改变, 但不触发OnTabChangeListener
     *
     * @param index 选择索引
     */
    public void setSelectIndexNoEvent(int index) {
        // Same gate as setSelectIndex. Because setTabList calls this method, a list built while
        // tabEnable is false keeps every tab in the initial unselected colour, with no tab marked
        // selected.
        if (!tabEnable) {
            return;
        }
        updateSelection(index);
    }

    /**
     * 获取当前选择的索引
     */
    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Only the tab click listener checks this flag; setSelectIndex still changes the selection
     * when it is false.
     */
    public void setTabClickable(boolean tabClickable) {
        if (this.tabClickable == tabClickable) {
            return;
        }
        this.tabClickable = tabClickable;
    }

    /**
     * Clicks, setSelectIndex and setSelectIndexNoEvent check this flag; it does not change the
     * views' own enabled state.
     */
    public void setTabEnable(boolean tabEnable) {
        if (this.tabEnable == tabEnable) {
            return;
        }
        this.tabEnable = tabEnable;
    }

    public void setTabList(List<TabItem> tabList) {

        // Clears all old children and bookkeeping before building, so a second call leaves no
        // stale tabs or dividers, and the selection restarts at index 0.
        tabCount = 0;
        removeAllViews();
        tabViews.clear();
        dividerViews.clear();
        selectIndex = 0;

        // Raised so that updateSelection applies index 0 even though selectIndex already equals
        // it. It is lowered at the end so that later repeats of the current index are skipped.
        updating = true;

        // Null or empty input leaves tabCount at 0, so updateSelection returns at once and
        // onMeasure sizes no children.
        if (tabList == null || tabList.isEmpty()) {
            setSelectIndexNoEvent(selectIndex);
            requestLayout();
            updating = false;
            return;
        }

        tabCount = tabList.size();
        for (int i = 0; i < tabList.size(); i++) {
            ICMCenterTextView tabItemView = new ICMCenterTextView(getContext());
            tabItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Every tab starts in the default unselected colour; the setSelectIndexNoEvent call
            // after the loop applies the configured selected and unselected colours.
            tabItemView.setTextColor(DEFAULT_UNSELECT_TEXT_COLOR);
            FontUtils.applyFont(tabItemView, "fonts/GravityBold.otf");
            tabItemView.setText(null);
            tabItemView.setBackground(ContextCompat.getDrawable(getContext(), tabBackground));
            tabItemView.setGravity(Gravity.CENTER);
            // The tag carries the tab's position; the click listener reads it back, and onLayout
            // uses it to compute the left edge.
            tabItemView.setTag(i);
            tabItemView.setOnClickListener(v -> {
                if (tabEnable && tabClickable) {
                    updateSelection((int) v.getTag());
                }
            });
            addView(tabItemView);

            tabViews.add(tabItemView);

            // Each divider is added straight after its left-hand tab, so the children alternate
            // tab, divider, tab, and onLayout depends on this order. Three items give five
            // children.
            if (i != tabList.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(dividerColor);
                // Tagged with the same index as the tab before it; onLayout casts every child's
                // tag to int, so each child needs one.
                divider.setTag(i);
                addView(divider);
                dividerViews.add(divider);
            }
        }
        setSelectIndexNoEvent(selectIndex);
        requestLayout();
        updating = false;
    }

    public static final class TabItem {
    }

    public interface OnTabChangeListener {

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes become the final size whatever the mode, so this view takes the full
        // width and height its parent offers.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(selfWidth, selfHeight);

        if (tabCount == 0) {
            return;
        }
        // Tabs share the inner width left after the dividers; e.g. 300 px wide, no padding, three
        // tabs and 1 px dividers give round(298 / 3) = 99 px per tab.
        final int diff = showDivider ? dividerWidth : 0;
        int itemWidth = Math.round((float) (selfWidth - getPaddingLeft() - getPaddingRight() - (tabCount - 1) * diff) / tabCount);
        int itemHeight = selfHeight - getPaddingTop() - getPaddingBottom();

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // TextView children are tabs and fill the inner height. The other children are
            // dividers, sized to the divider width and to the full height minus the divider
            // padding above and below.
            if (child instanceof TextView) {
                params.width = itemWidth;
                params.height = itemHeight;
            } else {
                params.width = diff;
                params.height = selfHeight - dividerPadding * 2;
            }
            // The sizes are written into the layout params because measureChild reads them to
            // build each child's measure specs.
            child.setLayoutParams(params);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Holds the right edge of the last tab placed, which is where the next divider starts.
        int layoutLeft = 0;
        final int diffLeft = showDivider ? dividerWidth : 0;


        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = (int) child.getTag();
            if (child instanceof TextView) {
                // The position comes from the tag, not the child order: with 99 px tabs and 1 px
                // dividers, tab 2 starts at paddingLeft + 2 * 100 = 200 px.
                int left = getPaddingLeft() + index * (child.getMeasuredWidth() + diffLeft);
                // 分隔条紧跟在前一个分段的右边
                layoutLeft = left + child.getMeasuredWidth();
                int top = getPaddingTop();
                child.layout(left, top, layoutLeft, top + child.getMeasuredHeight());
                child.invalidate();
            } else {
                // Dividers are centred on the measured height, e.g. (60 - 30) / 2 = 15 px from the
                // top.
                int top = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;
                child.layout(layoutLeft, top,
                        layoutLeft + child.getMeasuredWidth(),
                        top + child.getMeasuredHeight());
            }
        }
    }

    // 不向子视图分发选中状态
    @Override
    public final void dispatchSetSelected(boolean selected) {

    }

    /**
     * 根据索引更新分段选中状态
     *
     * @param index 索引
     */
    public final void updateSelection(int index) {

        // With no tabs there is nothing to select, and selectIndex is left unchanged.
        if (tabCount <= 0) {
            return;
        }

        // Repeating the current index does nothing, except while setTabList has updating raised.
        if (!updating && selectIndex == index && tabCount != 0) {
            return;
        }

        int newIndex = index;
        // Out-of-range input is clamped rather than rejected: with three tabs, -1 selects 0 and 5
        // selects 2.
        if (index < 0) {
            newIndex = 0;
        } else if (index >= tabCount) {
            newIndex = tabCount - 1;
        }

        selectIndex = newIndex;

        for (int i = 0; i < tabViews.size(); i++) {
            ICMCenterTextView item = tabViews.get(i);
            if (newIndex == i) {
                item.setSelected(true);
                // The selected tab is disabled so clicking it again fires no listener; every other
                // tab is re-enabled.
                item.setEnabled(false);
                item.setTextColor(selectTextColor);
            } else {
                item.setSelected(false);
                item.setEnabled(true);
                item.setTextColor(unSelectTextColor);
            }
        }

        for (int i = 0; i < dividerViews.size(); i++) {
            // Divider i touches tabs i and i+1, so the dividers beside the selected tab are hidden
            // and the rest are shown. INVISIBLE keeps their space in the layout.
            if (tabViews.get(i).isSelected() || tabViews.get(i + 1).isSelected()) {
                dividerViews.get(i).setVisibility(INVISIBLE);
            } else {
                dividerViews.get(i).setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Truncates rather than rounds, so 0.5 dp at density 1.5 becomes 0 px.
     */
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
