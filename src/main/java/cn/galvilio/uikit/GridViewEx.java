/*
 * Measures like a normal GridView, then, when the adapter holds no more items than there are
 * columns, narrows the measured width to fit just those items, their spacing and the list padding,
 * keeping the measured height.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewEx extends GridView {
    public GridViewEx(Context context) {
        super(context);
    }

    public GridViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int column = getNumColumns();//获得GridView的列总数 
        if (getAdapter() == null) {
            return;
        }
        int childCount = getAdapter().getCount();//获得总共Item项个数 
        if (childCount <= column) {//实现总数小于或等于列数时格子宽度随列数动态变化 
            int columnWidth = getColumnWidth();//Item项宽度等于单元格宽度
            int hMargin = getHorizontalSpacing();
            // Example: column width 100, horizontal spacing 10, three items and no padding give 3
            // * 100 + 2 * 10 = 320 pixels.
            int width = columnWidth * childCount + hMargin * (childCount - 1) + getListPaddingLeft() + getListPaddingRight();
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }
}
