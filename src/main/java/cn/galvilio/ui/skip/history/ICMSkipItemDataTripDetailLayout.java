/*
 * Builds a three-column row in code for one trip or for the column-title row. It fills the columns
 * from an item's three display strings and picks the text colour from the item's tripTitle flag.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.uikit.ICMCommonTextView;

/**
 * Trip row of the trip detail list: serial number, jump count and duration in three columns. The
 * column-title row (tripTitle) is drawn in the label colour.
 */
public class ICMSkipItemDataTripDetailLayout extends LinearLayout {
    public final ICMCommonTextView leftTextView;
    public final ICMCommonTextView middleTextView;
    public final ICMCommonTextView rightTextView;

    public ICMSkipItemDataTripDetailLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = DensityUtils.dpToPx(16.0F);
        // Vertical padding is half the horizontal, e.g. 16 dp converted to 48 px gives 24 px at
        // top and bottom.
        setPadding(padding, padding / 2, padding, padding / 2);
        // Columns appear in the order addColumn is called, so these three lines fix the left,
        // middle and right columns.
        leftTextView = addColumn(context, Gravity.START);
        middleTextView = addColumn(context, Gravity.CENTER);
        rightTextView = addColumn(context, Gravity.END);
    }

    private ICMCommonTextView addColumn(Context context, int gravity) {
        ICMCommonTextView textView = new ICMCommonTextView(context);
        textView.setGravity(gravity);
        // Zero width with weight 1 gives each column one third of the row.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        return textView;
    }

    public void setData(ICAFSkipDetailItem item) {
        leftTextView.setText(item.getLeftDisplayStr());
        middleTextView.setText(item.getMiddleDisplayStr());
        rightTextView.setText(item.getRightDisplayStr());
        // Colour is set on every call, so a view bound first as a title row and later as a trip
        // row, or the other way round, still shows the right colour.
        int color = ColorUtils.getColor(item.isTripTitle() ? R.color.icm_text_A8B2BD : R.color.icm_text_black_3a41);
        leftTextView.setTextColor(color);
        middleTextView.setTextColor(color);
        rightTextView.setTextColor(color);
    }
}
