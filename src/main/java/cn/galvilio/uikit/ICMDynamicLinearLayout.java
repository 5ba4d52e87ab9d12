/*
 * Draws a segmented strip: addColorBars replaces the children with one 4 dp tall view per colour.
 * Each segment gets weight 1, so in a horizontal layout the segments share the width equally.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.galvilio.ui.utils.ViewUtils;

import drawable.DrawableUtils;

public class ICMDynamicLinearLayout extends LinearLayout {
    public ICMDynamicLinearLayout(Context context) {
        super(context);
    }

    public ICMDynamicLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ICMDynamicLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void addColorBars(int[] body_score_colors) {
        this.removeAllViews();
        for (int i = 0; i < body_score_colors.length; i++) {
            View view = new View(getContext());
            int cornerRadius = 4;
            // Pixel value of 4 dp, passed as the height of each segment.
            int barWidth = ViewUtils.dpToPx(4);

            // 柱形的 LayoutParams，宽度填满，高度为 4dp
            LayoutParams editing_bar_Params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    barWidth
            );

            // 设置不同位置的背景
            if (i == 0) {
                // 第一个柱形区域，圆角背景
                view.setBackground(DrawableUtils.createCornerDrawable(body_score_colors[i], cornerRadius, true));
            } else if (i == body_score_colors.length - 1) {
                // 最后一个柱形区域，圆角背景
                view.setBackground(DrawableUtils.createCornerDrawable(body_score_colors[i], cornerRadius, false));
            } else {
                // 中间的柱形区域，普通的色块
                view.setBackgroundColor(body_score_colors[i]);
            }
            // Equal weights make the segments split the width evenly: 5 colours give each segment
            // one fifth.
            editing_bar_Params.weight = 1;
            view.setLayoutParams(editing_bar_Params);
            addView(view, editing_bar_Params);
        }
    }

}
